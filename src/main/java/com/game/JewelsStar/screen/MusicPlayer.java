package com.game.JewelsStar.screen;

/** SKELETON: signatures only; to be implemented. */
public final class MusicPlayer {
	public static void start() { }
	public static void update() { }
	public static void play(int id) { }
	public static void playSound(int id) { }
}
