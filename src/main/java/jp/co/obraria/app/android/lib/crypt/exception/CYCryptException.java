/*
 * Checked exception for the crypt package, passing message and cause unchanged to Exception.
 */
package jp.co.obraria.app.android.lib.crypt.exception;

public class CYCryptException extends Exception {

	public CYCryptException () {
		super();
	}

	public CYCryptException (String detailMessage) {
		super(detailMessage);
	}

	public CYCryptException (String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	/**
	 * The message defaults to the cause's toString when the cause is non-null.
	 */
	public CYCryptException(Throwable throwable) {
		super(throwable);
	}
}
