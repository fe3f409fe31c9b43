/*
 * Reads the music setting kept in Progress.
 */
package com.game.JewelsStar.screen;

import com.game.JewelsStar.level.Progress;

public final class Settings {
	public static boolean isMusicOn() {
		return Progress.musicOn;
	}
}
