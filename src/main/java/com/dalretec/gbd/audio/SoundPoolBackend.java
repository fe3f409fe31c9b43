/*
 * Sound backend over Android's SoundPool, made for up to 15 simultaneous streams on the music
 * stream type. Each call passes straight to the pool, and release drops it.
 */
package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPoolBackend implements SoundBackend {
	// 音频池对象
	private SoundPool soundPool = null;
	
	public SoundPoolBackend() {
		soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public int load(AssetFileDescriptor fdesc) {
		return soundPool.load(fdesc, 1);
	}

	@Override
	public void release() {
		soundPool.release();
		soundPool = null;
	}

	@Override
	public int play(int soundHandle) {
		// Full left and right volume, priority 1, no loop and normal rate; SoundPool returns 0
		// when the stream cannot start.
		return soundPool.play(soundHandle, 1, 1, 1, 0, 1);
	}

	@Override
	public void stop(int streamId) {
		soundPool.stop(streamId);
	}

	@Override
	public void pause(int streamId) {
		soundPool.pause(streamId);
	}

	@Override
	public void resume(int streamId) {
		soundPool.resume(streamId);
	}

}
