/*
 * Drives GameHost's main menu through the activity, as a player would. Each test builds the
 * activity and hands its surface callbacks a 320 x 480 surface. It then taps or presses back, and
 * polls the static GameState, Progress and sound manager until the render thread reaches the
 * awaited value. Phase 32 is seen while the buttons slide in, 33 once they rest in scene 5, and 34
 * while they slide out. press waits for 33 before its tap and for 34 after it. The last test calls
 * Director.approach on its own, with no activity involved.
 */
package com.game.JewelsStar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.level.Progress;
import com.game.JewelsStar.screen.Director;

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

/** The main menu's jobs, run by GameHost on its render thread, as a player would use them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Rebuilt by open, which is how the toggles test restarts the app.
	 */
	private ActivityController<GameHost> controller;
	private GameHost host;
	private View view;

	@Before
	public void start() {
		// Every media source reports a 1000 ms duration, so the shadow players can prepare and
		// play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// phase is static and outlives a test, so it is zeroed before the activity starts.
		// Otherwise rest could be met at once by a value left over from an earlier test.
		GameState.phase = 0;
		open();
	}

	@After
	public void stop() {
		// Pause, stop, then destroy, in lifecycle order. The toggles test also calls this in the
		// middle of its run.
		controller.pause().stop().destroy();
	}

	private void open() {
		controller = Robolectric.buildActivity(GameHost.class).setup();
		host = controller.get();
		// The game view is taken as the first child of the first child of the content view, so a
		// change of layout breaks this lookup.
		view = ((ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Robolectric gives no real surface. Each callback is told by hand that a surface was
		// created and is 320 x 480.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 480);
		}
	}

	private static void until(BooleanSupplier done) {
		// Polls every 2 ms for at most 10 s. The final assert fails the test if the deadline
		// passed before the condition held.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline)
			SystemClock.sleep(2);
		assertTrue(done.getAsBoolean());
	}

	/** Waits for the buttons to come to rest in the menu after the last slide. */
	private static void rest() {
		until(() -> GameState.currentScene == 5 && GameState.phase == 33);
	}

	private void tap(int x, int y) {
		// Coordinates are in 320 x 480 game space and are scaled to the view's size. An unmeasured
		// view (width or height 0) uses a scale of 1. For example, on a 640 x 960 view the tap
		// (160, 240) lands at (320, 480).
		float sx = view.getWidth() > 0 ? view.getWidth() / 320f : 1, sy = view.getHeight() > 0 ? view.getHeight() / 480f : 1;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			host.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * sx, y * sy, 0));
	}

	private void back() {
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Taps a button of the menu at rest and waits for the slide out. */
	private void press(int x, int y) {
		rest();
		tap(x, y);
		until(() -> GameState.phase == 34);
	}

	private Intent started() {
		// peek waits without taking the Intent. get then removes it from the shadow's queue, so a
		// later call sees the next one.
		until(() -> shadowOf(host).peekNextStartedActivity() != null);
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void playOpensTheLevelChooserInMode1() {
		press(160, 240);
		until(() -> GameState.currentScene == 13);
		assertEquals(1, GameState.mode);
	}

	@Test
	public void digStartsMode2() {
		press(160, 300);
		until(() -> GameState.currentScene == 6);
		assertEquals(2, GameState.mode);
	}

	@Test
	public void roundsWithNoSavedRunStartsMode3() {
		press(160, 360);
		until(() -> GameState.currentScene == 8);
		assertEquals(3, GameState.mode);
	}

	@Test
	public void newGameClearsTheSavedRun() {
		// With a saved run of two rounds, the rounds button at y 360 opens a second layout. In it,
		// y 260 starts a new game and y 325 continues.
		Progress.runRounds = 2;
		press(160, 360);
		press(160, 260);
		until(() -> GameState.currentScene == 8);
		assertEquals(0, Progress.runRounds);
	}

	@Test
	public void continueKeepsTheSavedRun() {
		Progress.runRounds = 2;
		press(160, 360);
		press(160, 325);
		until(() -> GameState.currentScene == 8);
		assertEquals(2, Progress.runRounds);
	}

	@Test
	public void backButtonAndBackKeyReturnToTheFirstLayout() {
		Progress.runRounds = 2;
		// Rounds opens the second layout and its button at y 390 goes back. Rounds then opens the
		// second layout again, and this time the back key must return to the first layout, where y
		// 240 is play.
		press(160, 360);
		press(160, 390);
		press(160, 360);
		rest();
		back();
		until(() -> GameState.phase == 34);
		press(160, 240);
		until(() -> GameState.currentScene == 13);
	}

	@Test
	public void moreGamesOpensItsPageAndTheMenuSlidesBackIn() {
		press(160, 420);
		// The expected page is read from the string resources, so the test holds whatever address
		// is configured there.
		assertEquals(host.getString(R.string.more_games_url), started().getDataString());
		rest();
	}

	@Test
	public void helpOpensTheDialogThatATapOrBackCloses() {
		// Scene 11 is the help dialog. A tap anywhere on it, or the back key, must return to the
		// menu at scene 5.
		press(30, 402);
		until(() -> GameState.currentScene == 11);
		tap(100, 100);
		until(() -> GameState.currentScene == 5);
		press(30, 402);
		until(() -> GameState.currentScene == 11);
		back();
		rest();
	}

	@Test
	public void cornerButtonOpensTheStorePageAndCountsTheClick() {
		// The count before the tap is kept, so that only an increase of exactly one is checked.
		int clicks = com.MoreGames.API.a.clicks;
		rest();
		tap(30, 352);
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The store link is built from the package name.
		assertEquals("market://details?id=" + host.getPackageName(), intent.getDataString());
		until(() -> com.MoreGames.API.a.clicks == clicks + 1);
	}

	@Test
	public void backKeyLeaves() {
		rest();
		back();
		until(() -> host.isFinishing());
		// Leaving moves the game to scene 12 while the activity finishes.
		assertEquals(12, GameState.currentScene);
	}

	@Test
	public void aTapWhileTheButtonsSlideDoesNothing() {
		// Waiting for phase 32 puts the tap inside the slide-in.
		until(() -> GameState.phase == 32);
		tap(160, 240);
		rest();
		// After the buttons come to rest, 200 ms more gives any late reaction to the tap time to
		// show up as a change of phase or scene.
		SystemClock.sleep(200);
		assertEquals(33, GameState.phase);
		assertEquals(5, GameState.currentScene);
	}

	@Test
	public void togglesSwitchSoundAndMusicAndSurviveARestart() {
		rest();
		tap(290, 352);
		until(() -> !GameHost.soundManager.isSoundEnabled());
		assertFalse(Progress.soundOn);
		// Switching effects off must leave the menu music playing.
		MediaPlayer player = ((MediaPlayer[]) getField(getField(GameHost.soundManager, "music"), "players"))[0];
		assertTrue(player.isPlaying());
		tap(290, 402);
		until(() -> !GameHost.soundManager.isMusicEnabled() && !player.isPlaying());
		assertFalse(Progress.musicOn);
		// stop then open act as a restart of the app: the activity is destroyed and rebuilt, and
		// both toggles must come back off from the saved Progress.
		stop();
		open();
		assertFalse(Progress.soundOn);
		assertFalse(Progress.musicOn);
		assertFalse(GameHost.soundManager.isSoundEnabled());
	}

	/** approach ends exactly on its target and never passes it, from either side, at any speed. */
	@Test
	public void theSlideReachesItsEndExactly() {
		// Speeds 0 to 32, each tried from far below, far above, and one step either side of 160.
		// Speed 0 is included, so approach must still make progress when given no speed.
		for (int speed = 0; speed <= 32; speed++)
			for (int from : new int[] { -80, 400, 161, 159 }) {
				int v = from, steps = 0;
				// At most 500 steps are allowed. A slide that never lands leaves v short of 160,
				// and the assertEquals after the loop fails.
				while (v != 160 && steps++ < 500) {
					v = (int) (v + Director.approach(v, 160, speed));
					// The value may never cross the target: starting below, it stays at or under
					// 160; starting above, at or over.
					assertTrue(from < 160 ? v <= 160 : v >= 160);
				}
				assertEquals(160, v);
			}
	}
}
