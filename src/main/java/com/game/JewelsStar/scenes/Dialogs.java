package com.game.JewelsStar.scenes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.GameScreen;

/** SKELETON: scene 11; show() chooses what it shows. To be written. */
public final class Dialogs implements GameScreen {
	public static void show(int id, int page) { }
	public void open() { }
	@Override
	public void update(float dt) { }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		GameHost.sceneManager.switchTo(5);
		return true;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }
	@Override
	public boolean onTouchEvent(MotionEvent event) { return false; }
}
