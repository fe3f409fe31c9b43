package com.dalretec.gbd.utils;

/**
 * <p>帧时间</p>
 */
public final class FrameTime {
	private static long last;
	private static float delta = 1 / 60f;

	/**
	 * Called once per frame by the render loop.
	 */
	public static void tick() {
		long now = System.nanoTime();
		if (last != 0) {
			delta = Math.min((now - last) / 1e9f, 0.1f);
		}
		last = now;
	}

	/**
	 * @return seconds since the previous frame
	 */
	public static float delta() {
		return delta;
	}
}
