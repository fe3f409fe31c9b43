package com.game.JewelsStar;

import com.game.JewelsStar.animation.SpritePool;

/**
 * Starts effects by their game ids; each id stands for one JewelEffect kind.
 */
public final class EffectDispatcher {
	/** {game id, effect kind} */
	private static final int[][] kinds = { { 49, 6 }, { 50, 7 }, { 51, 8 }, { 56, 14 }, { 63, 22 }, { 64, 23 },
			{ 65, 24 }, { 66, 25 }, { 67, 26 }, { 68, 27 } };

	private static int kindOf(int id) {
		for (int[] pair : kinds)
			if (pair[0] == id)
				return pair[1];
		return id;
	}

	public void spawn(int id, int p1, int p2, int x, int y) {
		SpritePool.effects[0].spawn(kindOf(id), x, y, p1, p2);
	}

	public void addEffect(int id, int p1, int p2, int x, int y) {
		spawn(id, p1, p2, x, y);
	}

	public void playEvent(int id) {
		spawn(id, 0, 0, 160, 240);
	}
}
