package com.game.JewelsStar.level;

/**
 * Shared static game state.
 */
public final class GameState {
	/** Play mode 1 levels, 2 dig, 3 rounds. */
	public static int mode;
	/** Level set 1 to 3 whose tables and records are used. */
	public static int levelSet = 1;
	/** Phase of the current screen: 6 playing, 9 paused, 32 to 34 menu slide. */
	public static int phase;
	public static int stateCounter;
	public static int ticks;
	/** Rounds done in mode 3. */
	public static int roundsDone;
	public static int savedRunRounds;
	public static int savedRunScore;
	public static int currentScene;
	public static int nextScene;
	/** 1 fading in, 2 fading out. */
	public static int fadeState;
	public static boolean fadeFinished;
	public static int levelIndex;
	public static int levelScore;
	public static int score;
	public static int stageScore;
	public static int totalScore;
	public static int offsetX;
	public static int offsetY;
	public static boolean progressLoaded;
}
