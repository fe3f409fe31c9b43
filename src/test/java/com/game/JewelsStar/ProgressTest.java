/*
 * Checks the record that Progress keeps in JewelsStar.ini under the activity's files directory.
 * Values written by persist must come back through load, and a record holding another version must
 * be left byte for byte by persist. Once more than 150 level results exist, load must report them
 * only once. Each test starts from a bare Activity set as Engine.activity, followed by a load of
 * set 1.
 */
package com.game.JewelsStar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalretec.gbd.Engine;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.level.Progress;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Progress's record in JewelsStar.ini. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	private Activity activity;
	private File file;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(Activity.class);
		Engine.activity = activity;
		file = new File(activity.getFilesDir(), "JewelsStar.ini");
		// levelSet is static, so it is set before load for the per-set getters.
		GameState.levelSet = 1;
		Progress.load();
	}

	@Test
	public void whatIsPersistedLoadsBack() {
		Progress.recordLevelResult(2, 5000, 3);
		Progress.soundOn = false;
		Progress.runRounds = 4;
		Progress.persist();
		Progress.load();
		assertEquals(5000, Progress.getLevelBest(2));
		assertEquals(3, Progress.getLevelStars(2));
		// Recording level 2 of set 1 must raise the unlocked count to 3.
		assertEquals(3, Progress.getUnlocked(1));
		assertFalse(Progress.soundOn);
		// musicOn was left alone and must load back as on.
		assertTrue(Progress.musicOn);
		assertEquals(4, Progress.runRounds);
	}

	@Test
	public void aRecordOfAnotherVersionIsNotWrittenBack() throws Exception {
		byte[] record = Files.readAllBytes(file.toPath());
		// Only the first byte is changed, so the stored version differs while the rest stays as
		// written.
		record[0] = (byte) 0xE8; // version 1000
		Files.write(file.toPath(), record);
		Progress.load();
		Progress.soundOn = false;
		Progress.persist();
		// persist must leave every byte of such a record as it was, even though soundOn changed.
		assertArrayEquals(record, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void moreThan150ResultsAreReportedOnce() {
		for (int mode = 1; mode <= 2; mode++) {
			GameState.levelSet = mode;
			// 76 results in each of sets 1 and 2 make 152, which is over 150.
			for (int i = 0; i < 76; i++)
				Progress.recordLevelResult(i, 1, 1);
		}
		Progress.persist();
		// lastReport is cleared before each load, so only a report made by that load is seen. The
		// second load must make none.
		com.MoreGames.API.c.lastReport = null;
		Progress.load();
		assertTrue(com.MoreGames.API.c.lastReport.contains(activity.getPackageName()));
		com.MoreGames.API.c.lastReport = null;
		Progress.load();
		assertNull(com.MoreGames.API.c.lastReport);
	}
}
