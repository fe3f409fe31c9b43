/*
 * Draws animated overlays on one board cell. Unless the cell's state is 2048, it computes the
 * screen position from Grid coordinates, board offset, lift and drop offsets, then draws one
 * looping sprite for each set flag among 65536, 131072 and 262144 and two rotating sprites for
 * flag 524288. Loop frames come from GameState.ticks, so every cell with the same flag shows the
 * same frame.
 */
package com.game.JewelsStar.board;

import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.screen.Director;
import com.dalretec.gbd.Engine;

public final class BonusEffect
{
  private static float spinAngleB;
  private static float spinAngleA;
  private static int spinTick;
  // each table: frame count, ticks per frame, then the frame ids
  private static final int[][] gemFrames =
  {
     {6,4,58,59,60,61,62,63},{6,4,64,65,66,67,68,69},{6,4,70,71,72,73,74,75},{5,4,76,77,78,79,80},{6,4,81,82,83,84,85,86},{6,4,87,88,89,90,91,92},{5,4,93,94,95,96,97}
  };
  private static final int[] sparkFrames = {2,6,290,291};
  private static final int[] starFrames  = {2,6,292,293};
  
  public static void drawCell(int x,int y)
  {
    if (Grid.stateAt(x,y) != 2048)
    {
      int xx = Grid.cellX[x][y] + GameState.offsetX;
      int yy = Grid.cellY[x][y] + GameState.offsetY + Grid.liftOffset(x,y) + GemBoard.getDropOffset();
      int ani,frm;
      
      if (Grid.hasFlag(65536,x,y))
      {
        ani = CellView.getType(x,y);
        // With ticks 10 and table {6,4,...}, 10/4 is 2 and 2%6 is 2, so entry 4 (id 60) is drawn;
        // the +2 skips the two header values, and the type must be 0-6 to index gemFrames.
        frm = (GameState.ticks / gemFrames[ani][1]) % gemFrames[ani][0];
        Engine.graphics.drawSprite(gemFrames[ani][frm + 2],xx,yy,1);
      }

      if (Grid.hasFlag(131072,x,y))
      {
        frm = (GameState.ticks / sparkFrames[1]) % sparkFrames[0];
        Engine.graphics.drawSprite(sparkFrames[frm + 2],xx,yy,1);
      }

      if (Grid.hasFlag(262144,x,y))
      {
        frm = (GameState.ticks / starFrames[1]) % starFrames[0];
        Engine.graphics.drawSprite(starFrames[frm + 2],xx,yy,1);
      }

      if (Grid.hasFlag(524288, x, y))
      {
        // The angles advance once a frame, whatever the number of flagged cells drawn.
        if (spinTick != GameState.ticks)
        {
          spinTick = GameState.ticks;
          spinAngleA = (spinAngleA + Director.scaleTime(0.5f)) % 360;
          spinAngleB = (spinAngleB + Director.scaleTime(1.5f)) % 360;
        }
        Engine.graphics.drawSprite(0x128,xx, yy,  1, 1f, 1f, 1f, 1f, 1f, 1f, spinAngleA, false, false);
        Engine.graphics.drawSprite(0x127,xx, yy,  1, 1f, 1f, 1f, 1f, 1f, 1f, spinAngleB, false, false);
      }
    }
  }
}
