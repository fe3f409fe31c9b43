/*
 * Runs the play scene on GameRun's render thread and drives it with touch and back-key events
 * dispatched to the activity. Before each test a surface is given and five frames run. play
 * switches to the mode's scene on the render thread, and board overwrites Grid.cells there with a
 * fixed four-colour layout. touch, drag and tap send events at a cell's game coordinates and let
 * frames pass after each one. Assertions read the static Grid, GameState and Bonus, polling frame
 * by frame through until.
 */
package com.game.JewelsStar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalretec.gbd.GameRun;
import com.game.JewelsStar.board.Grid;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.screen.Bonus;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The play scene as the render thread runs it: moves on the board, the time bar and the pause.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private GameRun run;

	@Before
	public void start() throws InterruptedException {
		run = new GameRun().surface();
		// Five frames pass before any test starts.
		GameRun.frames(5);
	}

	@After
	public void stop() {
		run.close();
	}

	/** Runs r on the render thread before a frame. */
	private void gl(Runnable r) throws InterruptedException {
		run.view.queueEvent(r);
		// Two frames follow, so the queued step has run before the caller goes on.
		GameRun.frames(2);
	}

	/** Whether the condition holds within the given frames. */
	private static boolean until(BooleanSupplier condition, int frames) throws InterruptedException {
		// Unlike a plain wait, a miss returns false, and the caller's assertTrue fails the test.
		for (int i = 0; i < frames && !condition.getAsBoolean(); i++)
			GameRun.frames(1);
		return condition.getAsBoolean();
	}

	private void play(int mode) throws InterruptedException {
		gl(() -> {
			GameState.mode = mode;
			GameState.levelSet = 1;
			GameState.levelIndex = 0;
			// Mode 3 is played in scene 8, modes 1 and 2 in scene 6.
			GameHost.sceneManager.switchTo(mode == 3 ? 8 : 6);
		});
		// 90 frames pass in the new scene before the board is touched.
		GameRun.frames(90);
	}

	/**
	 * Four colours in which no swap makes a line, but for moving the 5 at (7, 2) down between the
	 * 5s at (8, 0) and (8, 1); then the given {row, col, type} cells.
	 */
	private void board(int... cells) throws InterruptedException {
		gl(() -> {
			for (int r = 0; r < 9; r++)
				for (int c = 0; c < 7; c++)
					Grid.cells[r][c] = 1 + (r + 2 * c) % 4;
			Grid.cells[8][0] = Grid.cells[8][1] = Grid.cells[7][2] = 5;
			for (int i = 0; i < cells.length; i += 3)
				Grid.cells[cells[i]][cells[i + 1]] = cells[i + 2];
		});
	}

	/** A touch at game coordinates (the view is unmeasured, so they are not scaled). */
	private void send(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		run.controller.get().dispatchTouchEvent(event);
		event.recycle();
	}

	private void touch(int action, int row, int col) throws InterruptedException {
		// columnX and rowY turn a cell into game coordinates, which pass unscaled because the view
		// is unmeasured.
		send(action, Grid.columnX(col), Grid.rowY(row));
		GameRun.frames(2);
	}

	private void drag(int r1, int c1, int r2, int c2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, r1, c1);
		touch(MotionEvent.ACTION_MOVE, r2, c2);
		touch(MotionEvent.ACTION_UP, r2, c2);
	}

	private void tap(int x, int y) throws InterruptedException {
		send(MotionEvent.ACTION_DOWN, x, y);
		GameRun.frames(2);
		send(MotionEvent.ACTION_UP, x, y);
		GameRun.frames(2);
	}

	private void back() throws InterruptedException {
		run.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameRun.frames(3);
	}

	private static boolean full() {
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 7; c++)
				if (Grid.typeAt(r, c) == 0)
					return false;
		return true;
	}

	@Test
	public void aMatchClearsScoresAndTheGemsRefill() throws InterruptedException {
		play(3);
		board();
		drag(7, 2, 8, 2);
		// State 2048 marks a clearing cell: the drag makes the 5s of row 8, columns 0 to 2, a
		// line.
		assertTrue(until(() -> Grid.stateAt(8, 0) == 2048, 30));
		// A line of three scores 30.
		assertEquals(30, GameState.stageScore);
		assertTrue(until(() -> !Grid.animating && full(), 90));
		// The refill must bring other gems into the bottom row.
		assertTrue(Grid.typeAt(8, 0) != 5 || Grid.typeAt(8, 1) != 5);
	}

	@Test
	public void aCascadeCountsACombo() throws InterruptedException {
		play(3);
		// the 6 at (5, 2) falls between the 6s at (6, 3) and (6, 4)
		board(5, 2, 6, 6, 3, 6, 6, 4, 6);
		drag(7, 2, 8, 2);
		// chain reaches 2 when the fall after the first clear lines up the 6s.
		assertTrue(until(() -> Grid.chain == 2, 90));
		// The minimum the test requires: 30 + 60 + 200 = 290.
		assertTrue(GameState.stageScore >= 30 + 60 + 200);
	}

	@Test
	public void fourInARowMakesASpecialGemThatClearsItsRow() throws InterruptedException {
		play(3);
		// With (8, 3) also a 5, the drag makes four in a row on row 8, columns 0 to 3. Flag 65536
		// marks the special gem left at (8, 2).
		board(8, 3, 5, 6, 2, 5, 6, 1, 5);
		drag(7, 2, 8, 2);
		assertTrue(until(() -> Grid.hasFlag(65536, 8, 2) && !Grid.animating, 90));
		// the 5 fallen to (7, 1) moves right, above the special and under the 5 at (6, 2)
		drag(7, 1, 7, 2);
		// A line that uses the special must clear all 7 cells of row 8.
		assertTrue(until(() -> Grid.stateAt(8, 6) == 2048, 30));
		for (int c = 0; c < 7; c++)
			assertEquals(2048, Grid.stateAt(8, c));
	}

	@Test
	public void aSwapWithoutALineSwapsBack() throws InterruptedException {
		play(3);
		board();
		int a = Grid.typeAt(4, 3), b = Grid.typeAt(4, 4);
		// A tap selects (4, 3), and a down on its neighbour (4, 4) swaps them. Their types are 1 +
		// 10 mod 4 = 3 and 1 + 12 mod 4 = 1.
		tap(Grid.columnX(3), Grid.rowY(4));
		send(MotionEvent.ACTION_DOWN, Grid.columnX(4), Grid.rowY(4));
		// The types trade places first, then move back within 30 frames with no score.
		assertTrue(until(() -> Grid.typeAt(4, 3) == b, 10));
		assertTrue(until(() -> Grid.typeAt(4, 3) == a && !Grid.animating, 30));
		assertEquals(b, Grid.typeAt(4, 4));
		assertEquals(0, GameState.stageScore);
	}

	@Test
	public void theTimeBarDrainsAndAMatchFillsIt() throws InterruptedException {
		play(3);
		float ratio = Bonus.getRatio();
		// The bar must drain over 30 frames, and a match must raise it again within 120.
		GameRun.frames(30);
		assertTrue(Bonus.getRatio() < ratio);
		board();
		drag(7, 2, 8, 2);
		float before = Bonus.getRatio();
		assertTrue(until(() -> Bonus.getRatio() > before, 120));
	}

	@Test
	public void backPausesATapGoesOnAndBackAgainLeaves() throws InterruptedException {
		play(3);
		back();
		// Phase 9 is the pause. The bar must not move for 20 frames, and a tap returns to phase 6.
		assertEquals(9, GameState.phase);
		float ratio = Bonus.getRatio();
		GameRun.frames(20);
		assertEquals(ratio, Bonus.getRatio(), 0);
		tap(160, 240);
		assertEquals(6, GameState.phase);
		// The first back pauses again, and the second must leave for the menu, scene 5, within 60
		// frames.
		back();
		back();
		assertTrue(until(() -> GameState.currentScene == 5, 60));
	}
}
