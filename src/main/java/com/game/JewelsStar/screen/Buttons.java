package com.game.JewelsStar.screen;

/** SKELETON: signatures only; to be implemented. */
public final class Buttons {
	public static int pressed = -1;
	public static void add(int id, int label, int background, int x, int y, int layer, boolean enabled) { }
	public static void draw(int id, int label, int background, int x, int y, int layer, boolean enabled) { }
	public static void update() { }
	public static void clear() { }
}
