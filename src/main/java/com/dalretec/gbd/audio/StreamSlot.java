package com.dalretec.gbd.audio;

/**
 * Per-sound record: handle -1 means not loaded; backend 0 is SoundPool and 1 is OpenSL.
 */
final class StreamSlot {
	
	private SoundEngine engine;
	
	public int state;
	
	public int backend;
	
	public int handle;
	
	public StreamSlot(SoundEngine engine) {
		this.engine = engine;
		this.state = -1;
		this.handle = -1;
		this.backend = 0;
	}
	
}
