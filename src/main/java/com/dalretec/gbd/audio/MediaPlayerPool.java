package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.dalretec.gbd.Platform;
import com.dalretec.gbd.files.assets.AssetFileHandle;

import java.io.IOException;

/**
 * <p>池化的媒体播放器</p>
 */
public final class MediaPlayerPool {
	// 媒体播放器的缓冲池
	private MediaPlayer players[] = null;
	
	// 媒体播放器的数量
	private int count;
	
	// 媒体播放器的缓冲池的标志
	private boolean pausedFlags[];
	
	/**
	 * The pool holds one player; playLooped always uses index 0.
	 */
	public MediaPlayerPool() {
		// 默认的只有一个缓冲池
		count = 1;
		pausedFlags = new boolean [count];
		
		// 创建媒体播放器的缓冲池
		players = new MediaPlayer[count];
		for (int i = 0; i < count; i++) {
			players[i] = new MediaPlayer();
			pausedFlags[i] = false;
		}
	}

	/**
	 * <p>暂停所有的媒体播放器</p>
	 */
	public final void pauseAll() {
		// 暂停所有的播放器
		for (int i = 0; i < count; i++) {
			if (i < count) {
				// Only players that were playing get flagged, so resumeAll restarts just those.
				if (players[i].isPlaying()) {
					pausedFlags[i] = true;
					players[i].pause();
				} else {
					pausedFlags[i] = false;
				}
			}
		}
	}

	/**
	 * <p>停止特定的媒体播放器</p>
	 * @param playerId 指定的媒体播放器的id
	 */
	public final void stopPlayer(int playerId) {
		// Ids at or above count are ignored; a player that is neither playing nor paused is left
		// untouched. A paused player loses its flag, so resumeAll does not start it again.
		if (playerId < count && (players[playerId].isPlaying() || pausedFlags[playerId])) {
			pausedFlags[playerId] = false;
			players[playerId].stop();
			// reset returns the player to the idle state so it can take a new data source.
			players[playerId].reset();
		}
	}

	/**
	 * <p>在循环中播放音乐</p>
	 * @param fileName 指定的音乐文件路径
	 */
	public final void playLooped(String fileName) {
		stopPlayer(0);

		if (count > 0) {
			AssetFileHandle asset = (AssetFileHandle) Platform.files.getFile(fileName);
			try {
				// setDataSource is only accepted in the idle state, so reset comes first.
				players[0].reset();
				AssetFileDescriptor fd = asset.getAssetManager().openFd(asset.path());
				players[0].setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());	
				// The descriptor is closed once the data source is set, before prepare.
				fd.close();
				// prepare is synchronous and blocks until the player is ready.
				players[0].prepare();
				players[0].seekTo(0);
				players[0].setLooping(true);
				players[0].setVolume(1, 1);
				players[0].start();
				Log.i("MediaPlayerPool", "playing " + fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <p>恢复所有的媒体播放器</p>
	 */
	public final void resumeAll() {
		for (int i = 0; i < count; i++) {
			if (i < count) {
				if (pausedFlags[i])
					players[i].start();
				// Flags are cleared whether or not the player restarted, so a second resumeAll
				// does nothing.
				pausedFlags[i] = false;
			}
		}
	}

	/**
	 * <p>停止所有的媒体播放器</p>
	 */
	public final void stopAll() {
		for (int i = 0; i < count; i++) {
			stopPlayer(i);
		}
	}

	/**
	 * <p>释放所有的媒体播放器</p>
	 */
	public final void releaseAll() {
		// players becomes null afterwards, so a second call does nothing.
		if (players != null) {
			for (int i = 0; i < count; i++) {
				if (players[i].isPlaying())
					players[i].stop();
				players[i].release();
			}
			players = null;
		}
	}

}
