package com.game.JewelsStar.screen;

import com.dalretec.gbd.b_2;
import com.dalretec.gbd.graphics.g2d.g;

/**
 * The buttons of the current frame. A screen adds (draws) them each frame, then update() finds the
 * one released on from the saved touch snapshot.
 */
public final class Buttons {
	public static int pressed = -1;
	private static int count;
	private static final int[][] buttons = new int[32][];
	/** Where a finger rests, from the previous snapshot; -1 when none is down. */
	private static int downX = -1, downY = -1;

	/**
	 * Draws the background and its label on it and registers the button for this frame. A button
	 * held down is drawn smaller and darker, a disabled one half transparent.
	 */
	public static void add(int id, int label, int background, int x, int y, int layer, boolean enabled) {
		int w = g.f(background), h = g.g(background);
		boolean down = enabled && Math.abs(downX - x) * 2 <= w && Math.abs(downY - y) * 2 <= h;
		float c = down ? 0.7f : 1, s = down ? 0.9f : 1, alpha = enabled ? 1 : 0.5f;
		b_2.f.a(background, x, y, layer, c, c, c, alpha, s, s, 0, false, false);
		b_2.f.a(label, x, y, layer, c, c, c, alpha, s, s, 0, false, false);
		buttons[count++] = new int[] { id, x, y, w, h, enabled ? 1 : 0 };
	}

	public static void draw(int id, int label, int background, int x, int y, int layer, boolean enabled) {
		add(id, label, background, x, y, layer, enabled);
	}

	/**
	 * pressed becomes the id of an enabled button on which a touch was released, else -1; the
	 * list is emptied for the next frame.
	 */
	public static void update() {
		pressed = -1;
		for (int i = 0; i < EffectQueue.getSparkCountSaved(); i++)
			for (int j = 0; j < count; j++) {
				int[] b = buttons[j];
				if (b[5] == 1 && Math.abs(EffectQueue.getSparkValueSaved(i) - b[1]) * 2 <= b[3]
						&& Math.abs(EffectQueue.getSparkAuxSaved(i) - b[2]) * 2 <= b[4])
					pressed = b[0];
			}
		if (EffectQueue.getHitCountSaved() > 0) {
			downX = EffectQueue.getHitValueSaved(EffectQueue.getHitCountSaved() - 1);
			downY = EffectQueue.getHitAuxSaved(EffectQueue.getHitCountSaved() - 1);
		}
		if (EffectQueue.getDropCountSaved() > 0) {
			downX = EffectQueue.getDropValueSaved(EffectQueue.getDropCountSaved() - 1);
			downY = EffectQueue.getDropAuxSaved(EffectQueue.getDropCountSaved() - 1);
		}
		if (EffectQueue.getSparkCountSaved() > 0)
			downX = downY = -1;
		count = 0;
	}

	public static void clear() {
		count = 0;
		pressed = -1;
		downX = downY = -1;
	}
}
