package com.game.JewelsStar.screen;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.g2d.FrameRects;

/**
 * The buttons of the current frame. A screen adds (draws) them each frame, then update() finds the
 * one released on from the saved touch snapshot.
 */
public final class Buttons {
	public static int pressed = -1;
	private static int count;
	private static final int[][] buttons = new int[32][6];
	/** Whether and where a finger rests, from the previous snapshot. */
	private static boolean held;
	private static int downX, downY;

	/**
	 * Draws the background and its label on it and registers the button for this frame. A button
	 * held down is drawn smaller and darker, a disabled one half transparent.
	 */
	public static void add(int id, int label, int background, int x, int y, int layer, boolean enabled) {
		int[] b = buttons[count++];
		b[0] = id;
		b[1] = x;
		b[2] = y;
		b[3] = FrameRects.width(background);
		b[4] = FrameRects.height(background);
		b[5] = enabled ? 1 : 0;
		boolean down = enabled && held && inside(b, downX, downY);
		float shade = down ? 0.7f : 1, scale = down ? 0.9f : 1, alpha = enabled ? 1 : 0.5f;
		Engine.graphics.drawSprite(background, x, y, layer, shade, shade, shade, alpha, scale, scale, 0, false, false);
		Engine.graphics.drawSprite(label, x, y, layer, shade, shade, shade, alpha, scale, scale, 0, false, false);
	}

	private static boolean inside(int[] b, int x, int y) {
		return Math.abs(x - b[1]) * 2 <= b[3] && Math.abs(y - b[2]) * 2 <= b[4];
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
			for (int j = 0; j < count; j++)
				if (buttons[j][5] == 1 && inside(buttons[j], EffectQueue.getSparkValueSaved(i), EffectQueue.getSparkAuxSaved(i)))
					pressed = buttons[j][0];
		if (EffectQueue.getHitCountSaved() > 0) {
			held = true;
			downX = EffectQueue.getHitValueSaved(EffectQueue.getHitCountSaved() - 1);
			downY = EffectQueue.getHitAuxSaved(EffectQueue.getHitCountSaved() - 1);
		}
		if (EffectQueue.getDropCountSaved() > 0) {
			downX = EffectQueue.getDropValueSaved(EffectQueue.getDropCountSaved() - 1);
			downY = EffectQueue.getDropAuxSaved(EffectQueue.getDropCountSaved() - 1);
		}
		if (EffectQueue.getSparkCountSaved() > 0)
			held = false;
		count = 0;
	}

	public static void clear() {
		count = 0;
		pressed = -1;
		held = false;
	}
}
