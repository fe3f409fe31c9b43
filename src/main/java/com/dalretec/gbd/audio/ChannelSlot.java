/*
 * Records which stream a playback channel last started and on which backend; streamId -1 marks an
 * idle channel.
 */
package com.dalretec.gbd.audio;

final class ChannelSlot {
	
	private SoundEngine engine;
	
	public int streamId;
	
	public int backend;
	
	public ChannelSlot(SoundEngine engine) {
		this.engine = engine;
		reset();
	}
	
	public final void reset() {
		this.streamId = -1;
		this.backend = 0;
	}

}
