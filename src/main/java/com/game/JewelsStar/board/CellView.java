/*
 * Keeps animation and visibility state for each cell of the gem grid and draws every occupied cell
 * when updateAndDraw runs. Each cell's Grid state (256, 512, 1024 or 2048) selects one of four
 * animations in animFrames. A change of state restarts that cell's frame and timer. markShown
 * turns drawing on for a cell, resetCell clears it, and swapCells lets the state follow a moved
 * gem.
 */
package com.game.JewelsStar.board;

import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.screen.Director;
import com.dalretec.gbd.Engine;

public final class CellView {
   /**
    * Whether updateAndDraw draws the cell's sprite: set by markShown, cleared by resetCell.
    */
   private static boolean[][] shown = new boolean[14][7];
   /**
    * True only for the call in which the cell's animation wrapped back to frame 0, because each
    * advancing call clears it first.
    */
   private static boolean[][] animDone = new boolean[14][7];
   /**
    * Animation index 0 to 3 picked from the cell's Grid state; it is the second index into
    * animFrames.
    */
   private static int[][] typeIndex = new int[14][7];
   private static int[][] frame = new int[14][7];
   private static int[][] frameTimer = new int[14][7];
   private static int curRow;
   private static int curCol;
   // Per gem type and state: {frame count, ticks per frame, sprite ids...}.
   private static int[][][] animFrames = new int[][][]{
      {{1, 8, 41}, {1, 8, 41}, {1, 8, 41}, {10, 3, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107}},
      {{1, 8, 42}, {1, 8, 42}, {1, 8, 42}, {10, 3, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117}},
      {{1, 8, 43}, {1, 8, 43}, {1, 8, 43}, {10, 3, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127}},
      {{1, 8, 44}, {1, 8, 44}, {1, 8, 44}, {10, 3, 128, 129, 130, 131, 132, 133, 134, 135, 136, 137}},
      {{1, 8, 45}, {1, 8, 45}, {1, 8, 45}, {10, 3, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147}},
      {{1, 8, 46}, {1, 8, 46}, {1, 8, 46}, {10, 3, 148, 149, 150, 151, 152, 153, 154, 155, 156, 157}},
      {{1, 8, 47}, {1, 8, 47}, {1, 8, 47}, {10, 3, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167}},
      {{10, 4, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57}, {10, 4, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57}, {10, 4, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57}, {10, 3, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167}},
      {{1, 8, 409}, {1, 8, 409}, {1, 8, 409}, {10, 3, 409, 409, 409, 409, 409, 409, 409, 409, 409, 409}}
   };

   public static void updateAndDraw() {
      for (int i = 0; i < Grid.rows; i++) {
         for (int j = 0; j < Grid.cols; j++) {
            if (Grid.typeAt(i, j) != 0) {
               curRow = i;
               curCol = j;
               int index;
               // Unlisted states, including 0 and 8192, fall back to animation 0.
               switch (Grid.stateAt(i, j)) {
                  case 256:
                     index = 0;
                     break;
                  case 512:
                     index = 1;
                     break;
                  case 1024:
                     index = 2;
                     break;
                  case 2048:
                     index = 3;
                     break;
                  default:
                     index = 0;
               }

               // Without this restart, a type-1 cell leaving state 2048 at frame 7 would read
               // animFrames[0][0][9], past the single sprite of its one-frame animation.
               if (typeIndex[i][j] != index) {
                  animDone[i][j] = false;
                  typeIndex[i][j] = index;
                  frame[i][j] = 0;
                  frameTimer[i][j] = 0;
               }

               switch (Grid.stateAt(curRow, curCol)) {
                  case 0:
                  case 256:
                  case 512:
                  case 1024:
                  case 8192:
                  default:
                     break;
                  case 2048:
                     // A finished state-2048 animation clears the cell's view state, including
                     // shown, so the cell is no longer drawn; the next call sees index 3 again and
                     // restarts the animation, still hidden.
                     if (animDone[curRow][curCol]) {
                        resetCell(curRow, curCol);
                     }
               }

               // Phase 9 freezes every animation, but cells are still drawn.
               if (GameState.phase != 9) {
                  int animType = Grid.typeAt(i, j) - 1;
                  int index2 = typeIndex[i][j];
                  int frameCount = animFrames[animType][index2][0];
                  int frameDelay = animFrames[animType][index2][1];
                  animDone[i][j] = false;
                  // Example for state 2048: with a delay of 3 and a step of 1 per call, the frame
                  // moves every third call and wraps to 0 after 30 calls, setting animDone.
                  frameTimer[i][j] = frameTimer[i][j] + Director.advance(1);
                  if (frameTimer[i][j] >= frameDelay) {
                     frameTimer[i][j] = 0;
                     frame[i][j]++;
                     if (frame[i][j] >= frameCount) {
                        frame[i][j] = 0;
                        animDone[i][j] = true;
                     }
                  }
               }

               int type = Grid.typeAt(i, j) - 1;
               int idx = typeIndex[i][j];
               int f = frame[i][j];
               // Only cells marked by markShown are drawn here. BonusEffect still runs for every
               // occupied cell.
               if (isShown(i, j)) {
                  int x = Grid.cellX[i][j] + GameState.offsetX + 0;
                  int y = Grid.cellY[i][j] + GameState.offsetY + 0 + Grid.liftOffset(i, j) + GemBoard.getDropOffset();
                  // Type 9 gems are drawn with a last argument of 2, all others with 1.
                  if (Grid.typeAt(i, j) == 9) {
                     Engine.graphics.drawSprite(animFrames[type][idx][f + 2], x, y, 2);
                  } else {
                     Engine.graphics.drawSprite(animFrames[type][idx][f + 2], x, y, 1);
                  }
               }

               BonusEffect.drawCell(i, j);
            }
         }
      }
   }

   /**
    * Clears every view value of a cell, including shown, so it stays undrawn until markShown.
    */
   public static void resetCell(int x, int y) {
      shown[x][y] = false;
      animDone[x][y] = false;
      typeIndex[x][y] = 0;
      frame[x][y] = 0;
      frameTimer[x][y] = 0;
   }

   /**
    * Exchanges all five view values of two cells, so a gem's animation and visibility move with
    * it.
    */
   public static void swapCells(int r1, int c1, int r2, int c2) {
      boolean tmpC = shown[r1][c1];
      boolean tmpD = animDone[r1][c1];
      int tmpT = typeIndex[r1][c1];
      int tmpF = frame[r1][c1];
      int tmpS = frameTimer[r1][c1];
      shown[r1][c1] = shown[r2][c2];
      animDone[r1][c1] = animDone[r2][c2];
      typeIndex[r1][c1] = typeIndex[r2][c2];
      frame[r1][c1] = frame[r2][c2];
      frameTimer[r1][c1] = frameTimer[r2][c2];
      shown[r2][c2] = tmpC;
      animDone[r2][c2] = tmpD;
      typeIndex[r2][c2] = tmpT;
      frame[r2][c2] = tmpF;
      frameTimer[r2][c2] = tmpS;
   }

   public static void markShown(int x, int y) {
      shown[x][y] = true;
      animDone[x][y] = false;
      // Marking restarts at state 0, frame 0, the same as resetCell, but sets shown to true.
      typeIndex[x][y] = 0;
      frame[x][y] = 0;
      frameTimer[x][y] = 0;
   }

   public static boolean isShown(int x, int y) {
      return shown[x][y];
   }

   /**
    * Zero-based type, the first animFrames index; an empty cell gives -1.
    */
   public static int getType(int x, int y) {
      return Grid.typeAt(x, y) - 1;
   }
}
