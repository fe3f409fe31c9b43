package com.game.JewelsStar.screen;

import com.game.JewelsStar.animation.SpritePool;
import com.game.JewelsStar.board.Grid;
import com.game.JewelsStar.level.FrameTables;
import com.game.JewelsStar.level.GameState;
import com.dalretec.gbd.Engine;

/**
 * The time bar at the bottom, counted in frames: 60 seconds full (30 in mode 2, where each scroll
 * fills it again). Bonus gems are dropped from it.
 */
public final class Bonus {
	private static int value;
	private static int max;
	/** Frames the bar has run in this game, shown by the mode-2 result in seconds. */
	public static int played;

	public static void refresh() {
		max = GameState.mode == 2 ? 1800 : 3600;
		value = max;
	}

	/** One frame of drain. */
	public static void tick() {
		value = Math.max(0, value - Director.scaleStep(1));
		played++;
	}

	public static void award(int n) {
		value = Math.min(max, value + n);
	}

	/** Drops a bonus gem from the bar (kind 9) onto a plain gem, searched from a random cell. */
	public static void launch() {
		int n = Grid.rows * Grid.cols;
		int k = Director.random(n);
		for (int i = 0; i < n; i++, k = (k + 1) % n) {
			int r = k / Grid.cols, c = k % Grid.cols;
			if (Grid.typeAt(r, c) > 0 && Grid.typeAt(r, c) < 8 && Grid.stateAt(r, c) != 2048) {
				SpritePool.effects[0].spawn(9, 160, 458, c, r);
				return;
			}
		}
	}

	public static float getRatio() {
		return max == 0 ? 0 : value / (float) max;
	}

	/** Seconds played. */
	public static int getSecondsPlayed() {
		return played / 60;
	}

	public static void drawValue(int value, int x, int y, int layer) {
		Director.drawNumber(value, x, y, 12, 1, 5, FrameTables.coinFrames, layer);
	}

	/** The bar's frame (12) and its fill (13), stretched to the time left. */
	public static void draw() {
		Engine.graphics.drawSprite(12, 160, 458, 5);
		float w = 296 * getRatio();
		Engine.graphics.drawSprite(13, 12 + (int) (w / 2), 458, 5, 1, 1, 1, 1, w, 1, 0, false, false);
	}
}
