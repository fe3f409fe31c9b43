package com.game.JewelsStar.screen;

import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.level.Progress;

/**
 * The menu music and the sound effects, played through the sound manager while their settings
 * are on. Effects asked for in a frame are played by update(), each id once, each on the next
 * of the 15 channels.
 */
public final class MusicPlayer {
	private static final boolean[] queued = new boolean[64];
	private static int channel;

	public static void start() {
		if (Progress.musicOn)
			GameHost.soundManager.playMusic("audio/music.wav");
	}

	public static void update() {
		for (int id = 0; id < queued.length; id++)
			if (queued[id]) {
				queued[id] = false;
				GameHost.soundManager.playSoundOnChannel(channel, id);
				channel = (channel + 1) % 15;
			}
	}

	public static void play(int id) {
		if (Progress.soundOn)
			queued[id] = true;
	}

	public static void playSound(int id) {
		play(id);
	}
}
