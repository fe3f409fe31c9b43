/*
 * Holds a fixed 10-by-7 table of stage values and a current stage index that reset sets back to 0.
 */
package com.game.JewelsStar.board;

public final class StageData {
    private static int currentStage;
    private static final int[][] stageTable = {{1, 1, 2, 1, 3, 3, 1}, {5, 7, 5, 1, 7, 7, 1}, {2, 1, 1, 2, 2, 1, 4}, {5, 7, 6, 1, 7, 7, 1}, {1, 1, 2, 262145, 524291, 3, 1}, {5, 5, 6, 1, 7, 7, 5}, {1, 1, 2, 2, 3, 3, 1}, {5, 5, 6, 6, 7, 7, 4}, {1, 1, 2, 2, 8, 524291, 4}, {5, 5, 6, 6, 7, 7, 1}};

    public static void reset() {
        currentStage = 0;
    }
}
