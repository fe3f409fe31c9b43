/*
 * Sound backend that hands every call to native OpenSL routines. The static block loads two native
 * libraries and leaves available true only if both load. The constructor clears it again when the
 * native engine cannot be created. SoundEngine reads available to decide whether to build this
 * backend at all.
 */
package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;

public class OpenSLSoundPool implements SoundBackend {

	private static String TAG="OpenSLSoundPool";
	
	public static boolean available = false;
	
	static {
		
		try { 
			System.loadLibrary("opensl-soundpool"); 
			available = true;
		} catch (UnsatisfiedLinkError e) { 
			Log.e(TAG, e.getMessage()); 
			available = false; 
		}
		
		if ( available ) {
			try { 
				System.loadLibrary("OpenSLES"); 
				available = true;
			} catch (UnsatisfiedLinkError e) { 
				Log.e(TAG, e.getMessage()); 
				available = false; 
			}
		}
	}
	
	private static native int nativeCreateEngine(int num_sources, int sample_rate, int buffer_bits);
	private static native int nativeLoad(FileDescriptor fd, int offset, int length);
	private static native int nativePlay(int handle, float left, float right, boolean loop);
	private static native void nativePause(int handle);
	private static native void nativeResume(int handle);
	private static native void nativeStop(int handle);
	private static native int nativeRelease();
	
	public OpenSLSoundPool() {
		// The engine gets 15 sources, as many as SoundEngine has channels; a zero return marks
		// OpenSL unusable for the whole process, since available is static.
		if ( nativeCreateEngine(15, 22050*1000, 128 / 8) == 0 )
			available = false;
	}
	
	@Override
	public void pause(int nativeHandle) {
		nativePause(nativeHandle);
	}

	@Override
	public void resume(int nativeHandle) {
		nativeResume(nativeHandle);
	}

	@Override
	public int load(AssetFileDescriptor fdesc) {
		return nativeLoad(fdesc.getFileDescriptor(), (int)fdesc.getStartOffset(), (int)fdesc.getLength());
	}

	@Override
	public void release() {
		nativeRelease();
	}

	@Override
	public int play(int nativeHandle) {
		// Plays at full volume on both sides without looping; SoundEngine stores the returned
		// value as the channel's stream id.
		return nativePlay(nativeHandle, 1, 1, false);
	}

	@Override
	public void stop(int nativeHandle) {
		nativeStop(nativeHandle);
	}

}
