/*
 * Contract for both backends: load yields a sound handle, and play turns it into the stream id
 * that pause, resume and stop take.
 */
package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;

/**
 * <p>音效后端</p>
 *
 */
public interface SoundBackend {

	public void pause(int streamId);
	
	public void resume(int streamId);
	
	public int load(AssetFileDescriptor desc);
	
	public int play(int soundHandle);
	
	public void stop(int streamId);
	
	public void release();
}
