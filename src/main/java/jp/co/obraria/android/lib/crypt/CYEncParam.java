/*
 * Mutable holder of four strings and one byte array that carries parameters into and out of the
 * native AESh routines; the array is stored and returned by reference, and the three-argument
 * constructor leaves h and qByte null.
 */
package jp.co.obraria.android.lib.crypt;

public class CYEncParam {
	private String q;
	private byte[] qByte;
	private String h;
	private String nin;
	private String ja;
	public CYEncParam() {

	}
	public CYEncParam( String _nin, String _ja, String _q ) {
		nin = _nin;
		ja = _ja;
		q = _q;
	}
	public void setQ( String _q ) {
		q = _q;
	}
	public void setQByte( byte[] _qByte ) {
		qByte = _qByte;
	}
	public void setH( String _h ) {
		h = _h;
	}
	public void setNIN( String _nin ) {
		nin = _nin;
	}
	public void setJA( String _ja ) {
		ja = _ja;
	}
	
	public String getQ() {
		return q;
	}
	public byte[] getQByte() {
		return qByte;
	}
	public String getH() {
		return h;
	}
	public String getNIN() {
		return nin;
	}
	public String getJA() {
		return ja;
	}
}
