package com.game.JewelsStar;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A record file in the app's private files.
 */
public final class SaveStore {
	private static InputStream in;
	private OutputStream out;

	public boolean openForRead(Activity activity, String name) {
		try {
			in = activity.openFileInput(name);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Fills the buffer from the file opened for reading; a shorter file leaves the rest as it was.
	 */
	public static void read(byte[] buffer) {
		try {
			int n = 0;
			for (int r; n < buffer.length && (r = in.read(buffer, n, buffer.length - n)) > 0;)
				n += r;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void closeRead() {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		in = null;
	}

	public boolean openForWrite(Activity activity, String name) {
		try {
			out = activity.openFileOutput(name, Activity.MODE_PRIVATE);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void write(byte[] buffer) {
		try {
			out.write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void closeWrite() {
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		out = null;
	}
}
