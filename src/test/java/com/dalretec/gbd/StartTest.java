/*
 * Starts the game with a surface and requires 60 frames to be drawn. It then scans a snapshot of
 * the screen for a bright button on each of four rows. The After method closes the run, so each
 * test starts from a new game.
 */
package com.dalretec.gbd;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private GameRun game;

	@After
	public void close() {
		game.close();
	}

	@Test
	public void theMenuButtonsAreShownAfterASecond() throws Exception {
		game = new GameRun().surface();
		assertTrue(GameRun.frames(60));
		Bitmap shot = Engine.graphics.snapshot();
		// The four rows are 60 pixels apart. On each row, more than 10 of the 120 pixels from x
		// 100 to 219 must have a colour channel above 150 to count as a button.
		for (int y : new int[] { 240, 300, 360, 420 }) {
			int bright = 0;
			for (int x = 100; x < 220; x++) {
				int c = shot.getPixel(x, y);
				if (Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) > 150)
					bright++;
			}
			assertTrue("a button at y " + y, bright > 10);
		}
	}
}
