package com.game.JewelsStar.level;

/** SKELETON: to be filled. */
public final class LevelLayouts {
	public static final int[][][] levels = {};
}
