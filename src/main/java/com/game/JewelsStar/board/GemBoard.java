/*
 * Runs a second layer of breakable blocks under the gem Grid in game mode 2, and scrolls the board
 * upward once enough of it is cleared. Each cell packs the hits remaining in its low byte and a
 * bonus index in bits 8-15, and keeps its pixel x in cellFrames and its falling y in cellOffsets.
 * explodeCell and hitNeighbours wear blocks down. updateLevel picks refill tables from score plus
 * scroll steps and drops blocks into empty cells, update runs the scroll cycle, and draw paints
 * the blocks. reset sets rows and cols from Grid; until it runs in mode 2, they are zero and every
 * loop does nothing.
 */
package com.game.JewelsStar.board;

import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.screen.Bonus;
import com.game.JewelsStar.screen.Director;
import com.game.JewelsStar.screen.MusicPlayer;
import com.dalretec.gbd.Engine;

public final class GemBoard {
   private static int rows;
   private static int cols;
   /**
    * False while waiting for rows 6 and 7 to empty; true from then until a scroll completes.
    */
   private static boolean active;
   // Scroll position of the board in 16.16 fixed point.
   private static int dropOffset;
   /**
    * Countdown set to 90 by startDelay; the scroll starts only once it reaches zero.
    */
   private static int delay;
   private static int scrollStep;
   /**
    * Rows to scroll this cycle: 2, or 4 when rows 8 and 9 are also empty at the end of the delay.
    */
   private static int phase;
   private static int progress;
   /**
    * speedIndex, tierIndex and colourIndex hold the rows updateLevel chose in speedTable,
    * tierTable and colourTable.
    */
   private static int speedIndex;
   private static int tierIndex;
   private static int colourIndex;
   private static int[] baseTypes = new int[]{1, 2, 3, 4};
   /**
    * Indexed by bonus index minus one when a bonus block is hit.
    */
   public static final int[] scoreTable = new int[]{300, 600, 900, 1200, 1500, 1800, 2400, 3000};
   // Low byte: remaining hits; bits 8-15: bonus index.
   private static int[][] cellTypes = new int[14][7];
   private static int[][] cellFrames = new int[14][7];
   /**
    * Pixel y of each block; it grows while the block falls toward Grid.rowY of its row.
    */
   private static int[][] cellOffsets = new int[14][7];
   /**
    * Block sprite for each count of hits remaining.
    */
   private static final int[] typeSpriteIds = new int[]{-1, 193, 188, 183, 203};
   /**
    * Overlay sprite for each bonus index.
    */
   private static final int[] bonusSpriteIds = new int[]{-1, 540, 541, 544, 545, 548, 549, 552, 553};
   /**
    * Each row holds a progress threshold and then ten hit counts; fillCell picks one of the ten,
    * and the -1 row ends the search in updateLevel.
    */
   private static final int[][] speedTable = new int[][]{
      {20, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2},
      {40, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2},
      {60, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3},
      {80, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3},
      {100, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3},
      {120, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3},
      {140, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3},
      {160, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3},
      {180, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4},
      {200, 1, 2, 2, 2, 3, 3, 3, 3, 3, 4},
      {220, 1, 2, 2, 2, 3, 3, 3, 3, 3, 4},
      {240, 1, 2, 2, 2, 3, 3, 3, 3, 4, 4},
      {260, 1, 2, 2, 2, 3, 3, 3, 3, 4, 4},
      {280, 1, 2, 2, 3, 3, 3, 3, 3, 4, 4},
      {300, 1, 2, 2, 3, 3, 3, 3, 4, 4, 4},
      {320, 1, 2, 3, 3, 3, 3, 4, 4, 4, 4},
      {340, 1, 2, 3, 3, 3, 4, 4, 4, 4, 4},
      {-1}
   };
   /**
    * Same layout as speedTable, but the ten values are bonus indexes for one-hit blocks.
    */
   private static final int[][] tierTable = new int[][]{
      {50, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2},
      {100, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3},
      {150, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4},
      {200, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5},
      {250, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6},
      {300, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7},
      {350, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8},
      {-1}
   };
   /**
    * Rows of progress threshold and colour count, read by getColourCount.
    */
   private static final int[][] colourTable = new int[][]{{80, 5}, {140, 6}, {-1}};

   public static void reset() {
      if (GameState.mode == 2) {
         active = false;
         dropOffset = 0;
         delay = 0;
         scrollStep = 0;
         phase = 0;
         progress = 0;
         speedIndex = 0;
         tierIndex = 0;
         colourIndex = 0;
         cols = Grid.cols;
         rows = Grid.rows;
         fillRows(false, 0, 6);
         fillRows(true, 6, rows);
         // Rows 0 to 5 start empty and the rest full, plus three blocks in row 5, columns 1 to 3.
         fillCell(true, 5, 1);
         fillCell(true, 5, 2);
         fillCell(true, 5, 3);
      }
   }

   public static void explodeCell(int time, int x, int y) {
      // Only rows below 10 can be hit, and out-of-range neighbours are ignored, so hitNeighbours
      // may pass edge coordinates.
      if (GameState.mode == 2 && x >= 0 && x < rows && y >= 0 && y < cols && x < 10 && cellTypes[x][y] != 0) {
         int type = getCellType(x, y);
         if (type != 0) {
            // time is the damage: a 2-hit block hit with time 1 keeps 1 hit, and any damage of at
            // least the remaining hits clears the block.
            int delta = type - time;
            if (delta < 0) {
               delta = 0;
            }

            MusicPlayer.play(10);
            int bonusIdx = (cellTypes[x][y] & 65280) >> 8;
            // A bonus block spawns its bonus effect and a score popup at its position on every
            // hit.
            if (bonusIdx != 0) {
               GameHost.effects.addEffect(68, bonusIdx, 0, cellFrames[x][y], cellOffsets[x][y]);
               GameHost.effects.addEffect(51, scoreTable[bonusIdx - 1], 0, cellFrames[x][y], cellOffsets[x][y]);
            }

            GameHost.effects.addEffect(63, 0, 0, cellFrames[x][y], cellOffsets[x][y]);
            // Debris effect 64 repeats count times, with the hits left as its argument.
            int count = Director.nextInt(3) + 4;

            while (count-- != 0) {
               GameHost.effects.addEffect(64, delta, 0, cellFrames[x][y], cellOffsets[x][y]);
            }

            if (delta == 0) {
               fillCell(false, x, y);
            } else {
               // Replacing only the low byte keeps the bonus index, so a surviving block still
               // draws its bonus overlay.
               cellTypes[x][y] &= -256;
               cellTypes[x][y] |= delta;
            }
         }
      }
   }

   /**
    * Moves a block's packed value and pixel position together; used both to drop a block one row
    * and to shift rows during a scroll.
    */
   private static void swapCells(int r1, int c1, int r2, int c2) {
      int type = cellTypes[r1][c1];
      int frame = cellFrames[r1][c1];
      int offset = cellOffsets[r1][c1];
      cellTypes[r1][c1] = cellTypes[r2][c2];
      cellFrames[r1][c1] = cellFrames[r2][c2];
      cellOffsets[r1][c1] = cellOffsets[r2][c2];
      cellTypes[r2][c2] = type;
      cellFrames[r2][c2] = frame;
      cellOffsets[r2][c2] = offset;
   }

   /**
    * Puts the cell back at its grid slot, then empties it or rolls a block: when nextInt(4) is 1
    * it is a one-hit block with a bonus from tierTable, otherwise a plain block with hits from
    * speedTable; column 0 is the threshold, hence nextInt(10) + 1.
    */
   private static void fillCell(boolean b, int x, int y) {
      cellFrames[x][y] = Grid.columnX(y);
      cellOffsets[x][y] = Grid.rowY(x);
      if (!b) {
         cellTypes[x][y] = 0;
      } else if (Director.nextInt(4) == 1) {
         cellTypes[x][y] = 1;
         int tier = tierTable[tierIndex][Director.nextInt(10) + 1];
         cellTypes[x][y] |= tier << 8;
      } else {
         cellTypes[x][y] = speedTable[speedIndex][Director.nextInt(10) + 1];
      }
   }

   public static boolean isFree(int x, int y) {
      // Outside mode 2 every cell counts as free; in mode 2 a row at or past rows never is.
      return GameState.mode == 2 ? (x >= rows ? false : cellTypes[x][y] == 0) : true;
   }

   public static void updateLevel() {
      progress = GameState.score + getScrollStep();

      int i;
      // Each loop keeps the last row whose threshold progress has reached, and row 0 even below
      // its threshold; progress 130 gives speedIndex 5 (threshold 120), tierIndex 1 (100) and
      // colourIndex 0, because 140 is not reached.
      for (i = 0; speedTable[i + 1][0] != -1 && progress >= speedTable[i + 1][0]; i++) {
      }

      speedIndex = i;

      for (i = 0; tierTable[i + 1][0] != -1 && progress >= tierTable[i + 1][0]; i++) {
      }

      tierIndex = i;

      for (i = 0; colourTable[i + 1][0] != -1 && progress >= colourTable[i + 1][0]; i++) {
      }

      colourIndex = i;

      // Rows are walked from the bottom, so a block moved into row+1 was already handled in this
      // call and falls at most one row per call.
      for (int x = 0; x < rows; x++) {
         for (int y = 0; y < cols; y++) {
            int row = rows - 1 - x;
            if (cellTypes[row][y] != 0) {
               cellOffsets[row][y] = cellOffsets[row][y] + Director.advance(8);
               // On reaching its row's y, a block passes into an empty cell below keeping its y,
               // or snaps exactly onto the row.
               if (cellOffsets[row][y] >= Grid.rowY(row)) {
                  if (row != rows - 1 && cellTypes[row + 1][y] == 0) {
                     swapCells(row, y, row + 1, y);
                  } else {
                     cellOffsets[row][y] = Grid.rowY(row);
                  }
               }
            }
         }
      }
   }

   public static void hitNeighbours(int row, int col) {
      // Each of the four neighbours takes one damage; explodeCell ignores any that are out of
      // range.
      if (Grid.typeAt(row, col) != 0) {
         explodeCell(1, row + 1, col);
         explodeCell(1, row - 1, col);
         explodeCell(1, row, col + 1);
         explodeCell(1, row, col - 1);
      }
   }

   private static void fillRows(boolean b, int from, int to) {
      for (int i = from; i < to; i++) {
         for (int j = 0; j < cols; j++) {
            fillCell(b, i, j);
         }
      }
   }

   public static void draw() {
      for (int i = 0; i < rows; i++) {
         for (int j = 0; j < cols; j++) {
            if (cellTypes[i][j] != 0) {
               int x = cellFrames[i][j] + GameState.offsetX;
               int y = cellOffsets[i][j] + GameState.offsetY + getDropOffset();
               int type = getCellType(i, j);
               Engine.graphics.drawSprite(typeSpriteIds[type], x, y, 1);
               // The bonus overlay is drawn at the same spot as the block, shifted by the scroll.
               int bonus = (cellTypes[i][j] & 65280) >> 8;
               Engine.graphics.drawSprite(bonusSpriteIds[bonus], x, y, 1);
            }
         }
      }
   }

   private static boolean rowsEmpty(int from, int to) {
      for (int i = from; i < to; i++) {
         for (int j = 0; j < cols; j++) {
            if (cellTypes[i][j] != 0) {
               return false;
            }
         }
      }

      // An empty range also gives true.
      return true;
   }

   public static int getColourCount() {
      // 5 colours until progress reaches 140, then 6.
      return colourTable[colourIndex][1];
   }

   private static int getCellType(int x, int y) {
      return cellTypes[x][y] & 0xFF;
   }

   public static void update() {
      // Idle: once rows 6 and 7 are empty, starts the 90-tick delay and plans a two-row scroll.
      if (!active) {
         if (rowsEmpty(6, 8)) {
            startDelay();
            active = true;
            GameHost.effects.playEvent(65);
            phase = 2;
         }
      } else if (delay > 0) {
         delay = delay - Director.advance(1);
         if (delay <= 0) {
            Director.shake();
            if (rowsEmpty(8, 10)) {
               GameHost.effects.playEvent(67);
               phase = 4;
            } else {
               GameHost.effects.playEvent(66);
            }
         }
      } else {
         // Scrolling: Grid input is reset and the offset moves up by 40960 per step, 0.625 pixels
         // in 16.16, clamped at the target.
         Grid.animating = false;
         Bonus.refresh();
         Grid.resetInput();
         Grid.refresh();
         // The target is phase rows of 44 pixels in 16.16 fixed point: phase 2 gives 22 << 18, so
         // 88 pixels of scroll.
         int target = phase * 11 << 18;
         if (dropOffset == -target) {
            // At the target, Grid rows 0 to phase are cleared, then each row x from phase+1 swaps
            // with row x-phase in both layers, moving content up by phase rows; with phase 2, row
            // 3 goes to row 1.
            for (int i = 0; i < phase + 1; i++) {
               for (int j = 0; j < cols; j++) {
                  Grid.resetCell(i, j);
               }
            }

            for (int x = phase + 1; x < rows; x++) {
               for (int y = 0; y < cols; y++) {
                  Grid.swapCells(x - phase, y, x, y);
                  swapCells(x - phase, y, x, y);
               }
            }

            fillRows(true, 10, rows);
            active = false;
            // getScrollStep reads dropOffset before it is zeroed, so the score gains this scroll's
            // steps.
            GameState.score = GameState.score + getScrollStep();
            dropOffset = 0;
         } else {
            dropOffset = dropOffset - Director.advance(40960);
            if (dropOffset <= -target) {
               dropOffset = -target;
            }
         }
      }
   }

   public static void startDelay() {
      // Starts the countdown while idle, or restarts it while counting; during a scroll, active
      // with no delay left, it does nothing.
      if (delay != 0 || !active) {
         delay = 90;
      }
   }

   public static boolean isActive() {
      return active;
   }

   public static int getProgress() {
      return GameState.score + getScrollStep();
   }

   public static int getDropOffset() {
      // Whole pixels of scroll; always 0 outside mode 2.
      return GameState.mode == 2 ? dropOffset >> 16 : 0;
   }

   private static int getScrollStep() {
      // A scroll of -88 pixels (two rows) gives -88 / 4.4 = -20, so 20 is returned. This also
      // writes scrollStep.
      scrollStep = (int)((float)getDropOffset() / 4.4F);
      return Math.abs(scrollStep);
   }
}
