/*
 * Checks the sound layer by reading private fields of GameHost.soundManager through reflection.
 * The first test checks that every slot of the engine's bank got a handle, and that a played
 * effect reaches the SoundPool. The second test checks that the menu music follows the activity's
 * pause and resume, stays stopped if it was stopped while paused, and is released when the game
 * closes.
 */
package com.dalretec.gbd.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.dalretec.gbd.GameRun;
import com.game.JewelsStar.GameHost;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	private GameRun game;

	@After
	public void close() {
		if (game != null)
			game.close();
	}

	@Test
	public void theBankLoadsEverySoundAndAnEffectReachesSoundPool() {
		game = new GameRun();
		// getField reads fields by name, so renaming engine, sounds, soundPoolBackend, soundPool,
		// music or players breaks these tests.
		SoundEngine engine = getField(GameHost.soundManager, "engine");
		for (StreamSlot sound : (StreamSlot[]) getField(engine, "sounds"))
			assertNotEquals(-1, sound.handle);
		GameHost.soundManager.setSoundEnabled(true);
		// Effects are switched on first. The shadow pool records each play, so this one call must
		// leave exactly one entry.
		GameHost.soundManager.playSoundOnChannel(2, 7);
		SoundPool pool = getField(getField(engine, "soundPoolBackend"), "soundPool");
		assertEquals(1, ((List<?>) getField(shadowOf(pool), "playedSounds")).size());
	}

	@Test
	public void theMenuMusicPausesWithTheHostResumesUnlessStoppedAndIsReleasedOnDestroy() throws Exception {
		game = new GameRun().surface();
		assertTrue(GameRun.frames(5));
		// The first of the music players is the one that must be playing after five frames of the
		// menu.
		MediaPlayer player = ((MediaPlayer[]) getField(getField(GameHost.soundManager, "music"), "players"))[0];
		assertTrue(player.isPlaying());
		game.controller.pause();
		assertFalse(player.isPlaying());
		game.controller.resume();
		assertTrue(player.isPlaying());
		game.controller.pause();
		// Stopping while paused must win over the resume that follows.
		GameHost.soundManager.stopMusic();
		game.controller.resume();
		assertFalse("music stopped while paused stays stopped", player.isPlaying());
		game.close();
		// Cleared so that the After method does not close the game a second time.
		game = null;
		// END is the shadow player's state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
