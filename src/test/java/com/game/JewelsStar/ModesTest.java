/*
 * Plays each of the three modes from the menu to its result through GameHost and its render
 * thread, and checks the Progress rules behind them. build creates the activity and close tears it
 * down. start hands the surface callbacks a 320 x 480 surface, after which frames, tap and until
 * wait on the frame counter of Engine.graphics while the tests read the static GameState and
 * Progress. Changes made while the game runs are queued on the render thread through onGame. The
 * result, star and record tests never give a surface; they call Bonus, ResultScreen and Progress
 * directly from the test thread.
 */
package com.game.JewelsStar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.gl.GameView;
import com.game.JewelsStar.board.GemBoard2;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.level.Progress;
import com.game.JewelsStar.screen.Bonus;
import com.game.JewelsStar.screen.ResultScreen;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The three modes from the menu to their results, and the rules of progress they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ModesTest {
	private ActivityController<GameHost> controller;
	private GameHost host;

	@Before
	public void build() {
		// Every media source reports a 1000 ms duration, so the shadow music players can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(GameHost.class).setup();
		host = controller.get();
	}

	@After
	public void close() {
		// Runs the main looper's pending tasks before the activity is destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
	}

	/** Builds the Activity again, as after a restart of the app; Progress is read from its file. */
	private void restart() {
		close();
		build();
	}

	/** Gives the game its surface, which starts the render thread and the menu. */
	private void start() throws InterruptedException {
		// The first level set, as in a new process.
		GameState.levelSet = 1;
		// The view is found by its type under the decor view, not by its place in the layout.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(find(host.getWindow().getDecorView())).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 480);
		}
		frames(90);
	}

	private static GameView find(View v) {
		if (v instanceof GameView)
			return (GameView) v;
		// Searches depth first. A matching child is searched twice, once to test it and once to
		// return it.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (find(((ViewGroup) v).getChildAt(i)) != null)
					return find(((ViewGroup) v).getChildAt(i));
		return null;
	}

	private void frames(int count) throws InterruptedException {
		// The target is counted from the current frame number, so the wait is relative to now.
		long end = Engine.graphics.frames() + count;
		// The deadline grows with the count: 2 s plus 100 ms per frame, so 90 frames may take up
		// to 11 s. A timeout returns without failing; callers that need a state check it with
		// until.
		long deadline = System.currentTimeMillis() + 2000L + count * 100L;
		while (Engine.graphics.frames() < end && System.currentTimeMillis() < deadline)
			Thread.sleep(2);
	}

	/** A tap at game coordinates (the view is 320 x 480 or unmeasured), then the given frames. */
	private void tap(int x, int y, int wait) throws InterruptedException {
		View view = find(host.getWindow().getDecorView());
		// Scales game coordinates to the view as MenuTest does, using a scale of 1 when the view
		// is unmeasured.
		float sx = view.getWidth() > 0 ? view.getWidth() / 320f : 1, sy = view.getHeight() > 0 ? view.getHeight() / 480f : 1;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
			host.dispatchTouchEvent(event);
			// Each event from obtain is recycled after dispatch, and two frames pass between the
			// down and the up.
			event.recycle();
			frames(2);
		}
		frames(wait);
	}

	private void back() throws InterruptedException {
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void chooserStartsOnlyUnlockedLevelsOfTheChosenSet() throws InterruptedException {
		start();
		// A wait of 0, since the chooser is awaited by its scene instead.
		tap(160, 240, 0);
		until(() -> GameState.currentScene == 13);
		// Level 2 of set 1 is locked: nothing happens.
		tap(160, 170, 10);
		assertEquals(13, GameState.currentScene);
		// Taps (280, 50), after which levelSet must read 2.
		tap(280, 50, 10);
		assertEquals(2, GameState.levelSet);
		// The first level of set 2 starts even though nothing in set 2 has been won.
		tap(70, 170, 0);
		until(() -> GameState.currentScene == 6);
		assertEquals(1, GameState.mode);
		// levelIndex and selectedLevel are 0-based, so the first level is 0.
		assertEquals(0, GameState.levelIndex);
		assertEquals(0, Progress.selectedLevel);
		assertEquals(2, GameState.levelSet);
	}

	@Test
	public void backLeavesTheChooserForTheMenu() throws InterruptedException {
		start();
		tap(160, 240, 0);
		until(() -> GameState.currentScene == 13);
		back();
		until(() -> GameState.currentScene == 5);
	}

	/** Runs frames until the condition holds (at most 20 s). */
	private void until(BooleanSupplier condition) throws InterruptedException {
		// Advances one frame at a time for up to 20 s. Unlike frames, a timeout here fails the
		// test.
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline)
			frames(1);
		assertTrue(condition.getAsBoolean());
	}

	/** Runs a step on the render thread, where the game runs. */
	private void onGame(Runnable step) {
		// queueEvent runs the step on the render thread between frames, not on the test thread.
		find(host.getWindow().getDecorView()).queueEvent(step);
	}

	/** Empties the time bar, as a minute of play would. */
	private void timeUp() {
		// A negative award far larger than any remaining time empties the bar.
		onGame(() -> Bonus.award(-100000));
	}

	/** Taps a result button until the scene changes course. */
	private void press(int x, int y, BooleanSupplier done) throws InterruptedException {
		// Taps up to 40 times, 20 frames apart, stopping as soon as done holds. until then fails
		// the test if the scene never changed course.
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++)
			tap(x, y, 20);
		until(done);
	}

	@Test
	public void modeOneLevelToItsResultThenNext() throws InterruptedException {
		start();
		// 150 frames pass on the chooser before the first level is tapped.
		tap(160, 240, 150);
		tap(70, 170, 0);
		until(() -> GameState.currentScene == 6 && GameState.phase == 6);
		// every tile is cleared down to its last layer
		onGame(() -> {
			// Four passes of lowerLevel over every cell of the 9 x 7 board.
			for (int i = 0; i < 4; i++)
				for (int r = 0; r < 9; r++)
					for (int c = 0; c < 7; c++)
						GemBoard2.lowerLevel(r, c);
		});
		// Phase 10 is where the result is shown.
		until(() -> GameState.phase == 10);
		// Winning level 0 of set 1 unlocks index 1.
		assertEquals(1, Progress.getUnlocked(1));
		assertTrue(Progress.getLevelStars(0) >= 1);
		// (160, 375) must move on to level index 1.
		press(160, 375, () -> GameState.levelIndex == 1);
		until(() -> GameState.phase == 6 && GameState.fadeState == 1);
		assertEquals(1, Progress.selectedLevel);
	}

	@Test
	public void modeTwoDigToItsResultThenRetry() throws InterruptedException {
		start();
		tap(160, 300, 0);
		until(() -> GameState.currentScene == 6 && GameState.phase == 6);
		assertEquals(2, GameState.mode);
		timeUp();
		until(() -> GameState.phase == 10);
		// (80, 380) must bring play back to phase 6, with the time bar above 90 percent again.
		press(80, 380, () -> GameState.phase == 6);
		assertTrue(Bonus.getRatio() > 0.9f);
	}

	@Test
	public void modeThreeRunIsContinuedAfterARestartToItsResult() throws InterruptedException {
		start();
		tap(160, 360, 0);
		until(() -> GameState.currentScene == 8 && GameState.phase == 6);
		// the first round's points are reached
		onGame(() -> GameState.stageScore = 1500);
		// One finished round must be saved in the run before the restart.
		until(() -> Progress.runRounds == 1);
		// The activity is rebuilt, so the saved run must come back from the file.
		restart();
		start();
		// Rounds, then continue at (160, 325) on the saved-run layout after 150 frames.
		tap(160, 360, 150);
		tap(160, 325, 0);
		until(() -> GameState.currentScene == 8 && GameState.phase == 6);
		// The continued run keeps its one round and its 1500 points.
		assertEquals(1, GameState.roundsDone);
		assertEquals(1500, GameState.totalScore);
		timeUp();
		until(() -> GameState.phase == 10);
		// Ending the run by time puts 1500 at the top of the score table and clears the saved run.
		assertEquals(1500, Progress.topScores[0]);
		assertEquals(0, Progress.runRounds);
		// (240, 420) must return to the menu, scene 5.
		press(240, 420, () -> GameState.currentScene == 5);
	}

	/** Shows the mode-1 result of the given level of a set for the given points; returns its stars. */
	private static int result(int set, int level, int points) {
		// Only the static fields the result reads are set. No surface is given, so the render
		// thread takes no part.
		GameState.mode = 1;
		GameState.levelSet = set;
		GameState.levelIndex = level;
		GameState.totalScore = 0;
		GameState.stageScore = points;
		// no time left, so the tally is the points alone
		Bonus.award(-100000);
		Bonus.tick();
		// begin records the stars in Progress under levelSet, and getLevelStars reads them back.
		ResultScreen.begin();
		return Progress.getLevelStars(level);
	}

	@Test
	public void starsComeFromTheTallyByTheSetsDivisor() {
		// Divisors of sets 1, 2 and 3. Points just under 2 divisors must give 1 star, exactly 2
		// divisors 2 stars, and 9 divisors 3 stars. In set 1: 62999 gives 1, 63000 gives 2, and
		// 283500 gives 3.
		int[] divisor = { 31500, 28500, 25500 };
		for (int set = 1; set <= 3; set++) {
			assertEquals(1, result(set, 0, 2 * divisor[set - 1] - 1));
			assertEquals(2, result(set, 1, 2 * divisor[set - 1]));
			assertEquals(3, result(set, 2, 9 * divisor[set - 1]));
		}
	}

	@Test
	public void aWonLevelUnlocksTheNextAndKeepsItsStarsAcrossARestart() {
		assertEquals(0, Progress.getUnlocked(1));
		// 70000 points in set 1 is 2 stars, since 70000 is at least 2 × 31500 = 63000.
		result(1, 0, 70000);
		assertEquals(1, Progress.getUnlocked(1));
		restart();
		// levelSet is static and is set again after the restart, so the getters read set 1.
		GameState.levelSet = 1;
		assertEquals(1, Progress.getUnlocked(1));
		assertEquals(2, Progress.getLevelStars(0));
		assertEquals(70000, Progress.getLevelBest(0));
		// Only level 0 of set 1 has stars, so the sum is 2.
		assertEquals(2, Progress.sumStars(1));
		// Set 2's unlocks are kept apart from set 1's.
		assertEquals(0, Progress.getUnlocked(2));
	}

	@Test
	public void recordsAreKeptOnlyWhenHigher() {
		// Both values keep the larger one: the high score stays 500, while bestProgress becomes 9
		// from the call whose score was lower.
		Progress.recordScore(500, 7);
		Progress.recordScore(300, 9);
		assertEquals(500, Progress.highScore);
		assertEquals(9, Progress.bestProgress);
		GameState.levelSet = 3;
		// For level 4 of set 3, the best score and the stars keep the higher result, while
		// getLevelScore holds the last one, 600.
		Progress.recordLevelResult(4, 800, 2);
		Progress.recordLevelResult(4, 600, 1);
		assertEquals(800, Progress.getLevelBest(4));
		assertEquals(2, Progress.getLevelStars(4));
		assertEquals(600, Progress.getLevelScore(4));
	}

	@Test
	public void theTopScoreTableKeepsTheHighestInOrder() {
		// Mode 3 results go to the top-score table.
		GameState.mode = 3;
		for (int points : new int[] { 50, 90, 70 }) {
			GameState.totalScore = points;
			// The runs of 50, 90 and 70 must end up sorted from high to low, with the fourth slot
			// still 0.
			ResultScreen.begin();
		}
		assertEquals(90, Progress.topScores[0]);
		assertEquals(70, Progress.topScores[1]);
		assertEquals(50, Progress.topScores[2]);
		assertEquals(0, Progress.topScores[3]);
	}
}
