package com.game.JewelsStar.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalretec.gbd.utils.FrameTime;
import com.game.JewelsStar.animation.SpritePool;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.screen.EffectQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the match board, frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class GridTest {
	@Before
	public void frameTime() throws InterruptedException {
		// Director scales steps by the last frame's time: make it about 1/60 s
		FrameTime.tick();
		Thread.sleep(17);
		FrameTime.tick();
		SpritePool.init();
		EffectQueue.clear();
		EffectQueue.saveSnapshot();
		GameState.offsetX = GameState.offsetY = GameState.stageScore = 0;
		mode(3, 0);
	}

	/**
	 * A board of the mode whose gems have fallen in, recoloured in four colours in which no swap
	 * makes a line but for the 5 at (7, 2) between the 5s at (8, 0) and (8, 1).
	 */
	private static void mode(int mode, int level) {
		GameState.mode = mode;
		GameState.levelSet = 1;
		GameState.levelIndex = level;
		GemBoard2.reset();
		Grid.reset();
		for (int i = 0; i < 100; i++) {
			GemBoard2.update();
			frames(1);
		}
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 7; c++)
				if (Grid.cells[r][c] != 0)
					Grid.cells[r][c] = 1 + (r + 2 * c) % 4;
		Grid.cells[8][0] = Grid.cells[8][1] = Grid.cells[7][2] = 5;
	}

	/** {row, col, type} cells. */
	private static void set(int... cells) {
		for (int i = 0; i < cells.length; i += 3)
			Grid.cells[cells[i]][cells[i + 1]] = cells[i + 2];
	}

	/** Frames of the board; CellView's clearing animations end at once. */
	private static void frames(int n) {
		for (int i = 0; i < n; i++) {
			Grid.update();
			for (int r = 0; r < Grid.rows; r++)
				for (int c = 0; c < Grid.cols; c++)
					if (Grid.stateAt(r, c) == 2048)
						CellView.resetCell(r, c);
		}
	}

	private static void tap(int row, int col) {
		EffectQueue.addHit(Grid.columnX(col), Grid.rowY(row));
		EffectQueue.addSpark(Grid.columnX(col), Grid.rowY(row));
		EffectQueue.saveSnapshot();
		frames(1);
		EffectQueue.saveSnapshot();
	}

	@Test
	public void linesOfThreeClearAcrossAndDownButPairsStay() {
		set(8, 4, 6, 8, 5, 6, 8, 6, 6, 2, 6, 7, 3, 6, 7, 4, 6, 7, 3, 0, 6, 3, 1, 6);
		Grid.update();
		for (int i = 4; i < 7; i++) {
			assertEquals(2048, Grid.stateAt(8, i));
			assertEquals(2048, Grid.stateAt(i - 2, 6));
		}
		assertEquals(256, Grid.stateAt(3, 0));
		assertEquals(256, Grid.stateAt(3, 1));
		assertEquals(256, Grid.stateAt(7, 6));
		assertEquals(60, GameState.stageScore);
	}

	@Test
	public void shapesMakeSpecialGems() {
		set(8, 3, 6, 8, 4, 6, 8, 5, 6, 8, 6, 6);
		set(4, 0, 7, 5, 0, 7, 6, 0, 7, 6, 1, 7, 6, 2, 7);
		set(0, 6, 6, 1, 6, 6, 2, 6, 6, 3, 6, 6, 4, 6, 6);
		Grid.update();
		assertTrue(Grid.hasFlag(65536, 8, 4));
		assertTrue(Grid.hasFlag(262144, 6, 0));
		assertEquals(8, Grid.typeAt(1, 6));
		assertEquals(256, Grid.stateAt(8, 4));
		assertEquals(2048, Grid.stateAt(8, 3));
		assertEquals(2048, Grid.stateAt(6, 1));
		assertEquals(2048, Grid.stateAt(0, 6));
	}

	@Test
	public void aSwapWithoutALineSwapsBack() {
		int a = Grid.typeAt(4, 3), b = Grid.typeAt(4, 4);
		tap(4, 3);
		tap(4, 4);
		assertEquals(b, Grid.typeAt(4, 3));
		frames(30);
		assertEquals(a, Grid.typeAt(4, 3));
		assertEquals(b, Grid.typeAt(4, 4));
		assertEquals(0, GameState.stageScore);
	}

	@Test
	public void gemsFallIntoClearedCellsAndNewOnesComeFromAbove() {
		set(8, 4, 6, 8, 5, 6, 8, 6, 6);
		int above = Grid.typeAt(7, 5), top = Grid.typeAt(0, 5);
		frames(60);
		assertEquals(above, Grid.typeAt(8, 5));
		assertEquals(top, Grid.typeAt(1, 5));
		assertTrue(Grid.typeAt(0, 5) != 0 && CellView.isShown(0, 5));
		assertEquals(256, Grid.stateAt(0, 5));
	}

	@Test
	public void gemsPassHolesButNotLockedGems() {
		// level 2 of set 1: holes at (0, 0) and (1, 0), a lock at (4, 3)
		mode(1, 2);
		assertEquals(0, Grid.typeAt(0, 0));
		assertEquals(0, Grid.typeAt(1, 0));
		int locked = Grid.typeAt(4, 3);
		set(2, 0, 7, 3, 0, 7, 4, 0, 7, 5, 3, 6, 6, 3, 6, 7, 3, 6);
		frames(60);
		assertTrue(Grid.typeAt(2, 0) != 0 && Grid.typeAt(4, 0) != 0);
		assertEquals(0, Grid.typeAt(1, 0));
		assertEquals(locked, Grid.typeAt(4, 3));
		assertEquals(0, Grid.typeAt(7, 3));
		// what kind 6 does when a gem beside the lock clears
		GemBoard2.clearFlag(4, 3, 768);
		frames(60);
		assertEquals(locked, Grid.typeAt(7, 3));
	}
}
