package com.game.JewelsStar.scenes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.GameScreen;
import com.game.JewelsStar.animation.SpritePool;
import com.game.JewelsStar.board.CellView;
import com.game.JewelsStar.board.GemBoard;
import com.game.JewelsStar.board.GemBoard2;
import com.game.JewelsStar.board.Grid;
import com.game.JewelsStar.board.StageData;
import com.game.JewelsStar.level.FrameTables;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.level.Progress;
import com.game.JewelsStar.screen.Bonus;
import com.game.JewelsStar.screen.Buttons;
import com.game.JewelsStar.screen.Director;
import com.game.JewelsStar.screen.EffectQueue;
import com.game.JewelsStar.screen.MusicPlayer;
import com.game.JewelsStar.screen.ResultScreen;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.b.Fade;

/**
 * The play scene (scenes 6 and 8) of the mode in GameState.mode. Phase 6 plays, 9 is paused (back
 * pauses, a tap goes on, back again leaves for the menu), 10 shows the result. A game ends when
 * the time bar runs out, and in mode 1 also when every tile is cleared: the closing banner (kind
 * 13) then brings the result (event 55 in modes 1 and 2). Mode 3 plays rounds: a round is done
 * when its points reach 1500 + 500 for each round done before; the banner closes the board and a
 * new board with a full bar starts the next round. The run, kept in Progress.runRounds (rounds
 * done) and runScore (points) for Continue, ends when the bar runs out within a round.
 */
public final class PlayScreen implements GameScreen {
	/** 1 the game is over, 2 a mode-3 round is done: waiting for the banner to close. */
	private int ending;
	private boolean leaving;

	public void open() {
		GameState.score = 0;
		GameState.stageScore = 0;
		GameState.totalScore = 0;
		GameState.offsetX = 0;
		GameState.offsetY = 0;
		GameState.levelScore = Progress.getLevelScore(GameState.levelIndex);
		if (GameState.mode == 3) {
			// a saved run goes on
			Progress.restoreRun();
			GameState.roundsDone = GameState.savedRunRounds;
			GameState.totalScore = GameState.savedRunScore;
		}
		ending = 0;
		leaving = false;
		Buttons.clear();
		EffectQueue.clear();
		SpritePool.resetAll();
		Grid.rows = GameState.mode == 2 ? 14 : 9;
		GemBoard2.reset();
		GemBoard.reset();
		Grid.reset();
		if (GameState.mode == 1) {
			GemBoard2.spawnMarkers();
			centre();
		}
		StageData.reset();
		Bonus.refresh();
		Bonus.played = 0;
		GameHost.effects.spawn(GameState.mode == 3 ? 19 : 21, 0, 0, -64, 240);
		Director.setPhase(6);
		Engine.graphics.setBackground("game.tex", 0, 0);
		Engine.graphics.startFade(Fade.FadeInFromBlack);
		GameState.fadeState = 1;
	}

	/** Centres the filled part of the level's board. */
	private static void centre() {
		int left = 0, right = Grid.cols - 1, top = Grid.rows - 1, bottom = 0;
		while (GemBoard2.isColumnEmpty(left))
			left++;
		while (GemBoard2.isColumnEmpty(right))
			right--;
		for (int c = left; c <= right; c++)
			if (!GemBoard2.isColumnEmpty(c)) {
				top = Math.min(top, GemBoard2.firstFilledRow(c));
				bottom = Math.max(bottom, GemBoard2.lastFilledRow(c));
			}
		GameState.offsetX = (Grid.cols - 1 - left - right) * 22;
		GameState.offsetY = (Grid.rows - 1 - top - bottom) * 22;
	}

	/** Event 55: the closing banner of modes 1 and 2 has closed. */
	public void onEvent(int id) {
		if (id == 55 && GameState.phase != 10)
			showResult();
	}

	private void showResult() {
		if (GameState.mode == 3) {
			GameState.totalScore += GameState.stageScore;
			GameState.stageScore = 0;
			// the run is over, so Continue does not offer it again
			Progress.clearRun();
		}
		Buttons.clear();
		ResultScreen.begin();
		Director.setPhase(10);
	}

	private void end(int how) {
		ending = how;
		Grid.setRunning(false);
		GameHost.effects.spawn(13, 0, 0, 160, 240);
	}

	private void play() {
		Grid.update();
		if (GameState.mode == 2) {
			if (Grid.isRunning())
				GemBoard.update();
			GemBoard.updateLevel();
		} else
			GemBoard2.update();
		if (ending == 0) {
			if (!GemBoard2.isRunning())
				Bonus.tick();
			if (Bonus.getRatio() == 0 || GameState.mode == 1 && GemBoard2.isCleared()) {
				end(1);
			} else if (GameState.mode == 3 && GameState.stageScore >= 1500 + 500 * GameState.roundsDone) {
				GameState.totalScore += GameState.stageScore;
				GameState.stageScore = 0;
				Progress.runRounds = GameState.roundsDone + 1;
				Progress.runScore = GameState.totalScore;
				Progress.persist();
				end(2);
				GameHost.effects.spawn(20, 0, 0, -64, 320);
			}
		} else if (GameState.mode == 3 && Grid.isRunning()) {
			// the banner has closed
			if (ending == 1) {
				Grid.setRunning(false);
				showResult();
			} else {
				GemBoard2.reset();
				Grid.reset();
				Bonus.refresh();
				GameHost.effects.spawn(19, 0, 0, -64, 240);
			}
			ending = 0;
		}
	}

	private void leave(int scene) {
		Director.goToScene(scene);
		leaving = true;
	}

	@Override
	public void update(float dt) {
		synchronized (this) {
			EffectQueue.saveSnapshot();
		}
		boolean back = EffectQueue.isDoneSaved();
		if (GameState.phase == 6) {
			if (back)
				Director.setPhase(9);
			else
				play();
		} else if (back) {
			leave(5);
		}

		if (GameState.mode == 2)
			GemBoard.draw();
		else
			GemBoard2.draw();
		CellView.updateAndDraw();
		SpritePool.updateAll();
		MusicPlayer.update();
		Engine.graphics.drawSprite(16, 34, 20, 5);
		Director.drawNumber(GameState.totalScore + GameState.stageScore, 70, 20, 12, 1, 1, FrameTables.coinFrames, 5);
		Bonus.draw();

		if (GameState.phase == 9) {
			Engine.graphics.drawSprite(14, 160, 240, 7);
			if (!back && EffectQueue.getHitCountSaved() != 0)
				Director.setPhase(6);
		} else if (GameState.phase == 10 && !leaving) {
			ResultScreen.update();
			Buttons.update();
			switch (Buttons.pressed) {
			case 105:
				if (GameState.levelIndex + 1 < LevelSelectScreen.levels().length) {
					GameState.levelIndex++;
					Progress.setSelectedLevel(GameState.levelIndex);
					leave(6);
				} else
					leave(13);
				break;
			case 102:
				leave(GameState.mode == 1 ? 13 : 5);
				break;
			case 6:
				leave(GameState.currentScene);
				break;
			}
			Buttons.pressed = -1;
		}
		Director.tick();

		if (leaving)
			Director.fadeToNextScene();
	}

	/** Back pauses the game; the next frame reads it from the snapshot. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		synchronized (this) {
			EffectQueue.markDone();
		}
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
