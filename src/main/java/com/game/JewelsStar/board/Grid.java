package com.game.JewelsStar.board;

/** SKELETON: signatures only; to be implemented. */
public final class Grid {
	public static int rows = 9;
	public static int cols = 7;
	public static int[][] cellX = new int[14][7];
	public static int[][] cellY = new int[14][7];
	public static boolean animating;
	public static int typeAt(int row, int col) { return 0; }
	public static int flagsAt(int row, int col) { return 0; }
	public static boolean hasFlag(int flag, int row, int col) { return false; }
	public static int liftOffset(int row, int col) { return 0; }
	public static int columnX(int col) { return 0; }
	public static int rowY(int row) { return 0; }
	public static void handleIdle(int n) { }
	public static void resetInput() { }
	public static void refresh() { }
	public static void resetCell(int row, int col) { }
	public static void swapCells(int r1, int c1, int r2, int c2) { }
	public static void setCell(int row, int col) { }
	public static void setRunning(boolean running) { }
}
