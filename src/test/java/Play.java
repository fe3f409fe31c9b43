/*
 * Drives the game from a JUnit method. Robolectric builds the host Activity, and the game view's
 * fake surface is handed a 320 x 480 size by hand. Each script line becomes touch or key events,
 * each followed by waiting on the engine's frame counter. After every command the main looper is
 * idled and the shared GameState fields are printed, so a script's effect can be followed line by
 * line. Reading stops once the Activity is finishing, and the Activity is then taken through
 * pause, stop and destroy.
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.gl.GameView;
import com.game.JewelsStar.GameHost;
import com.game.JewelsStar.board.Grid;
import com.game.JewelsStar.level.GameState;
import com.game.JewelsStar.screen.Director;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start command: runs the game under Robolectric as a device would host it and plays the commands of the file
 * named by -Dplay (tap X Y, drag X1 Y1 X2 Y2, key back, wait N, shot FILE); -Dseed=N seeds the game's random
 * numbers. In a play scene it also prints the board. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private ActivityController<GameHost> controller;
	private GameHost host;
	private GameView view;

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		// Reports a 1000 ms length and no preparation delay for any media source, so the music the
		// game starts can play under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		if (System.getProperty("seed") != null) {
			// The generator is a private static field of Director, reached by reflection. Seeding
			// it makes bonus-gem cells and shake jitter repeat from run to run.
			Field random = Director.class.getDeclaredField("rnd");
			random.setAccessible(true);
			((Random) random.get(null)).setSeed(Long.getLong("seed"));
		}
		controller = Robolectric.buildActivity(GameHost.class).setup();
		host = controller.get();
		view = find(host.getWindow().getDecorView());
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// No device creates a surface here, so the holder's callbacks are called by hand with the
		// game's 320 x 480 size.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 480);
		}
		String file = System.getProperty("play");
		if (file == null) {
			run("wait 60");
			run("shot target/screen.png");
		} else {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			// Blank lines and lines starting with # are skipped.
			for (String line; (line = reader.readLine()) != null && !host.isFinishing();)
				if (!line.trim().isEmpty() && !line.startsWith("#"))
					run(line.trim());
			reader.close();
		}
		if (host.isFinishing())
			System.out.println("the game has left");
		controller.pause().stop().destroy();
	}

	private void run(String line) throws Exception {
		String[] w = line.split("\\s+");
		// A word that is not a whole number reads as 0, so "tap a 10" taps at (0, 10).
		int[] n = new int[w.length];
		for (int i = 1; i < w.length; i++)
			n[i] = w[i].matches("-?\\d+") ? Integer.parseInt(w[i]) : 0;
		switch (w[0]) {
		case "tap":
			// Each touch waits two frames, so the down and the up reach the game in separate
			// frames, as a hit and then a spark.
			touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
			touch(MotionEvent.ACTION_UP, n[1], n[2]);
			break;
		case "drag":
			touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
			// Integer division gives the midpoint: drag 0 0 5 5 passes through (2, 2).
			touch(MotionEvent.ACTION_MOVE, (n[1] + n[3]) / 2, (n[2] + n[4]) / 2);
			touch(MotionEvent.ACTION_MOVE, n[3], n[4]);
			touch(MotionEvent.ACTION_UP, n[3], n[4]);
			break;
		case "key":
			// Only the back key is sent, whatever word follows "key".
			host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			frames(2);
			break;
		case "wait":
			frames(n[1]);
			break;
		case "shot":
			Bitmap frame = Engine.graphics.snapshot();
			File out = new File(w[1]);
			if (out.getParentFile() != null)
				out.getParentFile().mkdirs();
			FileOutputStream stream = new FileOutputStream(out);
			frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
			break;
		default:
			System.out.println("unknown command: " + line);
			// Returns before the looper is idled, so an unknown command prints no state line.
			return;
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(line + " -> scene " + GameState.currentScene + ", phase " + GameState.phase + ", mode "
				+ GameState.mode + ", level " + GameState.levelIndex + ", score " + GameState.score + ", stage "
				+ GameState.stageScore + ", total " + GameState.totalScore + ", frame " + Engine.graphics.frames());
		// Scenes 6 and 8 are the play scenes. Cells print as Grid.typeAt values, with rows split
		// by /.
		if (GameState.currentScene == 6 || GameState.currentScene == 8) {
			StringBuilder board = new StringBuilder("  board (gem types, row by row from the top):");
			for (int row = 0; row < Grid.rows; row++) {
				board.append(row == 0 ? " " : " / ");
				for (int col = 0; col < Grid.cols; col++)
					board.append(Grid.typeAt(row, col));
			}
			System.out.println(board);
		}
	}

	/** Sends a touch in game coordinates (320 x 480) as the screen would, then lets two frames run. */
	private void touch(int action, int x, int y) throws InterruptedException {
		// Game coordinates are scaled to view pixels: with a 640 x 960 view, tap 160 240 is sent
		// at (320, 480). A view of width 0 keeps the factor at 1.
		float sx = view.getWidth() > 0 ? view.getWidth() / 320f : 1;
		float sy = view.getHeight() > 0 ? view.getHeight() / 480f : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
		host.dispatchTouchEvent(event);
		event.recycle();
		frames(2);
	}

	private void frames(int count) throws InterruptedException {
		// Stops after count more frames, after 1 s plus 100 ms per frame, or once the Activity is
		// finishing, so a stalled render thread cannot hang the script.
		long end = Engine.graphics.frames() + count;
		long deadline = System.currentTimeMillis() + 1000L + count * 100L;
		while (Engine.graphics.frames() < end && System.currentTimeMillis() < deadline && !host.isFinishing())
			Thread.sleep(2);
	}

	/**
	 * Searches depth-first and returns the first GameView found, or null.
	 */
	private static GameView find(View v) {
		if (v instanceof GameView)
			return (GameView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GameView found = find(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
