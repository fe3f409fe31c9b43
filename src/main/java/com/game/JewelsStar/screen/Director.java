package com.game.JewelsStar.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.b.Fade;
import com.dalretec.gbd.graphics.g2d.FrameRects;
import com.dalretec.gbd.utils.FrameTime;
import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.level.Progress;

import java.util.Random;

/**
 * Shared helpers of the screens: phases and scene changes, frame-time steps, numbers drawn from
 * digit frames, the view shake and the sound and music toggles.
 */
public final class Director {
	private static final Random rnd = new Random();
	private static int shakeFrames, jitterX, jitterY;

	/** Uniform int in [0, n). */
	public static int random(int n) { return rnd.nextInt(n); }
	public static int randomBelow(int n) { return rnd.nextInt(n); }
	public static int nextInt(int n) { return rnd.nextInt(n); }

	/** Frames of 1/60 s that the last frame took. */
	private static float frame() { return FrameTime.delta() * 60; }

	/** v per 1/60 s of frame time. */
	public static int scaleStep(int v) { return (int) Math.round(v * (double) frame()); }
	public static int advance(int v) { return scaleStep(v); }
	public static int scaleTicks(int v) { return scaleStep(v); }
	/** A divisor of approach: the fewer frames a second, the faster each step. */
	public static int scaledSpeed(int v) { return Math.round(v / frame()); }
	public static float scaleTime(float v) { return v * frame(); }

	/**
	 * The step from a value toward a target: 1/speed of the distance, at least one unit and never
	 * past the target, so the value ends exactly on it.
	 */
	public static double approach(double from, double to, int speed) {
		double d = to - from;
		double step = (int) (d / Math.max(speed, 1));
		if (step == 0)
			step = Math.max(-1, Math.min(1, d));
		return step;
	}

	/** Part of the remaining distance: t is 16.16, so 4.0 moves a quarter of the way. */
	public static int lerp(int from, int to, int t) {
		return (int) ((long) (to - from) * 65536 / Math.max(t, 65536));
	}

	public static float lerp(float from, float to, float t) { return (to - from) * t; }

	/** One frame of a tally: about a sixteenth of what is left, at least 1. */
	public static int tallyStep(int v) {
		if (v <= 0)
			return 0;
		return Math.max(1, Math.round(v / 16f * frame()));
	}

	public static void setPhase(int p) {
		GameState.phase = p;
		GameState.stateCounter = 0;
	}

	public static void goToScene(int id) { GameState.nextScene = id; }

	/** Per frame: counters, and the shake's jitter taken off and (while it lasts) put on anew. */
	public static void tick() {
		GameState.ticks++;
		GameState.stateCounter++;
		GameState.offsetX -= jitterX;
		GameState.offsetY -= jitterY;
		jitterX = jitterY = 0;
		if (shakeFrames > 0) {
			shakeFrames--;
			jitterX = random(7) - 3;
			jitterY = random(7) - 3;
		}
		GameState.offsetX += jitterX;
		GameState.offsetY += jitterY;
	}

	/** Per frame of the result screens, which do not call tick. */
	public static void beginFrame() { GameState.ticks++; }

	/** Shakes the view for the next few frames (applied by tick). */
	public static void shake() { shakeFrames = 8; }

	public static int drawNumber(int value, int x, int y, int spacing, int scale, int align, int[] frames, int layer) {
		return digits(value, x, y, spacing * scale, align, frames, layer, 1, scale);
	}

	public static void drawFadedNumber(int value, int x, int y, int spacing, int align, int[] frames, int layer, float alpha, float scale, int trailing) {
		int end = digits(value, x, y, spacing, align, frames, layer, alpha, scale);
		if (trailing != -1)
			Engine.graphics.drawSprite(trailing, (int) (end + FrameRects.width(trailing) * scale / 2), y, layer, 1, 1, 1, alpha, scale, scale, 0, false, false);
	}

	/** Draws the digits left from x (align 1) or centred on x (align 5); returns the x after them. */
	private static int digits(int value, int x, int y, int step, int align, int[] frames, int layer, float alpha, float scale) {
		String s = Integer.toString(value);
		if (align == 5)
			x -= s.length() * step / 2;
		for (int i = 0; i < s.length(); i++)
			Engine.graphics.drawSprite(frames[s.charAt(i) - '0'], x + i * step + step / 2, y, layer, 1, 1, 1, alpha, scale, scale, 0, false, false);
		return x + s.length() * step;
	}

	public static void playEffect(int id) { MusicPlayer.playSound(id); }

	public static void addSoundToggle(int x, int y, int layer, boolean enabled) {
		Buttons.add(7, Progress.soundOn ? 4 : 5, 6, x, y, layer, enabled);
	}

	public static void addMusicToggle(int x, int y, int layer, boolean enabled) {
		Buttons.add(8, Progress.musicOn ? 7 : 8, 6, x, y, layer, enabled);
	}

	/** Effects on or off. */
	public static void toggleSound() {
		Progress.soundOn = !Progress.soundOn;
		GameHost.soundManager.setSoundEnabled(Progress.soundOn);
		Progress.persist();
	}

	/** Music on or off at once. */
	public static void toggleMusic() {
		Progress.musicOn = !Progress.musicOn;
		GameHost.soundManager.setMusicEnabled(Progress.musicOn);
		if (Progress.musicOn)
			MusicPlayer.start();
		Progress.persist();
	}

	/** Button 201: the app's page in the store. */
	public static void handleCornerButton() {
		GameHost.instance.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + GameHost.instance.getPackageName())));
	}

	/** Fades out, then opens the next scene once the fade has finished. */
	public static void fadeToNextScene() {
		if (GameState.fadeState != 2) {
			Engine.graphics.startFade(Fade.FadeOutToBlack);
			GameState.fadeState = 2;
		}
		if (GameState.fadeFinished)
			GameHost.sceneManager.switchTo(GameState.nextScene);
	}

	/** Queues a touch as MenuScreen does: down, move and up. */
	public static void addTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			EffectQueue.addHit(x, y);
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
			EffectQueue.addDrop(x, y);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			EffectQueue.addSpark(x, y);
	}
}
