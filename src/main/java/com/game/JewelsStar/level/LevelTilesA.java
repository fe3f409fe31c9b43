package com.game.JewelsStar.level;

/** SKELETON: to be filled. */
public final class LevelTilesA {
	public static final int[][][] levels = {};
}
