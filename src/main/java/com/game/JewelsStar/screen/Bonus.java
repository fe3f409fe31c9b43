package com.game.JewelsStar.screen;

/** SKELETON: signatures only; to be implemented. */
public final class Bonus {
	public static void refresh() { }
	public static void tick() { }
	public static void award(int n) { }
	public static void launch() { }
	public static float getRatio() { return 0; }
	public static int getValue() { return 0; }
	public static void drawValue(int value, int x, int y, int layer) { }
}
