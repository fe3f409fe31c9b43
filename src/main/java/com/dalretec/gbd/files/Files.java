package com.dalretec.gbd.files;

import android.content.res.AssetManager;

import com.dalretec.gbd.files.assets.AssetFileHandle;

import java.io.IOException;

/**
 * <p>资源文件系统</p>
 */
public final class Files {
	private final AssetManager assets;

	public Files(AssetManager assets) {
		this.assets = assets;
	}

	/**
	 * <p>取得资源文件</p>
	 * @return null when no such asset exists
	 */
	public FileHandle getFile(String name) {
		// The sound bank names its files "audio//name"; assets are looked up with single slashes.
		name = name.replace("//", "/");
		try {
			assets.open(name).close();
		} catch (IOException e) {
			return null;
		}
		return new AssetFileHandle(assets, name);
	}
}
