package com.dalretec.gbd.audio;

/**
 * Per-sound record: streamId -1 means not loaded; backend 0 is SoundPool and 1 is OpenSL.
 */
final class StreamSlot {
	
	private SoundEngine engine;
	
	public int state;
	
	public int backend;
	
	public int streamId;
	
	public StreamSlot(SoundEngine engine) {
		this.engine = engine;
		this.state = -1;
		this.streamId = -1;
		this.backend = 0;
	}
	
}
