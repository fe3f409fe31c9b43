/*
 * Loads the frame table and answers each frame's rectangle by id. load replaces the table only
 * after it has read every line, so lookups made before that see the old table, which is empty at
 * first.
 */
package com.dalretec.gbd.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <p>帧表: 每一帧在图集中的矩形</p>
 * The table asset holds one line per frame: id, left, top, width, height.
 */
public final class FrameRects {
	private static int[][] frames = new int[0][];

	public static void load(InputStream in) throws IOException {
		// Ids must lie in 0 to 1023. A larger id throws ArrayIndexOutOfBoundsException and ends
		// the load, leaving the old table in place.
		int[][] table = new int[1024][];
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
		for (String line; (line = reader.readLine()) != null;) {
			String[] v = line.trim().split("\\s+");
			// Lines without exactly five fields are skipped, and a duplicate id keeps its last
			// line.
			if (v.length == 5) {
				table[Integer.parseInt(v[0])] = new int[] { Integer.parseInt(v[1]), Integer.parseInt(v[2]),
						Integer.parseInt(v[3]), Integer.parseInt(v[4]) };
			}
		}
		reader.close();
		frames = table;
	}

	private static int field(int id, int i) {
		// Unknown ids read as 0 for every field. right is left plus width, so a frame at left 10
		// with width 20 gives right 30.
		if (id < 0 || id >= frames.length || frames[id] == null)
			return 0;
		return frames[id][i];
	}

	public static int left(int id) {
		return field(id, 0);
	}

	public static int top(int id) {
		return field(id, 1);
	}

	public static int right(int id) {
		return field(id, 0) + field(id, 2);
	}

	public static int bottom(int id) {
		return field(id, 1) + field(id, 3);
	}

	public static int width(int id) {
		return field(id, 2);
	}

	public static int height(int id) {
		return field(id, 3);
	}
}
