/*
 * Shared constants: the debug switch, stored-value key names, the status codes kept in Device, and
 * the API base URL.
 */
package jp.co.obraria.android.ls.round;

/*
 * 定数を定義したクラス
 */

public class Settings {
	/**
	 * DEBUG is mutable. It switches the API host and makes Device's constructor throw when
	 * WelteniaDID is unavailable.
	 */
	public static boolean DEBUG			= false;

	public static final String BASIC_AUTH_PASSWORD          = "YOUR_BASIC_AUTH_CREDENTIALS";

	public static final String DEVICE_ID_SAVE				= "lsid_store_20160907_firstcommit";
	public static final String KEY_LSID						= "lsid_key_20160907_firstcommit";
	public static final String KEY_LSID_V2					= "lsid_key_v2_20170321_firstcommit";
	public static final String KEY_ANDROIDID				= "androidid_ket_20170321_firstcommit";

	public static final String KEY_ADID_FLAG				= "advertisingid_flag_key_20170411_firstcommit";
	public static final String KEY_ADID						= "advertisingid_key_20170411_firstcommit";

	// エラーパターン
	public static final int SUCCESS							= 0;
	/**
	 * These codes are stored through Device.setStatusCode; a Device starts at SUCCESS.
	 */
	public static final int AD_ID_FETCH_FAILED				= 100;
	public static final int DECRYPT_FAILED					= 101;
	public static final int ENCRYPT_FAILED					= 102;
	public static final int JSON_FAILED						= 103;
	public static final int TIME_OUT_FAILED					= 104;

	// URL
	public static String getApiUrl() {
		// DEBUG is read on every call, so changing it at run time changes the host returned by
		// later calls.
		return (DEBUG) ? "https://t-app-ns.ls.example" :
						 "https://app-ns.ls.example";
	}
}
