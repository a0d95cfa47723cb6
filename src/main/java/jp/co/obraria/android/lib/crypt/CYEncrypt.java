/*
 * Encryption front end over native code: public methods turn String input into bytes and pass it
 * to private natives. The public-key variants first resolve the named key file through
 * checkLocalDir, copying it out of the pk assets if needed, and return null without calling native
 * code when no path results.
 */
package jp.co.obraria.android.lib.crypt;

import android.content.Context;

import jp.co.obraria.android.lib.crypt.exception.CYCryptException;

public class CYEncrypt extends CYCryptBase {
	
	public String createRandamString( int length ) {
		return nCreateRandamString( length );
	}
	
	public String encryptStringByAES( String key, String iv, String datum ) throws CYCryptException {
		// getBytes uses the platform default charset, so decryption must decode with the same one;
		// a null datum throws NullPointerException here.
		return nEncryptStringByAES(key, iv, datum.getBytes());
	}
	
	/**
	 * With no key or IV arguments the result is a CYEncParam rather than a String, the form
	 * decryptByAESh accepts.
	 */
	public CYEncParam encryptStringByAES( String datum ) throws CYCryptException {
		return nEncryptStringByAESh(datum.getBytes());
	}
	
	public CYEncParam encryptStringByAEStWithPublicKey( Context context, String fileName, String datum ) throws CYCryptException {
		CYEncParam ret = null;
		String pulicKeyPath = checkLocalDir( context, fileName);
		if( pulicKeyPath != null && ! pulicKeyPath.equals("") ) {
			ret = nEncryptStringByAEShWithPublicKey(pulicKeyPath, datum.getBytes());
		}
		return ret;
	}
	
	public String encryptByRSA( byte[] datum ) throws CYCryptException {
		return nEncryptByRSA(datum);
	}
	
	public String encryptByRSAtWithPublicKey( Context context, String fileName, byte[] datum ) throws CYCryptException {
		String ret = null;
		String pulicKeyPath = checkLocalDir( context, fileName);
		if( pulicKeyPath != null && ! pulicKeyPath.equals("") ) {
			ret = nEncryptByRSAWithPublicKey( pulicKeyPath, datum );
		}
		return ret;
	}

	private 	native String nEncryptStringByAES( String key, String iv, byte[] datum ) throws CYCryptException;
	
	private 	native CYEncParam nEncryptStringByAESh( byte[] datum ) throws CYCryptException;
	
	private native CYEncParam nEncryptStringByAEShWithPublicKey( String pubKeyPath, byte[] datum ) throws CYCryptException;
	
	private native String nEncryptByRSA( byte[] datum ) throws CYCryptException;
	
	private native String nEncryptByRSAWithPublicKey( String pubKeyPath, byte[] datum ) throws CYCryptException;
	
	private native String nCreateRandamString( int length );
	
}
