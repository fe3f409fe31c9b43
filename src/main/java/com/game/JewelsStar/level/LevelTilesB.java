package com.game.JewelsStar.level;

/** SKELETON: to be filled. */
public final class LevelTilesB {
	public static final int[][][] levels = {};
}
