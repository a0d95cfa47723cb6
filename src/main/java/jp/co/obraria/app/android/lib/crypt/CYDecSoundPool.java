package jp.co.obraria.app.android.lib.crypt;

import android.media.SoundPool;

/**
 * SoundPoolのラッパークラスです。
 */
public class CYDecSoundPool {

  /**
   * Every method checks for a pool first, so all of them do nothing until setSoundPool is called.
   */
  protected SoundPool mSoundPool;
  protected int mSoundId;
  protected int mStreamId;
  protected String mFileName;

  /**
   * 音声を再生します。<br>
   * SoundPoolのplayメソッドをラップしています。
   * 
   * @param leftVolume 左音声のボリューム 0.0(最小) - 1.0(最大)の範囲で指定します。
   * @param rightVolume 右音声のボリューム 0.0(最小) - 1.0(最大)の範囲で指定します。
   * @param priority 優先順位
   * @param loop ループ回数を指定します。0でループなし。-1で無限ループとなり、それ以外は指定回数だけループします。<br>
   * 例えば3を指定すると音声が4回再生されます。
   * @param rate 再生速度
   */
  public void play(float leftVolume, float rightVolume, int priority, int loop, float rate) {
    if(mSoundPool != null) {
      // The stream id that play returns is kept for stop.
      mStreamId = mSoundPool.play(mSoundId, leftVolume, rightVolume, priority, loop, rate);
    }
  }

  /**
   * 再生中の音声を停止します。
   */
  public void stop() {
    if(mSoundPool != null) {
      // autoPause pauses every active stream in this pool, not only this sound.
      mSoundPool.autoPause();
      mSoundPool.stop(mStreamId);
    }
  }

  /**
   * 音声をアンロードし、SoundPoolを解放します。
   */
  public void release() {
    if(mSoundPool != null) {
      // The sound is unloaded before the pool is released, because it cannot be unloaded
      // afterwards.
      mSoundPool.unload(mSoundId);
      mSoundPool.release();
    }
  }

  /**
   * SoundPoolのリスナーを設定します。
   *
   * @param listener 読み込み完了時に呼ばれるリスナー
   */
  public void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
    if(mSoundPool != null) {
      mSoundPool.setOnLoadCompleteListener(listener);
    }
  }

  protected SoundPool getSoundPool() {
    return mSoundPool;
  }

  public void setSoundPool(SoundPool soundPool) {
    mSoundPool = soundPool;
  }

  public int getSoundId() {
    return mSoundId;
  }

  public void setSoundId(int soundId) {
    mSoundId = soundId;
  }

  public String getFileName() {
    return mFileName;
  }

  public void setFileName(String fileName) {
    mFileName = fileName;
  }

}
