package com.game.JewelsStar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.dalretec.gbd.b_2;
import com.dalretec.gbd.gl.GameView;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.level.Progress;
import com.game.JewelsStar.screen.Bonus;
import com.game.JewelsStar.screen.ResultScreen;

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
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(GameHost.class).setup();
		host = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/** Builds the Activity again, as after a restart of the app; Progress is read from its file. */
	private void restart() {
		close();
		build();
	}

	/** Gives the game its surface, which starts the render thread and the menu. */
	private void start() throws InterruptedException {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(find(host.getWindow().getDecorView())).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 480);
		}
		frames(60);
	}

	private static GameView find(View v) {
		if (v instanceof GameView)
			return (GameView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (find(((ViewGroup) v).getChildAt(i)) != null)
					return find(((ViewGroup) v).getChildAt(i));
		return null;
	}

	private void frames(int count) throws InterruptedException {
		long end = b_2.f.frames() + count;
		long deadline = System.currentTimeMillis() + 2000L + count * 100L;
		while (b_2.f.frames() < end && System.currentTimeMillis() < deadline)
			Thread.sleep(2);
	}

	/** A tap at game coordinates (the view is 320 x 480 or unmeasured), then time for its effect. */
	private void tap(int x, int y) throws InterruptedException {
		View view = find(host.getWindow().getDecorView());
		float sx = view.getWidth() > 0 ? view.getWidth() / 320f : 1, sy = view.getHeight() > 0 ? view.getHeight() / 480f : 1;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
			host.dispatchTouchEvent(event);
			event.recycle();
			frames(2);
		}
		frames(60);
	}

	private void back() throws InterruptedException {
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(60);
	}

	@Test
	public void chooserStartsOnlyUnlockedLevelsOfTheChosenSet() throws InterruptedException {
		start();
		tap(160, 240);
		assertEquals(13, GameState.currentScene);
		// Level 2 of set 1 is locked: nothing happens.
		tap(160, 170);
		assertEquals(13, GameState.currentScene);
		tap(280, 50);
		assertEquals(2, GameState.activeMode);
		tap(70, 170);
		assertEquals(6, GameState.currentScene);
		assertEquals(1, GameState.mode);
		assertEquals(0, GameState.levelIndex);
		assertEquals(0, Progress.selectedLevel);
		assertEquals(2, GameState.activeMode);
	}

	@Test
	public void backLeavesTheChooserForTheMenu() throws InterruptedException {
		start();
		tap(160, 240);
		assertEquals(13, GameState.currentScene);
		back();
		assertEquals(5, GameState.currentScene);
	}

	/** Lets the time bar run out, so a result is the tally of the points alone. */
	private static void drain() {
		for (int i = 0; i < 100000 && Bonus.getRatio() > 0; i++)
			Bonus.tick();
	}

	/** Shows the mode-1 result of the given level of a set for the given points; returns its stars. */
	private static int result(int set, int level, int points) {
		GameState.mode = 1;
		GameState.activeMode = set;
		GameState.levelIndex = level;
		GameState.totalScore = 0;
		GameState.stageScore = points;
		drain();
		ResultScreen.begin();
		return Progress.getLevelCombo(level);
	}

	@Test
	public void starsComeFromTheTallyByTheSetsDivisor() {
		int[] divisor = { 31500, 28500, 25500 };
		for (int set = 1; set <= 3; set++) {
			assertEquals(1, result(set, 0, 2 * divisor[set - 1] - 1));
			assertEquals(2, result(set, 1, 2 * divisor[set - 1]));
			assertEquals(3, result(set, 2, 9 * divisor[set - 1]));
		}
	}

	@Test
	public void aWonLevelUnlocksTheNextAndKeepsItsStarsAcrossARestart() {
		assertEquals(0, Progress.getModeUnlock(1));
		result(1, 0, 70000);
		assertEquals(1, Progress.getModeUnlock(1));
		restart();
		GameState.activeMode = 1;
		assertEquals(1, Progress.getModeUnlock(1));
		assertEquals(2, Progress.getLevelCombo(0));
		assertEquals(70000, Progress.getLevelBest(0));
		assertEquals(2, Progress.sumModeValues(1));
		assertEquals(0, Progress.getModeUnlock(2));
	}

	@Test
	public void recordsAreKeptOnlyWhenHigher() {
		Progress.recordScore(500, 7);
		Progress.recordScore(300, 9);
		assertEquals(500, Progress.highScore);
		assertEquals(9, Progress.maxScore);
		GameState.activeMode = 3;
		Progress.recordLevelResult(4, 800, 2);
		Progress.recordLevelResult(4, 600, 1);
		assertEquals(800, Progress.getLevelBest(4));
		assertEquals(2, Progress.getLevelCombo(4));
		assertEquals(600, Progress.getLevelScore(4));
	}

	@Test
	public void theTopScoreTableKeepsTheHighestInOrder() {
		GameState.mode = 3;
		for (int points : new int[] { 50, 90, 70 }) {
			GameState.totalScore = points;
			ResultScreen.begin();
		}
		assertEquals(90, Progress.topScores[0]);
		assertEquals(70, Progress.topScores[1]);
		assertEquals(50, Progress.topScores[2]);
		assertEquals(0, Progress.topScores[3]);
	}
}
