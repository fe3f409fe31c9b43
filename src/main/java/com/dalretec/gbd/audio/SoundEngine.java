/*
 * Plays short sound effects through two backends: SoundPool, which is always created, and OpenSL,
 * when its native libraries load. loadSoundBank reads a bank file listing sound ids and asset
 * names, and loads each sound into a StreamSlot with its handle and owning backend. playSound
 * starts that handle on a ChannelSlot, which keeps the returned stream id so pauseAll, resumeAll
 * and releaseAll can route each stream back to the backend that made it. Backend 0 means SoundPool
 * and 1 means OpenSL throughout. releaseAll drops both backends, so it must be the last call.
 */
package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.dalretec.gbd.Platform;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.files.assets.AssetFileHandle;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SoundEngine {

	private SoundBackend soundPoolBackend = null;
	
	private SoundBackend openSlBackend = null;
	
	/**
	 * <p>音效的通道数，同时最多只能同时播放15个音效</p>
	 */
	private int channelCount = 15;
	/**
	 * <p>音效个数，当前最多有25个音效</p>
	 */
	private int soundCount = 25;
	/**
	 * <p>15条播放通道</p>
	 */
	private ChannelSlot[] channels;
	/**
	 * <p>25个音效资源</p>
	 */
	private StreamSlot[] sounds;
	
	/**
	 * <p>音效包数据</p>
	 */
	private byte[] soundData;
	
	/**
	 * <p>音效data的长度</p>
	 */
	private long dataLength;
	
	public SoundEngine() {
		
		soundPoolBackend = new SoundPoolBackend();
		
		if (OpenSLSoundPool.available)
			openSlBackend = new OpenSLSoundPool();
		
		// Checked again after construction because the OpenSLSoundPool constructor clears
		// available when its native engine fails; the half-built backend is then dropped and all
		// sounds use SoundPool.
		if (!OpenSLSoundPool.available)
			openSlBackend = null;
		
		channels = new ChannelSlot[channelCount];
		for(int i = 0;i<channelCount;i++)
		{
			channels[i] = new ChannelSlot(this);
		}
		sounds = new StreamSlot[soundCount];
		for(int i = 0;i<soundCount;i++)
		{
			sounds[i] = new StreamSlot(this);
		}
	}
	
	/**
	 * <p>暂停所有的音效</p>
	 */
	public final void pauseAll() {
		for (int i = 0; i < channelCount; i++) {
			if (i < channelCount) {
				if (channels[i].streamId != -1) {
					// A channel tagged OpenSL is routed to SoundPool when no OpenSL backend
					// exists, matching the fallback in playSound.
					if (channels[i].backend != 0 && openSlBackend != null)
						openSlBackend.pause(channels[i].streamId);
					else
						soundPoolBackend.pause(channels[i].streamId);
				}
			}
		}
	}
	
	/**
	 * <p>恢复所有的音效</p>
	 */
	public final void resumeAll() {
		for (int i = 0; i < channelCount; i++) {
			if (i < channelCount) {
				if (channels[i].streamId != -1) {
					if (channels[i].backend != 0 && openSlBackend != null )
						openSlBackend.resume(channels[i].streamId);
					else
						soundPoolBackend.resume(channels[i].streamId);
				}
			}
		}
	}
	
	public final void releaseAll() {
		for (int i = 0; i < channelCount; i++) {
			if (i < channelCount) {
				if (channels[i].streamId != -1) {
					if (channels[i].backend != 0 && openSlBackend != null )
						openSlBackend.stop(channels[i].streamId);
					else
						soundPoolBackend.stop(channels[i].streamId);
					// Only channels that held a stream are reset; the backends are released after
					// every stream has been stopped.
					channels[i].reset();
				}
			}
		}
		soundPoolBackend.release();
		soundPoolBackend = null;
		if (openSlBackend != null) {
			openSlBackend.release();
			openSlBackend = null;
		}
	}
	
	/**
	 * <p>播放特定的音效</p>
	 * @param cid 通道号
	 * @param sid 音效号
	 */
	public final void playSound(int cid, int sid) {
		// Only cid is range-checked; sid indexes the 25 sound slots directly, so it must be 0 to
		// 24. The channel keeps only the newest stream id, and an earlier one is replaced without
		// being stopped.
		if (cid < channelCount) {
			// Sounds that were never loaded (handle -1) are skipped silently.
			if (sounds[sid].handle != -1) {
				if (sounds[sid].backend == 0) {
					channels[cid].streamId = soundPoolBackend.play(sounds[sid].handle);
					channels[cid].backend = 0;
				}
				else if (openSlBackend != null) {
					channels[cid].streamId = openSlBackend.play(sounds[sid].handle);
					channels[cid].backend = 1;
				}
				else {
					channels[cid].streamId = soundPoolBackend.play(sounds[sid].handle);
					channels[cid].backend = 0;
				}
			}
		}
	}
	
	/**
	 * <p>从音效包文件中解析音效数据</p>
	 * @param bankName 音效包文件名
	 */
	public final void loadSoundBank(String bankName) {
		
		// The file is read only while no buffer is held; the end of this method drops the buffer,
		// so every call reads the bank again.
		if(soundData==null)
		{
			//将音效读取到内存中
			FileHandle asset = Platform.files.getFile(bankName);
			dataLength = asset.length();
			
			soundData = new byte[(int) dataLength];
			InputStream stream = asset.read();
			try {
				// readFully fills the whole buffer, however many reads the stream takes.
				new DataInputStream(stream).readFully(soundData);
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
				dataLength = 0;
			}
		}
		
		byte nameBytes[] = new byte[32];
		int soundId = 0, entryCount = 0, tableOffset = 0;

		// Bank layout read here: a 2-byte little-endian entry count at offset 6, a 4-byte table
		// offset at 8, then 34-byte entries of a 2-byte sound id and a 32-byte name. With
		// tableOffset 16, entry 1 starts at 50 and its name spans 52 to 83.
		entryCount = readLittleEndian(soundData, 6, 2);
		tableOffset = readLittleEndian(soundData, 8, 4);
		for (int i = 0; i < entryCount; i++) {
			soundId = readLittleEndian(soundData, tableOffset + (i * 34), 2);
			// Ids that already hold a handle are skipped, so a second bank keeps the sounds of the
			// first for shared ids.
			if (sounds[soundId].handle == -1) {
				sounds[soundId].state = 1;
				for (int j = 0; j < 32; j++)
					nameBytes[j] = soundData[tableOffset + (i * 34) + 2 + j];
				// The 32 name bytes are decoded with the platform charset; trim strips trailing
				// padding, including zero bytes, since it removes every character up to space.
				String filename = ("audio//" + new String(nameBytes)).trim();
				
				AssetFileHandle asset = (AssetFileHandle) Platform.files.getFile(filename);
				
				try {
					AssetFileDescriptor soundFd = asset.getAssetManager().openFd(asset.path());
					if (openSlBackend != null) {
						// With OpenSL present, any name containing ogg anywhere goes to SoundPool
						// and every other name goes to OpenSL.
						if (!filename.contains("ogg")) {
							sounds[soundId].handle = openSlBackend.load(soundFd);
							sounds[soundId].backend = 1;
						}
						else {
							sounds[soundId].handle = soundPoolBackend.load(soundFd);
							sounds[soundId].backend = 0;
						}
					}
					else {
						if (!filename.contains("ogg")) {
							soundFd.close();
							// 优先使用同名的ogg文件，不存在时退回原文件
							String oggName = filename.replace("wav", "ogg");
							FileHandle soundAsset = Platform.files.getFile(oggName);
							if (soundAsset == null)
								soundAsset = Platform.files.getFile(filename);
							AssetFileHandle fallbackAsset = (AssetFileHandle) soundAsset;
							soundFd = fallbackAsset.getAssetManager().openFd(fallbackAsset.path());
						}
						sounds[soundId].handle = soundPoolBackend.load(soundFd);
						sounds[soundId].backend = 0;
					}
					// Each branch leaves exactly one descriptor open, and it is closed only after
					// the backend has loaded from it.
					soundFd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		Log.i("SoundEngine", entryCount + " sounds of " + bankName + " loaded");
		if(soundData!=null)
		{
			// The buffer is dropped after each bank, so its memory is held only while one bank is
			// parsed.
			soundData = null;
		}
		dataLength = 0;
	}
	
	/**
	 * <p>从字节数组里面读到n个字节(小尾)储存空间变成一个int</p>
	 */
	private static int readLittleEndian(byte[] buffer, final int offset, final int size) {
		int value = 0;
		for (int i = 0; i < size; i++) {
			// Byte i is shifted left by 8*i bits, so bytes 0x34 0x12 with size 2 give 0x1234 =
			// 4660; with size 4 a top byte of 0x80 or more yields a negative int.
			value += (buffer[offset + i] & 0xFF) << 8 * i;
		}
		return value;
	}
	
}
