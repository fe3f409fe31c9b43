package com.dalretec.gbd.audio;

/**
 * <p>声音管理器</p>
 */
public final class SoundManager {
	// 音频引擎
	private SoundEngine engine = null;
	// 音乐
	private MediaPlayerPool music = null;
	// 是否允许播放音乐
	private boolean musicEnabled;
	// 是否允许播放音效
	private boolean soundEnabled;

	
	public SoundManager() {
		
	}
	
	/**
	 * <p>初始化声音管理器</p>
	 */
	public final void init() {
		// init must run before anything else; until then engine and music are null and every call
		// is skipped.
		engine = new SoundEngine();
		music = new MediaPlayerPool();
		musicEnabled = true;
		soundEnabled = true;
	}

	/**
	 * <p>播放特定通道的音频</p>
	 * @param cid 通道号
	 * @param sid 音效号
	 */
	public final void playSoundOnChannel(int cid, int sid) {
		// Effects play only while soundEnabled is set (see setSoundEnabled).
		if (soundEnabled && engine != null)
			engine.playSound(cid, sid);
	}

	/**
	 * <p>播放音乐</p>
	 */
	public final void playMusic(String fileName) {
		// Music plays only while musicEnabled is set.
		if (musicEnabled && music != null)
			music.playLooped(fileName);
	}

	/**
	 * <p>启动/关闭音乐功能</p>
	 * @param enabled true, 启动; false, 关闭.
	 */
	public final void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
		// Disabling stops every player; enabling leaves the start to playMusic.
		if (!enabled && music != null) {
			music.stopAll();
		}
	}

	/**
	 * <p>加载音效资源</p>
	 */
	public final void loadSound(String fileName) {
		if (engine != null)
			engine.loadSoundBank(fileName);
	}

	/**
	 * <p>启动/关闭音效功能</p>
	 * @param enabled true, 启动; false, 关闭.
	 */
	public final void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	/**
	 * <p>是否允许播放音乐</p>
	 * @return true, 是; false, 否.
	 */
	public final boolean isMusicEnabled() {
		return musicEnabled;
	}

	/**
	 * <p>是否允许播放音效</p>
	 * @return true, 是; false, 否.
	 */

	public final boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * <p>停止播放音乐</p>
	 */
	public final void stopMusic() {
		if (music != null) {
			music.stopPlayer(0);
		}
	}
	
	/**
	 * <p>暂停播放音乐</p>
	 */
	public final void pauseMusic() {
		if ( musicEnabled && music != null )
			music.pauseAll();
	}
	
	/**
	 * <p>恢复播放音乐</p>
	 */
	public final void resumeMusic() {
		if ( musicEnabled && music != null )
			music.resumeAll();
	}
	
	/**
	 * <p>暂停播放音效</p>
	 */
	public final void pauseSounds() {
		// Pausing is not gated by a flag, while resuming needs soundEnabled.
		if ( engine != null )
			engine.pauseAll();
	}
	
	/**
	 * <p>恢复播放音效</p>
	 */
	public final void resumeSounds() {
		if ( soundEnabled && engine != null )
			engine.resumeAll();
	}
	
	/**
	 * <p>释放声音管理器</p>
	 */
	public final void release() {
		// Music is released first, then the engine; both are nulled so later calls are skipped by
		// the null checks.
		if (music != null) {
			music.releaseAll();
			music = null;
		}
		if (engine != null) {
			engine.releaseAll();
			engine = null;
		}
	}

}
