package com.game.JewelsStar.screen;

import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.board.GemBoard;
import com.game.JewelsStar.level.FrameTables;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.level.Progress;
import com.dalretec.gbd.Engine;

/**
 * Result screen for the three game modes; begin() sets up the values for GameState.mode and
 * update() animates and draws one frame of that mode.
 */
public final class ResultScreen {
	private static int result_stat;
	private static int resulty; // y-offset of the sliding buttons
	private static int resultx; // x-coordinate of the rolling display
	private static boolean showLine;
	private static int conut_result; // stars shown so far
	private static int cc; // frames since the last tally sound
	private static int addstar;

	private static int scoreStart; // value shown in the first line
	private static int addstogras; // bonus points still to be tallied
	private static int addall;

	private static int disscolin; // score points, counted down while tallying
	private static int disscomb; // board progress shown in the third line

	private static int bestScore; // value shown in the second line
	private static int disargoal; // points tallied so far
	private static final int[] xoffsets = { 80, 160, 240 };

	private static int i; // frame timer of the current state

	public static void begin() {
		switch (GameState.mode) {
		case 1:

			conut_result = 0;
			setState(1);
			resultx = -80;
			resulty = 100;
			showLine = false;

			scoreStart = GameState.levelScore;
			// Bonus is a fixed 100000 scaled by Bonus.getRatio(), truncated to int; a ratio of
			// 0.25 gives 25000.
			addstogras = (int) (100000 * Bonus.getRatio());
			// Stage score is folded into the total and then zeroed below, so calling begin() twice
			// for the same stage does not add it again.
			GameState.totalScore += GameState.stageScore;

			disargoal = 0;

			GameState.stageScore = 0;
			disscolin = GameState.totalScore;

			// Stars come from bonus plus total; e.g. 70000 on default difficulty gives 70000 /
			// 31500 = 2 stars.
			addall = addstogras + disscolin;

			switch (GameState.levelSet) {
			default:
				addstar = addall / 31500;
				break;
			case 2:
				addstar = addall / 28500;
				break;
			case 3:
				addstar = addall / 25500;
				break;
			}
			// Stars are clamped to 1..3 because xoffsets has only three slots and conut_result
			// indexes it in update().
			if (addstar > 3)
				addstar = 3;
			if (addstar <= 0)
				addstar = 1;

			// The level result is recorded before saving so the save sees the new stars and score.
			Progress.recordLevelResult(GameState.levelIndex, addall, addstar);

			Progress.persist();

			break;

		case 2:
			resultx = -80;
			scoreStart = Progress.highScore;
			disscolin = GameState.stageScore;

			bestScore = Progress.bestProgress;
			disscomb = GemBoard.getProgress();

			// Recorded before the save for the same reason as the level result.
			Progress.recordScore(disscolin, disscomb);

			Progress.persist();

			break;

		case 3:

			setState(1);
			resultx = -80;
			resulty = 100;
			showLine = false;

			scoreStart = GameState.levelScore;
			disscolin = GameState.totalScore;

			// The current total is sorted into the table before drawing, so the entry equal to
			// disscolin can be found and blinked.
			Progress.sortTopScores(disscolin);
			Progress.persist();

			break;
		}
	}

	/**
	 * Every state change restarts the frame timer i, which each state uses for its own delays.
	 */
	private static void setState(int cl) {
		i = 0;
		result_stat = cl;
	}

	public static void update() {
		switch (GameState.mode) {
		case 1:
			Director.beginFrame();
			switch (result_stat) {
			case 1:
				// Slides the panel in toward x=160; the state only advances once ease lands
				// exactly on 160.
				resultx = (int) (resultx + Director.ease(resultx, 160.0,
						Director.scaleStep(16)));
				if (resultx == 160) {
					setState(2);
				}
				break;
			case 2:
				// Waits 64 scaled frames before tallying starts.
				if (i < 64) {
					i += Director.scaleStep(1);
					break;
				}

				// Each frame moves one step of the bonus, then of the score, into disargoal; the
				// step is capped so neither goes below zero.
				int allstars = Director.tallyStep(addstogras);
				if (allstars > addstogras)
					allstars = addstogras;
				disargoal += allstars;
				addstogras -= allstars;

				allstars = Director.tallyStep(disscolin);
				if (allstars > disscolin)
					allstars = disscolin;
				disargoal += allstars;
				disscolin -= allstars;

				// While a saved hit count is nonzero the rest of both values is moved at once,
				// finishing the tally in this frame.
				if (EffectQueue.getHitCountSaved() != 0) {
					disargoal += addstogras;
					addstogras = 0;
					disargoal += disscolin;
					disscolin = 0;
				}

				if (addstogras != 0 || disscolin != 0) {
					cc += Director.scaleStep(1);
					// The tally sound plays at most once every four scaled frames.
					if (cc > 3) {
						cc = 0;
						MusicPlayer.playSound(7);
					}
				}
				if (addstogras == 0 && disscolin == 0) {
					// After both values reach zero, holds 48 frames before the stars appear; i already
					// holds the 64 of the first wait.
					if (i < 64 + 48) {
						i += Director.scaleStep(1);
						break;
					}
					setState(3);
				}
				break;
			case 3:
				// One star effect every 32 frames, at the slot conut_result; conut_result never
				// passes addstar, which is at most 3.
				if (conut_result < addstar) {
					i += Director.scaleStep(1);
					if (i > 32) {
						i = 0;
						GameHost.effects.spawn(56, 0, 0, xoffsets[conut_result],
								310);
						conut_result += 1;
					}
					break;
				}
				if (i < 64) {
					i += Director.scaleStep(1);
					break;
				}
				setState(4);
				break;

			case 4:
				// Buttons rise from 100 below to their final place; they are drawn with showLine
				// only after resulty reaches 0.
				resulty = (int) (resulty + Director.ease(resulty, 0.0,
						Director.scaleStep(8)));
				if (resulty == 0) {
					showLine = true;
				}
				Buttons.draw(105, 371, 23, 160, resulty + 375, 6,
						showLine);
				Buttons.draw(102, 372, 23, 80, resulty + 430, 6,
						showLine);
				Buttons.draw(6, 373, 23, 240, resulty + 430, 6,
						showLine);
			}
			// The rest of this mode is drawn every frame in every state, all relative to the
			// sliding resultx.
			Engine.graphics.drawSprite(374, resultx - 80, 310, 6);
			Engine.graphics.drawSprite(374, resultx + 0, 310, 6);
			Engine.graphics.drawSprite(374, resultx + 80, 310, 6);

			Engine.graphics.drawSprite(370, 320 - resultx, 80, 6);

			Engine.graphics.drawSprite(377, resultx - 60, 145, 6);
			Engine.graphics.drawSprite(378, resultx - 60, 180, 6);
			Engine.graphics.drawSprite(379, resultx - 60, 215, 6);
			Engine.graphics.drawSprite(376, resultx - 60, 250, 6);

			Director.drawNumber(scoreStart, resultx + 20, 145, 12, 1,

			1, FrameTables.coinFrames, 6);
			Director.drawNumber(addstogras, resultx + 20, 180, 12, 1,

			1, FrameTables.coinFrames, 6);
			Director.drawNumber(disscolin, resultx + 20, 215, 12, 1,

			1, FrameTables.coinFrames, 6);

			Director.drawNumber(disargoal, resultx + 30, 250, 16, 1,

			1, FrameTables.waterFrames, 6);
			break;

		case 2:
			Director.beginFrame();

			// This mode has no state machine; the panel slides in and the buttons are active from
			// the first frame.
			Engine.graphics.drawSprite(384, 160, 80, 6);

			resultx = (int) (resultx + Director.ease(resultx, 160.0,
					Director.scaleStep(16)));
			showLine = true;

			Engine.graphics.drawSprite(380, resultx - 70, 144, 6);
			Engine.graphics.drawSprite(381, resultx - 70, 176, 6);
			Engine.graphics.drawSprite(382, resultx - 70, 208, 6);
			Engine.graphics.drawSprite(376, resultx - 70, 290, 6);

			Director.drawNumber(scoreStart, 320 - resultx
					+ 40, 144, 12, 1,

			5, FrameTables.coinFrames, 6);
			int lengthN = Director.drawNumber(bestScore, 320 - resultx
					+ 40, 176, 12, 1,

					5, FrameTables.coinFrames, 6);
			int lenth = Director.drawNumber(disscomb, 320 - resultx
					+ 40, 208, 12, 1,

					5, FrameTables.starFrames, 6);

			Director.drawNumber(disscolin, 320 - resultx
					+ 50, 290, 16, 1,

			5, FrameTables.waterFrames, 6);

			// drawNumber's return value places the trailing icon just after each number.
			Engine.graphics.drawSprite(640, lengthN + 14, 176, 6);
			Engine.graphics.drawSprite(639, lenth + 14, 208, 6);

			Engine.graphics.drawSprite(383, resultx - 70, 240, 6);

			Bonus.drawValue(Bonus.getValue(), 320 - resultx
					+ 30, 240, 6);

			Buttons.draw(6, 373, 23, 80, 380, 6, showLine);
			Buttons.draw(102, 372, 23, 240, 380, 6, showLine);
			break;

		case 3:
			Director.beginFrame();

			Engine.graphics.drawSprite(652, 160, 80, 6);

			switch (result_stat) {
			case 1:
				resultx = (int) (resultx + Director.ease(resultx, 160.0,
						Director.scaleStep(16)));
				if (resultx == 160) {
					// Skips states 2 and 3; this mode has no tally or stars and goes straight to
					// the buttons.
					setState(4);
				}
				break;
			case 4:
				resulty = (int) (resulty + Director.ease(resulty, 0.0,
						Director.scaleStep(8)));
				if (resulty == 0) {
					showLine = true;
				}
				Buttons.draw(102, 372, 23, 240, resulty + 420, 6,
						showLine);
				Buttons.draw(6, 373, 23, 80, resulty + 420, 6,
						showLine);
			}

			// the entry matching the current score blinks
			for (int i_se = 0; i_se < 10; i_se++) {
				// Entries equal to the current score are hidden for 8 of every 32 frames; this
				// blinks every equal entry, not only one.
				if (Progress.topScores[i_se] != disscolin
						|| GameState.ticks % 32 >= 8) {
					Engine.graphics.drawSprite(663, resultx - 100, i_se * 20 + 140,
							6);
					Director.drawNumber(i_se + 1, resultx - 80,
							i_se * 20 + 140, 12, 1, 1,
							FrameTables.iceFrames, 6);
					Director.drawNumber(Progress.topScores[i_se],
							resultx + 40, i_se * 20 + 140,
							12, 1, 1, FrameTables.coinFrames, 6);
				}
			}

			Engine.graphics.drawSprite(376, resultx - 60, 360, 6);

			Director.drawNumber(disscolin, resultx + 30,
					360, 16, 1,

					1, FrameTables.waterFrames, 6);
			break;

		}

	}
}
