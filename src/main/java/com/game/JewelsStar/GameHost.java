/*
 * onCreate fills the static engine and game fields before the view is built, then passes each
 * lifecycle step to the GameView and pauses or resumes sound along with it. Input arrives on the
 * UI thread and is queued as Runnables for the render thread, so scenes handle it on the same
 * thread that calls update.
 */
package com.game.JewelsStar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.MoreGames.API.AdView;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.Platform;
import com.dalretec.gbd.audio.SoundManager;
import com.dalretec.gbd.files.Files;
import com.dalretec.gbd.gl.GameView;
import com.dalretec.gbd.graphics.Renderer;
import com.dalretec.gbd.graphics.g2d.FrameRects;
import com.dalretec.gbd.utils.FrameTime;
import com.game.JewelsStar.animation.SpritePool;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.level.Progress;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher Activity and the renderer of the game view: it creates the engine, runs the current
 * screen each frame and hands it the player's input.
 */
public class GameHost extends Activity implements GLSurfaceView.Renderer {
	/**
	 * Set in onCreate; openMoreGames and SceneManager read it.
	 */
	public static GameHost instance;
	public static final EffectDispatcher effects = new EffectDispatcher();
	public static AdView adView;
	public static SceneManager sceneManager;
	public static SoundManager soundManager;
	private GameView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Engine.activity = this;
		Platform.files = new Files(getAssets());
		try {
			FrameRects.load(getAssets().open("frames.txt"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		Engine.graphics = new Renderer(getAssets());
		soundManager = new SoundManager();
		soundManager.init();
		soundManager.loadSound("sound.bnk");
		Progress.load();
		soundManager.setSoundEnabled(Progress.soundOn);
		soundManager.setMusicEnabled(Progress.musicOn);
		SpritePool.init();
		sceneManager = new SceneManager();

		// This Activity is the view's renderer, so the GLThread calls the onSurface and
		// onDrawFrame methods below.
		view = new GameView(this, this);
		adView = new AdView(this);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(view);
		// The ad bar sits along the bottom over the game view and is 48 raw pixels high, not dp.
		layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 48, Gravity.BOTTOM));
		setContentView(layout);
		view.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		view.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
		soundManager.resumeMusic();
		soundManager.resumeSounds();
	}

	@Override
	protected void onPause() {
		// The view and sound pause before super.onPause, the reverse of the order in onResume.
		view.onPause();
		soundManager.pauseMusic();
		soundManager.pauseSounds();
		super.onPause();
	}

	@Override
	protected void onStop() {
		view.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		view.onDestroy();
		soundManager.release();
		super.onDestroy();
	}

	/**
	 * Queues a game event for the current scene on the render thread.
	 */
	public void postEvent(final int id) {
		view.queueEvent(new Runnable() {
			public void run() {
				sceneManager.onEvent(id);
			}
		});
	}

	public static void openMoreGames() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instance.getString(R.string.more_games_url)));
		instance.startActivity(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Makes a copy, since the platform may recycle the original after this method returns; the
		// queued Runnable recycles the copy after the scene has used it.
		final MotionEvent scaled = MotionEvent.obtain(event);
		if (view.getWidth() > 0 && view.getHeight() > 0)
			scaled.setLocation(event.getX() * 320 / view.getWidth(), event.getY() * 480 / view.getHeight());
		view.queueEvent(new Runnable() {
			public void run() {
				sceneManager.current.onTouchEvent(scaled);
				scaled.recycle();
			}
		});
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		view.queueEvent(new Runnable() {
			public void run() {
				sceneManager.current.onKeyDown(keyCode, event);
			}
		});
		// Back always reports handled, so the Activity does not close itself; the current scene
		// receives it instead.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		view.queueEvent(new Runnable() {
			public void run() {
				sceneManager.current.onKeyUp(keyCode, event);
			}
		});
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Opens the main menu only when no scene exists yet, so a recreated surface keeps the
		// current scene.
		if (sceneManager.current == null)
			sceneManager.switchTo(5);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		FrameTime.tick();
		// Set before the screen runs, so a fade-out started in this frame is not taken as done.
		GameState.fadeFinished = GameState.fadeState == 2 && Engine.graphics.fadeFinished();
		// FrameTime caps the delta at 0.1 seconds, so a long stall advances the scene by at most
		// that.
		sceneManager.current.update(FrameTime.delta());
		Engine.graphics.endFrame();
	}
}
