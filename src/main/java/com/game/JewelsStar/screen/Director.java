package com.game.JewelsStar.screen;

/** SKELETON: signatures only; to be implemented. */
public final class Director {
	public static int random(int n) { return 0; }
	public static int randomBelow(int n) { return 0; }
	public static int nextInt(int n) { return 0; }
	public static int randomInt(int v) { return v; }
	public static int advance(int v) { return v; }
	public static int scaleTicks(int v) { return v; }
	public static int scaleStep(int v) { return v; }
	public static int scaledSpeed(int v) { return v; }
	public static float randomFloat(float v) { return v; }
	public static float scaleTime(float v) { return v; }
	public static double approach(double from, double to, int speed) { return to - from; }
	public static double ease(double from, double to, int speed) { return to - from; }
	public static int lerp(int from, int to, int t) { return 0; }
	public static float lerp(float from, float to, float t) { return (to - from) * t; }
	public static int tallyStep(int v) { return v; }
	public static void setPhase(int p) { }
	public static void goToScene(int id) { }
	public static void tick() { }
	public static void beginFrame() { }
	public static void prepare() { }
	public static void shake() { }
	public static int drawNumber(int value, int x, int y, int spacing, int scale, int align, int[] frames, int layer) { return x; }
	public static void spawnBurst(int value, int x, int y, int spacing, int align, int[] frames, int layer, float alpha, float scale, int trailing) { }
	public static void playEffect(int id) { }
	public static void addSoundToggle(int x, int y, int layer, boolean enabled) { }
	public static void addMusicToggle(int x, int y, int layer, boolean enabled) { }
	public static void toggleSound() { }
	public static void toggleMusic() { }
	public static void handleCornerButton() { }
}
