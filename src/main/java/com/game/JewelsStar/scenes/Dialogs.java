/*
 * Shows one panel scene over the menu background. show() records the panel id in a static field
 * that outlives each opening. open() fades the background in. Each update frame draws the panel
 * and fades out to scene 5 once a release is queued.
 */
package com.game.JewelsStar.scenes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.b.Fade;
import com.game.JewelsStar.GameScreen;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.screen.Director;
import com.game.JewelsStar.screen.EffectQueue;

/**
 * Scene 11: the panel that show() chose (3 is the help, frame 9) over the menu background. A tap
 * or the back key returns to the menu.
 */
public final class Dialogs implements GameScreen {
	private static int shown;

	public static void show(int id, int page) {
		shown = id;
	}

	public void open() {
		EffectQueue.clear();
		Engine.graphics.setBackground("menu.tex", 0, 0);
		Engine.graphics.startFade(Fade.FadeInFromBlack);
		GameState.fadeState = 1;
	}

	@Override
	public void update(float dt) {
		// Locks on this, as onTouchEvent does, so a touch being queued never interleaves with the
		// copy into the snapshot.
		synchronized (this) {
			EffectQueue.saveSnapshot();
		}
		if (shown == 3)
			Engine.graphics.drawSprite(9, 160, 240, 5);
		// Director.addTouch queues a lifted finger as a spark, so any release counts here.
		if (EffectQueue.getSparkCountSaved() != 0)
			Director.goToScene(5);
		// This runs every frame once nextScene differs: the first call starts the fade-out, and a
		// later call switches scene when the fade has finished.
		if (GameState.currentScene != GameState.nextScene)
			Director.fadeToNextScene();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		Director.goToScene(5);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
			Director.addTouch(event);
		}
		return false;
	}
}
