package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;

/**
 * <p>音效后端</p>
 *
 */
public interface SoundBackend {

	public void pause(int i);
	
	public void resume(int i);
	
	/**
	 * load returns a sound handle for play; play returns a stream id used by pause, resume and
	 * stop.
	 */
	public int load(AssetFileDescriptor desc);
	
	public int play(int i);
	
	public void stop(int i);
	
	public void release();
}
