/*
 * Follows the render thread through its life. It draws nothing until a surface exists and counts
 * frames once it has one. Its frame count holds still while the controller is paused, it draws
 * again on resume, and the thread is gone once the game closes.
 */
package com.dalretec.gbd.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalretec.gbd.GameRun;
import com.dalretec.gbd.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLThreadTest {

	@Test
	public void framesRunWithASurfaceStopWhilePausedAndTheThreadEndsOnDestroy() throws Exception {
		GameRun game = new GameRun();
		try {
			// Gives the thread time in which it would draw if it ran without a surface.
			Thread.sleep(100);
			assertEquals("no frame without a surface", 0, Engine.graphics.frames());
			game.surface();
			assertTrue(GameRun.frames(10));

			game.controller.pause();
			// The first sleep lets a frame already under way finish before the count is taken.
			Thread.sleep(100);
			long paused = Engine.graphics.frames();
			Thread.sleep(200);
			assertEquals("no frame while paused", paused, Engine.graphics.frames());

			game.controller.resume();
			assertTrue(GameRun.frames(10));
		} finally {
			game.close();
		}
		// The thread is found by its name, so it must keep the name GLThread.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			assertFalse(thread.getName().equals("GLThread") && thread.isAlive());
	}
}
