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
	private static int state;
	private static int buttonsY; // y-offset of the sliding buttons
	private static int panelX; // x-coordinate of the sliding panel
	private static boolean buttonsEnabled;
	private static int starsShown; // stars shown so far
	private static int tallySoundTimer; // frames since the last tally sound
	private static int stars;

	private static int previousScore; // value shown in the first line
	private static int bonusPoints; // bonus points still to be tallied
	private static int finalScore;

	private static int score; // score points, counted down while tallying
	private static int progress; // board progress shown in the third line

	private static int bestProgress; // value shown in the second line
	private static int tallied; // points tallied so far
	private static final int[] starX = { 80, 160, 240 };

	private static int stateTimer; // frame timer of the current state

	public static void begin() {
		switch (GameState.mode) {
		case 1:

			starsShown = 0;
			setState(1);
			panelX = -80;
			buttonsY = 100;
			buttonsEnabled = false;

			previousScore = GameState.levelScore;
			// Bonus is a fixed 100000 scaled by Bonus.getRatio(), truncated to int; a ratio of
			// 0.25 gives 25000.
			bonusPoints = (int) (100000 * Bonus.getRatio());
			// Stage score is folded into the total and then zeroed below, so calling begin() twice
			// for the same stage does not add it again.
			GameState.totalScore += GameState.stageScore;

			tallied = 0;

			GameState.stageScore = 0;
			score = GameState.totalScore;

			// Stars come from bonus plus total; e.g. 70000 in level set 1 gives 70000 /
			// 31500 = 2 stars.
			finalScore = bonusPoints + score;

			switch (GameState.levelSet) {
			default:
				stars = finalScore / 31500;
				break;
			case 2:
				stars = finalScore / 28500;
				break;
			case 3:
				stars = finalScore / 25500;
				break;
			}
			// Stars are clamped to 1..3 because starX has only three slots and starsShown
			// indexes it in update().
			if (stars > 3)
				stars = 3;
			if (stars <= 0)
				stars = 1;

			// The level result is recorded before saving so the save sees the new stars and score.
			Progress.recordLevelResult(GameState.levelIndex, finalScore, stars);

			Progress.persist();

			break;

		case 2:
			panelX = -80;
			previousScore = Progress.highScore;
			score = GameState.stageScore;

			bestProgress = Progress.bestProgress;
			progress = GemBoard.getProgress();

			// Recorded before the save for the same reason as the level result.
			Progress.recordScore(score, progress);

			Progress.persist();

			break;

		case 3:

			setState(1);
			panelX = -80;
			buttonsY = 100;
			buttonsEnabled = false;

			previousScore = GameState.levelScore;
			score = GameState.totalScore;

			// The current total is sorted into the table before drawing, so the entry equal to
			// score can be found and blinked.
			Progress.sortTopScores(score);
			Progress.persist();

			break;
		}
	}

	/**
	 * Every state change restarts stateTimer, which each state uses for its own delays.
	 */
	private static void setState(int newState) {
		stateTimer = 0;
		state = newState;
	}

	public static void update() {
		switch (GameState.mode) {
		case 1:
			Director.beginFrame();
			switch (state) {
			case 1:
				// Slides the panel in toward x=160; the state only advances once ease lands
				// exactly on 160.
				panelX = (int) (panelX + Director.approach(panelX, 160.0,
						Director.scaleStep(16)));
				if (panelX == 160) {
					setState(2);
				}
				break;
			case 2:
				// Waits 64 scaled frames before tallying starts.
				if (stateTimer < 64) {
					stateTimer += Director.scaleStep(1);
					break;
				}

				// Each frame moves one step of the bonus, then of the score, into tallied; the
				// step is capped so neither goes below zero.
				int step = Director.tallyStep(bonusPoints);
				if (step > bonusPoints)
					step = bonusPoints;
				tallied += step;
				bonusPoints -= step;

				step = Director.tallyStep(score);
				if (step > score)
					step = score;
				tallied += step;
				score -= step;

				// While a saved hit count is nonzero the rest of both values is moved at once,
				// finishing the tally in this frame.
				if (EffectQueue.getHitCountSaved() != 0) {
					tallied += bonusPoints;
					bonusPoints = 0;
					tallied += score;
					score = 0;
				}

				if (bonusPoints != 0 || score != 0) {
					tallySoundTimer += Director.scaleStep(1);
					// The tally sound plays at most once every four scaled frames.
					if (tallySoundTimer > 3) {
						tallySoundTimer = 0;
						MusicPlayer.playSound(7);
					}
				}
				if (bonusPoints == 0 && score == 0) {
					// After both values reach zero, holds 48 frames before the stars appear;
					// stateTimer already holds the 64 of the first wait.
					if (stateTimer < 64 + 48) {
						stateTimer += Director.scaleStep(1);
						break;
					}
					setState(3);
				}
				break;
			case 3:
				// One star effect every 32 frames, at the slot starsShown; starsShown never
				// passes stars, which is at most 3.
				if (starsShown < stars) {
					stateTimer += Director.scaleStep(1);
					if (stateTimer > 32) {
						stateTimer = 0;
						GameHost.effects.spawn(56, 0, 0, starX[starsShown],
								310);
						starsShown += 1;
					}
					break;
				}
				if (stateTimer < 64) {
					stateTimer += Director.scaleStep(1);
					break;
				}
				setState(4);
				break;

			case 4:
				// Buttons rise from 100 below to their final place; they are drawn with buttonsEnabled
				// only after buttonsY reaches 0.
				buttonsY = (int) (buttonsY + Director.approach(buttonsY, 0.0,
						Director.scaleStep(8)));
				if (buttonsY == 0) {
					buttonsEnabled = true;
				}
				Buttons.draw(105, 371, 23, 160, buttonsY + 375, 6,
						buttonsEnabled);
				Buttons.draw(102, 372, 23, 80, buttonsY + 430, 6,
						buttonsEnabled);
				Buttons.draw(6, 373, 23, 240, buttonsY + 430, 6,
						buttonsEnabled);
			}
			// The rest of this mode is drawn every frame in every state, all relative to the
			// sliding panelX.
			Engine.graphics.drawSprite(374, panelX - 80, 310, 6);
			Engine.graphics.drawSprite(374, panelX + 0, 310, 6);
			Engine.graphics.drawSprite(374, panelX + 80, 310, 6);

			Engine.graphics.drawSprite(370, 320 - panelX, 80, 6);

			Engine.graphics.drawSprite(377, panelX - 60, 145, 6);
			Engine.graphics.drawSprite(378, panelX - 60, 180, 6);
			Engine.graphics.drawSprite(379, panelX - 60, 215, 6);
			Engine.graphics.drawSprite(376, panelX - 60, 250, 6);

			Director.drawNumber(previousScore, panelX + 20, 145, 12, 1,

			1, FrameTables.coinFrames, 6);
			Director.drawNumber(bonusPoints, panelX + 20, 180, 12, 1,

			1, FrameTables.coinFrames, 6);
			Director.drawNumber(score, panelX + 20, 215, 12, 1,

			1, FrameTables.coinFrames, 6);

			Director.drawNumber(tallied, panelX + 30, 250, 16, 1,

			1, FrameTables.waterFrames, 6);
			break;

		case 2:
			Director.beginFrame();

			// This mode has no state machine; the panel slides in and the buttons are active from
			// the first frame.
			Engine.graphics.drawSprite(384, 160, 80, 6);

			panelX = (int) (panelX + Director.approach(panelX, 160.0,
					Director.scaleStep(16)));
			buttonsEnabled = true;

			Engine.graphics.drawSprite(380, panelX - 70, 144, 6);
			Engine.graphics.drawSprite(381, panelX - 70, 176, 6);
			Engine.graphics.drawSprite(382, panelX - 70, 208, 6);
			Engine.graphics.drawSprite(376, panelX - 70, 290, 6);

			Director.drawNumber(previousScore, 320 - panelX
					+ 40, 144, 12, 1,

			5, FrameTables.coinFrames, 6);
			int bestEndX = Director.drawNumber(bestProgress, 320 - panelX
					+ 40, 176, 12, 1,

					5, FrameTables.coinFrames, 6);
			int progressEndX = Director.drawNumber(progress, 320 - panelX
					+ 40, 208, 12, 1,

					5, FrameTables.starFrames, 6);

			Director.drawNumber(score, 320 - panelX
					+ 50, 290, 16, 1,

			5, FrameTables.waterFrames, 6);

			// drawNumber's return value places the trailing icon just after each number.
			Engine.graphics.drawSprite(640, bestEndX + 14, 176, 6);
			Engine.graphics.drawSprite(639, progressEndX + 14, 208, 6);

			Engine.graphics.drawSprite(383, panelX - 70, 240, 6);

			Bonus.drawValue(Bonus.getSecondsPlayed(), 320 - panelX
					+ 30, 240, 6);

			Buttons.draw(6, 373, 23, 80, 380, 6, buttonsEnabled);
			Buttons.draw(102, 372, 23, 240, 380, 6, buttonsEnabled);
			break;

		case 3:
			Director.beginFrame();

			Engine.graphics.drawSprite(652, 160, 80, 6);

			switch (state) {
			case 1:
				panelX = (int) (panelX + Director.approach(panelX, 160.0,
						Director.scaleStep(16)));
				if (panelX == 160) {
					// Skips states 2 and 3; this mode has no tally or stars and goes straight to
					// the buttons.
					setState(4);
				}
				break;
			case 4:
				buttonsY = (int) (buttonsY + Director.approach(buttonsY, 0.0,
						Director.scaleStep(8)));
				if (buttonsY == 0) {
					buttonsEnabled = true;
				}
				Buttons.draw(102, 372, 23, 240, buttonsY + 420, 6,
						buttonsEnabled);
				Buttons.draw(6, 373, 23, 80, buttonsY + 420, 6,
						buttonsEnabled);
			}

			// the entry matching the current score blinks
			for (int rank = 0; rank < 10; rank++) {
				// Entries equal to the current score are hidden for 8 of every 32 frames; this
				// blinks every equal entry, not only one.
				if (Progress.topScores[rank] != score
						|| GameState.ticks % 32 >= 8) {
					Engine.graphics.drawSprite(663, panelX - 100, rank * 20 + 140,
							6);
					Director.drawNumber(rank + 1, panelX - 80,
							rank * 20 + 140, 12, 1, 1,
							FrameTables.iceFrames, 6);
					Director.drawNumber(Progress.topScores[rank],
							panelX + 40, rank * 20 + 140,
							12, 1, 1, FrameTables.coinFrames, 6);
				}
			}

			Engine.graphics.drawSprite(376, panelX - 60, 360, 6);

			Director.drawNumber(score, panelX + 30,
					360, 16, 1,

					1, FrameTables.waterFrames, 6);
			break;

		}

	}
}
