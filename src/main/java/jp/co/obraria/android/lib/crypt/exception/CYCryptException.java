/*
 * Checked exception declared by the AES and RSA wrappers and natives; each constructor passes
 * straight to Exception's.
 */
package jp.co.obraria.android.lib.crypt.exception;

public class CYCryptException extends Exception {
	 
	public CYCryptException() {
		super();
	}

	public CYCryptException( String message ) {
		super(message);
	}

	public CYCryptException( String message, Throwable cause ) {
		super(message, cause);
	}

	public CYCryptException( Throwable cause ) {
		super(cause);
	}
}
