/*
 * Holds constant integer tables for the level package: ten-entry arrays of consecutive frame
 * numbers, a seventeen-entry font list, and two-column pair tables. Each pair table runs in
 * descending order of its first column and ends with a row of two 65535 values.
 */
package com.game.JewelsStar.level;

public final class FrameTables
{
  private static int[] fontFrames = { 238, 239, 240, 241, 242, 243, 244, 245, 246, 247, 248, 249, 250, 251, 252, 253, 255 };
  public static final int[] bubbleFrames = { 579, 580, 581, 582, 583, 584, 585, 586, 587, 588 };
  public static final int[] gemFrames = { 468, 469, 470, 471, 472, 473, 474, 475, 476, 477 };
  public static final int[] starFrames = { 609, 610, 611, 612, 613, 614, 615, 616, 617, 618 };
  public static final int[] coinFrames = { 599, 600, 601, 602, 603, 604, 605, 606, 607, 608 };
  public static final int[] crystalFrames = { 589, 590, 591, 592, 593, 594, 595, 596, 597, 598 };
  public static final int[] pearlFrames = { 447, 448, 449, 450, 451, 452, 453, 454, 455, 456 };
  private static int[] tileFrames = { 457, 458, 459, 460, 461, 462, 463, 464, 465, 466 };
  public static final int[] stoneFrames = { 579, 580, 581, 582, 583, 584, 585, 586, 587, 588 };
  public static final int[] flameFrames = { 629, 630, 631, 632, 633, 634, 635, 636, 637, 638 };
  public static final int[] leafFrames = { 589, 590, 591, 592, 593, 594, 595, 596, 597, 598 };
  public static final int[] waterFrames = { 619, 620, 621, 622, 623, 624, 625, 626, 627, 628 };
  public static final int[] iceFrames = { 653, 654, 655, 656, 657, 658, 659, 660, 661, 662 };
  /**
   * The first column falls by one per row from 279 to 272 while the second falls from 8 to 1, and
   * a final row of two 65535 values closes the table.
   */
  public static final int[][] pairMapA = { { 279, 8 }, { 278, 7 }, { 277, 6 }, { 276, 5 }, { 275, 4 }, { 274, 3 }, { 273, 2 }, { 272, 1 }, { 65535, 65535 } };
  /**
   * Here the second column halves on each row, from 64 down to 1, over seven rows before the
   * closing 65535 row.
   */
  public static final int[][] pairMapB = { { 271, 64 }, { 270, 32 }, { 269, 16 }, { 268, 8 }, { 267, 4 }, { 266, 2 }, { 265, 1 }, { 65535, 65535 } };
  public static final int[][] pairMapC = { { 287, 8 }, { 286, 7 }, { 285, 6 }, { 284, 5 }, { 283, 4 }, { 282, 3 }, { 281, 2 }, { 280, 1 }, { 65535, 65535 } };
  public static final int[][] pairMapD = { { 538, 10 }, { 537, 9 }, { 536, 8 }, { 535, 7 }, { 534, 6 }, { 533, 5 }, { 532, 4 }, { 531, 3 }, { 530, 2 }, { 529, 1 }, { 65535, 65535 } };
  public static final int[][] pairMapE = { { 518, 64 }, { 517, 32 }, { 516, 16 }, { 515, 8 }, { 514, 4 }, { 513, 2 }, { 512, 1 }, { 65535, 65535 } };
  /**
   * Unlike the other pair tables, the first three rows share the second value 8, so that column
   * reads 8, 8, 8, 7 down to 1 while the first column still falls by one.
   */
  public static final int[][] pairMapF = { { 528, 8 }, { 527, 8 }, { 526, 8 }, { 525, 7 }, { 524, 6 }, { 523, 5 }, { 522, 4 }, { 521, 3 }, { 520, 2 }, { 519, 1 }, { 65535, 65535 } };
  /**
   * Sized at 60 ints and placed by reference, not copied, into every row of frameTable below.
   */
  private static final int[] scratchBuffer = new int[60];
  /**
   * All six rows reference the same scratchBuffer array, so a write through any row shows up
   * through every other row.
   */
  private static int[][] frameTable = { scratchBuffer, scratchBuffer, scratchBuffer, scratchBuffer, scratchBuffer, scratchBuffer };
}
