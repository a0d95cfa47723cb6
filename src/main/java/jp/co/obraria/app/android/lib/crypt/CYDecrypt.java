package jp.co.obraria.app.android.lib.crypt;

import android.media.MediaPlayer;

/**
 * Java front for the media loaders of the native library that CYCryptBase loads. The native method
 * names and signatures are bound to JNI symbols, so renaming them breaks linking.
 */
public class CYDecrypt extends CYCryptBase {

  /**
   * A prepared player on the encrypted sound file; a file that can't be loaded throws.
   */
  public native MediaPlayer CYLoadMediaPlayFromEncrypted(String filePath);

  /**
   * Same, with the key that the file was encrypted with.
   */
  public native MediaPlayer CYLoadMediaPlayFromEncryptedWithKey(String filePath, String key);
}
