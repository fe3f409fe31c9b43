/*
 * Reads one app asset by path through an AssetManager; Files creates it only after it has opened
 * the path once.
 */
package com.dalretec.gbd.files.assets;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.dalretec.gbd.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public final class AssetFileHandle extends FileHandle {
	private final AssetManager assets;
	private final String path;

	public AssetFileHandle(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	public AssetManager getAssetManager() {
		return assets;
	}

	public String path() {
		return path;
	}

	@Override
	public long length() {
		// Opens a descriptor only to read the size and then closes it. Any IOException, such as
		// from an asset that cannot be opened as a descriptor, gives 0 instead of an error.
		try {
			AssetFileDescriptor fd = assets.openFd(path);
			long length = fd.getLength();
			fd.close();
			return length;
		} catch (IOException e) {
			return 0;
		}
	}

	@Override
	public InputStream read() {
		try {
			return assets.open(path);
		} catch (IOException e) {
			// Turns an IOException into an unchecked exception, so callers get either a stream or
			// a throw.
			throw new RuntimeException("cannot read " + path, e);
		}
	}
}
