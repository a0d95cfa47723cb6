/*
 * Wraps a SoundPool and one loaded sound ID, the type returned by CYDecrypt's native sound loader;
 * each method does nothing until a pool is set.
 */
package jp.co.obraria.android.lib.crypt;

import android.media.SoundPool;

public class CYDecSoundPool {

	protected SoundPool mSoundPool;
	protected int mSoundId;
	protected int mStreamId;
	protected String mFileName;
	
	public void play(float leftVolume, float rightVolume, int priority, int loop , float rate ) {
		if (mSoundPool != null) {
			// Keeps the stream ID so stop can target this playback; SoundPool returns 0 when play
			// fails.
			mStreamId = mSoundPool.play(mSoundId, leftVolume, rightVolume, priority,	loop, rate);
		}
	}

	public void stop() {
		if (mSoundPool != null) {
			// autoPause pauses every active stream in the pool, not only this one, before the
			// recorded stream is stopped.
			mSoundPool.autoPause();
			mSoundPool.stop(mStreamId);
		}
	}
	
	public void release() {
		if (mSoundPool != null) {
			mSoundPool.unload(mSoundId);
			mSoundPool.release();
		}
	}
	
	public void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
		if (mSoundPool != null) {
			mSoundPool.setOnLoadCompleteListener(listener);
		}
	}

	protected SoundPool getSoundPool() {
		return mSoundPool;
	}

	public void setSoundPool(SoundPool mSoundPool) {
		this.mSoundPool = mSoundPool;
	}

	public int getSoundId() {
		return mSoundId;
	}

	public void setSoundId(int soundId) {
		this.mSoundId = soundId;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}
	
}
