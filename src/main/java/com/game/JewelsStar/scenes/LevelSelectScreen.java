package com.game.JewelsStar.scenes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar.GameScreen;
import com.game.JewelsStar.level.FrameTables;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.level.LevelLayouts;
import com.game.JewelsStar.level.LevelTilesA;
import com.game.JewelsStar.level.LevelTilesB;
import com.game.JewelsStar.level.Progress;
import com.game.JewelsStar.screen.Buttons;
import com.game.JewelsStar.screen.Director;
import com.game.JewelsStar.screen.EffectQueue;
import com.game.JewelsStar.screen.MusicPlayer;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.b.Fade;

/**
 * Level chooser of mode 1 (scene 13): the levels of level set GameState.levelSet, three to a
 * row, each with its stars and best score; the arrows switch the set. Levels past the set's unlock
 * count are locked.
 */
public final class LevelSelectScreen implements GameScreen {

	public void open() {
		Buttons.clear();
		EffectQueue.clear();
		Engine.graphics.setBackground("menu.tex", 0, 0);
		Engine.graphics.startFade(Fade.FadeInFromBlack);
		GameState.fadeState = 1;
	}

	/** The levels of the current level set. */
	static int[][][] levels() {
		switch (GameState.levelSet) {
		case 2:
			return LevelTilesB.levels;
		case 3:
			return LevelLayouts.levels;
		default:
			return LevelTilesA.levels;
		}
	}

	@Override
	public void update(float dt) {
		synchronized (this) {
			EffectQueue.saveSnapshot();
		}
		Director.tick();
		// No press is taken once a scene change is under way.
		boolean enabled = GameState.currentScene == GameState.nextScene;
		int set = GameState.levelSet;

		// The set's number between the arrows, its total of stars below.
		Buttons.add(1, -1, 20, 40, 50, 3, enabled);
		Buttons.add(2, -1, 21, 280, 50, 3, enabled);
		Director.drawNumber(set, 160, 50, 16, 1, 5, FrameTables.waterFrames, 3);
		Engine.graphics.drawSprite(19, 140, 88, 3);
		Director.drawNumber(Progress.sumStars(set), 156, 88, 12, 1, 1, FrameTables.starFrames, 3);

		int unlocked = Progress.getUnlocked(set);
		int count = levels().length;
		for (int i = 0; i < count; i++) {
			int x = 70 + i % 3 * 90;
			int y = 170 + i / 3 * 130;
			if (i > unlocked) {
				Buttons.add(100 + i, 18, 17, x, y, 3, false);
				continue;
			}
			Buttons.add(100 + i, -1, 17, x, y, 3, enabled);
			Director.drawNumber(i + 1, x, y - 6, 16, 1, 5, FrameTables.waterFrames, 4);
			for (int s = 0; s < Progress.getLevelStars(i); s++)
				Engine.graphics.drawSprite(19, x - 16 + s * 16, y + 22, 4);
			Director.drawNumber(Progress.getLevelBest(i), x, y + 52, 10, 1, 5, FrameTables.coinFrames, 3);
		}

		Buttons.update();
		int pressed = Buttons.pressed;
		Buttons.pressed = -1;
		if (pressed == 1 || pressed == 2) {
			// The arrows step through the sets 1 to 3 and wrap around.
			GameState.levelSet = (set + (pressed == 1 ? 1 : 3)) % 3 + 1;
		} else if (pressed >= 100) {
			Progress.setSelectedLevel(pressed - 100);
			GameState.levelIndex = pressed - 100;
			GameState.mode = 1;
			Director.goToScene(6);
		}
		MusicPlayer.update();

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
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
			Director.addTouch(event);
		}
		return false;
	}
}
