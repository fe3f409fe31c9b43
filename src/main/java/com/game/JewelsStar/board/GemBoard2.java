/*
 * Keeps a level-and-flag word for each board cell and draws a sprite for each non-empty cell.
 * reset loads the words from a level table or fills them with 1 and starts a slide-in; update
 * moves the slide and steps each cell's displayed stage down toward its level; draw renders in
 * phase 6. The low 8 bits of a word are the level and the bits 256, 512, 1024 and 2048 are flags
 * read by markAround, spawnMarkers and the queries. rows and columns are copied from Grid only in
 * reset, so the loops cover nothing until reset runs.
 */
package com.game.JewelsStar.board;

import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.level.LevelTilesA;
import com.game.JewelsStar.level.LevelTilesB;
import com.game.JewelsStar.level.LevelLayouts;
import com.game.JewelsStar.screen.Director;
import com.dalretec.gbd.Engine;

/**
 * Per-cell overlay board with a shared slide-in offset. Arrays are indexed [row][col] and sized
 * 14x7, so Grid.rows must stay within 14 and Grid.cols within 7.
 */
public final class GemBoard2 {
    public static boolean boardShown;
    private static int columns;
    private static int rows;
    private static int slideX;
    private static int shakeY;
    private static int remainingFrames;
    private static boolean running;
    private static int[][] cellFlags;
    private static int[][] cellStages;
    private static int[][] cellTicks;
    /**
     * Stage sprites: levelToFrames maps level 1 to index 9, 2 to 19, 3 to 29 and 4 to 39, the last
     * of the 40 entries; update counts stages down one by one through the entries between.
     */
    private static int[] frameIds;
    /**
     * Counts consecutive lowerLevel hits on cells already at level 1 or below.
     */
    private static int idleCount;

    static {
        cellFlags = new int[14][7];
        cellStages = new int[14][7];
        cellTicks = new int[14][7];
        frameIds = new int[]{198, 198, 198, 198, 198, 198, 198, 198, 198, 198, 198, 199, 200, 201, 202, 197, 196, 195, 194, 193, 193, 194, 195, 196, 197, 192, 191, 190, 189, 188, 188, 189, 190, 191, 192, 187, 186, 185, 184, 183};
        idleCount = 0;
    }

    public static void reset() {
        columns = Grid.cols;
        rows = Grid.rows;

        // Any mode other than 1-3 leaves the previous cell words in place.
        switch (GameState.mode) {
            case 1:
                // Declared outside the loops, so for a levelSet other than 1-3 both stay 0 and
                // every cell is empty.
                int stage = 0;
                int value = 0;

                for (int row = 0; row < rows; ++row) {
                    for (int col = 0; col < columns; ++col) {
                        switch (GameState.levelSet) {
                            case 1:
                                // The low byte is the starting level; the full word, flag bits
                                // included, becomes the cell flags.
                                stage = LevelTilesA.levels[GameState.levelIndex][row][col] & 255;
                                value = LevelTilesA.levels[GameState.levelIndex][row][col];
                                break;
                            case 2:
                                stage = LevelTilesB.levels[GameState.levelIndex][row][col] & 255;
                                value = LevelTilesB.levels[GameState.levelIndex][row][col];
                                break;
                            case 3:
                                stage = LevelLayouts.levels[GameState.levelIndex][row][col] & 255;
                                value = LevelLayouts.levels[GameState.levelIndex][row][col];
                        }

                        cellFlags[row][col] = value;
                        // The displayed stage starts at the level's own frame, so no count-down
                        // plays at load.
                        cellStages[row][col] = levelToFrames(stage);
                        cellTicks[row][col] = 0;
                    }
                }
                break;
            case 2:
                for (int row = 0; row < rows; ++row) {
                    for (int col = 0; col < columns; ++col) {
                        cellFlags[row][col] = 1;
                        cellStages[row][col] = levelToFrames(1);
                        cellTicks[row][col] = 0;
                    }
                }
                break;
            case 3:
                for (int row = 0; row < rows; ++row) {
                    for (int col = 0; col < columns; ++col) {
                        cellFlags[row][col] = 1;
                        cellStages[row][col] = levelToFrames(1);
                        cellTicks[row][col] = 0;
                    }
                }
        }

        GemBoard2.running = true;
        // slideX starts at 360 and is added to the x position in draw, so cells slide in
        // from the right as it falls to 0.
        slideX = 360;
        shakeY = 0;
        remainingFrames = 32;
    }

    /**
     * markCell drops neighbours outside the board, so callers need no edge or corner checks.
     */
    public static void markAround(int x, int y) {
        markCell(x + 1, y);
        markCell(x - 1, y);
        markCell(x, y + 1);
        markCell(x, y - 1);
    }

    /**
     * Same as clearFlagAt, with the flag given last instead of first.
     */
    public static void clearFlag(int x, int y, int flag) {
        cellFlags[x][y] &= ~flag;
    }

    public static boolean isColumnEmpty(int col) {
        for (int row = 0; row < rows; ++row) {
            if (cellFlags[row][col] != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns 0 both when column 0 is filled and when the row is empty.
     */
    public static int firstFilledColumn(int row) {
        for (int col = 0; col < columns; ++col) {
            if (!isEmpty(row, col)) {
                return col;
            }
        }

        return 0;
    }

    public static void spawnMarkers() {
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < columns; ++col) {
                int flags = cellFlags[row][col];
                if ((flags & 256) == 256) {
                    // Spawns effect 49 for bit 256 and 50 for bit 1024 at the cell's row, column
                    // and Grid pixel position; a cell with both bits gets both.
                    GameHost.effects.spawn(49, row, col, Grid.columnX(col), Grid.rowY(row));
                }

                if ((flags & 1024) == 1024) {
                    GameHost.effects.spawn(50, row, col, Grid.columnX(col), Grid.rowY(row));
                }
            }
        }
    }

    /**
     * Lowers a non-empty cell's level by one but not below 1, keeping its flag bits: 259 (256 plus
     * level 3) becomes 258 and 257 stays 257. A word with flag bits but level 0 gets level 1.
     */
    public static void lowerLevel(int x, int y) {
        int cell = cellFlags[x][y];
        if (cell != 0) {
            int level = 1;
            int frames = getCellValue(x, y);
            --frames;
            if (frames <= 0) {
                // the cell stays at level 1; repeated hits on such cells notify the grid
                ++idleCount;
                // On the 21st hit in a row that changes nothing, the count restarts and
                // Grid.showHint(1) is called.
                if (idleCount > 20) {
                    idleCount = 0;
                    Grid.showHint(1);
                }
            } else {
                idleCount = 0;
                level = frames;
            }

            // -256 clears only the low byte, so bits 256 and above survive.
            cellFlags[x][y] &= -256;
            cellFlags[x][y] |= level;
        }
    }

    public static boolean hasFlags(int flag, int x, int y) {
        return (cellFlags[x][y] & flag) == flag;
    }

    /**
     * Scans from the right; an empty row returns columns - 1.
     */
    public static int lastFilledColumn(int row) {
        int value = columns - 1;

        for (int col = 0; col < columns; ++col) {
            int inv = columns - col - 1;
            if (!isEmpty(row, inv)) {
                value = inv;
                break;
            }
        }

        return value;
    }

    public static void update() {
        if (running) {
            // Once slideX reaches 0 it is clamped there. remainingFrames then counts 32
            // more updates before running turns off.
            slideX -= Director.scaleTicks(10);
            // With scaleTicks(10) at 10, slideX from 360 first goes negative on the 37th update
            // and running turns off on the 68th.
            if (slideX < 0) {
                slideX = 0;
                --remainingFrames;
                if (remainingFrames == 0) {
                    running = false;
                }
            }
        }

        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < columns; ++col) {
                if (cellFlags[row][col] != 0) {
                    int target = levelToFrames(cellFlags[row][col] & 255);
                    // Stages only move down: if a level rises, the stage stays where it was.
                    if (cellStages[row][col] > target) {
                        cellTicks[row][col] += Director.scaleTicks(1);
                        // If Director.scaleTicks(1) is 1, a stage steps every 4 updates, so
                        // dropping from level 2 to 1 (stage 19 to 9) takes 40 updates.
                        if (cellTicks[row][col] > 3) {
                            cellTicks[row][col] = 0;
                            --cellStages[row][col];
                        }
                    }
                }
            }
        }

    }

    public static void clearFlagAt(int flag, int x, int y) {
        cellFlags[x][y] &= ~flag;
    }

    public static boolean isEmpty(int x, int y) {
        return cellFlags[x][y] == 0;
    }

    /**
     * Returns 0 both when row 0 is filled and when the column is empty.
     */
    public static int firstFilledRow(int col) {
        for (int row = 0; row < rows; ++row) {
            if (!isEmpty(row, col)) {
                return row;
            }
        }

        return 0;
    }

    public static boolean isRunning() {
        // In mode 2 the board never reports as running, even while sliding in.
        return GameState.mode == 2 ? false : running;
    }

    public static boolean isCountOne(int x, int y) {
        return getCellValue(x, y) == 1;
    }

    public static int getSlideX() {
        return slideX;
    }

    /**
     * Scans from the bottom; an empty column returns rows - 1.
     */
    public static int lastFilledRow(int col) {
        int value = rows - 1;

        for (int row = 0; row < rows; ++row) {
            int inv = rows - row - 1;
            if (!isEmpty(inv, col)) {
                value = inv;
                break;
            }
        }

        return value;
    }

    public static boolean isMarked(int x, int y) {
        return (cellFlags[x][y] & 256) == 256;
    }

    /**
     * Level 0 gives stage 0 and any other level gives level*10 - 1, so 3 gives 29.
     */
    private static int levelToFrames(int level) {
        return level == 0 ? 0 : level * 10 - 1;
    }

    public static void draw() {
        boardShown = false;
        // Cells are drawn only in phase 6, and boardShown tells whether they were.
        if (GameState.phase == 6) {
            boardShown = true;

            for (int row = 0; row < rows; ++row) {
                for (int col = 0; col < columns; ++col) {
                    if (cellFlags[row][col] != 0) {
                        // cellStages picks the sprite, so each stage must stay within 0-39; slideX
                        // shifts the cell right during the slide-in.
                        Engine.graphics.drawSprite(frameIds[cellStages[row][col]], Grid.columnX(col) + GameState.offsetX + slideX, Grid.rowY(row) + GameState.offsetY + shakeY, 0);
                    }
                }
            }
        }
    }

    public static boolean isSpecial(int x, int y) {
        return (cellFlags[x][y] & 1024) == 1024;
    }

    /**
     * Adds 512 to a cell marked with 256 and 2048 to one marked with 1024; other cells are left
     * alone.
     */
    private static void markCell(int row, int col) {
        if (row >= 0 && row < rows && col >= 0 && col < columns) {
            if (hasFlags(256, row, col)) {
                cellFlags[row][col] |= 512;
            }

            if (hasFlags(1024, row, col)) {
                cellFlags[row][col] |= 2048;
            }
        }
    }

    /**
     * True when every cell word is exactly 0 or 1, so a level-1 cell still carrying a flag, such
     * as 257, counts as not cleared.
     */
    public static boolean isCleared() {
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < columns; ++col) {
                if (cellFlags[row][col] != 0 && cellFlags[row][col] != 1) {
                    return false;
                }
            }
        }

        return true;
    }

    private static int getCellValue(int x, int y) {
        return cellFlags[x][y] & 255;
    }
}
