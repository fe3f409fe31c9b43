package com.game.JewelsStar;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A screen that the host runs each frame and hands input to.
 */
public interface GameScreen {

	void update(float dt);

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);

	boolean onTouchEvent(MotionEvent event);
}
