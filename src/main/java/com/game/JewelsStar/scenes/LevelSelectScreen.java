package com.game.JewelsStar.scenes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.GameScreen;

/** SKELETON: opens, and the back key returns to the menu. To be written. */
public final class LevelSelectScreen implements GameScreen {
	public void open() { }
	public void onEvent(int id) { }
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
