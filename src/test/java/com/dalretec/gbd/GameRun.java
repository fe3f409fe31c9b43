package com.dalretec.gbd;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.dalretec.gbd.gl.GameView;
import com.game.JewelsStar.GameHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/** The game built as the launcher builds it, with its surface given as a device gives it. Not a test. */
public final class GameRun {
	public final ActivityController<GameHost> controller;
	public final GameView view;

	public GameRun() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(GameHost.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		view = (GameView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	public GameRun surface() {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 480);
		}
		return this;
	}

	/** Waits for count more frames (a few seconds at most); true when they ran. */
	public static boolean frames(int count) throws InterruptedException {
		long end = Engine.graphics.frames() + count;
		long deadline = System.currentTimeMillis() + 3000 + count * 20;
		while (Engine.graphics.frames() < end && System.currentTimeMillis() < deadline)
			Thread.sleep(2);
		return Engine.graphics.frames() >= end;
	}

	/** Pauses, stops and destroys the Activity, which ends the render thread. */
	public void close() {
		controller.pause().stop().destroy();
	}
}
