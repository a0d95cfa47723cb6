/*
 * Decryption front end over native code: each public decrypt method passes its arguments unchanged
 * to a private native counterpart, and the media methods are native themselves. Extending
 * CYCryptBase makes its static block load the library before any of these natives run. The AESh
 * variants take the CYEncParam bundle that CYEncrypt's one-argument encryptStringByAES and its
 * public-key variant produce, while the key-and-IV variants take the key, IV and raw bytes
 * directly.
 */
package jp.co.obraria.android.lib.crypt;

import android.media.MediaPlayer;
import android.media.SoundPool;

import jp.co.obraria.android.lib.crypt.exception.CYCryptException;

public class CYDecrypt extends CYCryptBase {

	public String decryptStringByAES( String key, String iv, byte[] datum ) throws CYCryptException {
		return nDecryptStringByAES(key, iv, datum);
	}
	
	public byte[] decryptByAES( String key, String iv, byte[] datum ) throws CYCryptException {
		return nDecryptByAES(key, iv, datum);
	}
	
	public String decryptStringByAESh( CYEncParam param ) throws CYCryptException {
		return nDecryptStringByAESh( param );
	}
	
	public byte[] decryptByAESh( CYEncParam param ) throws CYCryptException {
		return nDecryptByAESh( param );
	}
	
	/**
	 * Takes the String form that CYEncrypt.encryptByRSA returns and yields raw bytes.
	 */
	public byte[] decryptByRSA( String datum ) throws CYCryptException {
		return nDecryptByRSA( datum );
	}
	
	private native String nDecryptStringByAES( String key, String iv, byte[] datum ) throws CYCryptException;
	
	private native byte[] nDecryptByAES( String key, String iv, byte[] datum ) throws CYCryptException;
	
	private native String nDecryptStringByAESh( CYEncParam param) throws CYCryptException;
	
	private native byte[] nDecryptByAESh( CYEncParam param) throws CYCryptException;
	
	private native byte[] nDecryptByRSA( String datum ) throws CYCryptException;
	
	private native byte[] nDecryptByRSAWithPublicKey( String pubKeyPath, String datum ) throws CYCryptException;
	
	/**
	 * Bound directly in native code with no Java wrapper; callers get the MediaPlayer,
	 * CYDecMediaPlayer or CYDecSoundPool straight from the library.
	 */
	public native MediaPlayer CYLoadMediaPlay( String filePath );
	public native MediaPlayer CYLoadMediaPlayFromEncrypted( String filePath );
	public native MediaPlayer CYLoadMediaPlayFromEncryptedWithListener( String filePath, MediaPlayer.OnPreparedListener listener );
	public native CYDecMediaPlayer CYLoadMediaPlayFromEncryptedWithListenerNrd( String filePath, MediaPlayer.OnPreparedListener listener );
	public native void CYLoadMediaPlayRemove( String filePath );
	public native CYDecSoundPool CYLoadSoundPoolFromEncryptedWithListener( String filePath, SoundPool.OnLoadCompleteListener listener );
	
}
