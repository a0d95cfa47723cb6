/*
 * Gathers device identifiers once at construction: SIM serial, subscriber id, Wi-Fi MAC address
 * and Android ID, each changed from null to "" by nullGuard. It also reads the model, the OS
 * release and an id obtained by reflection. The advertising id, its tracking-limit flag and the
 * status code are not read here; callers set them later through the setters. The encoder passed in
 * is only stored and handed back by getEncoder.
 */
package jp.co.obraria.android.ls.round;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import jp.co.obraria.android.ls.round.id.Encoder;

/*
 * デバイス情報を保持するためのクラス
 */

public class Device {
	protected String mIccid;
	protected String mImsi;
	protected String mMacaddr;
	protected String mAndroidid;
	protected String mModel;
	protected String mVersion;
	protected String mGencydid;

	// 広告ID
	private String mAdId;
	/**
	 * Stays false, and mAdId stays null, until the setters are called.
	 */
	private boolean mIsLimitAdTracking;
	
	/**
	 * Holds one of the Settings result codes, such as AD_ID_FETCH_FAILED, and starts at SUCCESS.
	 */
	private int mStatusCode = Settings.SUCCESS;
	
	// 暗号化クラス
	private Encoder mEncoder;
	
	public Device(Context context, Encoder encoder) {
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		mEncoder = encoder;

		mIccid = nullGuard(tel.getSimSerialNumber());
		mImsi = nullGuard(tel.getSubscriberId());
		mMacaddr = nullGuard(wifi.getConnectionInfo().getMacAddress());
		mAndroidid = nullGuard(android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
		// Model and release come straight from Build and are not null-guarded.
		mModel = Build.MODEL;
		mVersion = Build.VERSION.RELEASE;
		
		// Below API level 14 the WelteniaDID lookup is skipped and the value is "".
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mGencydid = "";
		} else {
			try {
				// Calling WelteniaDID by reflection means the class is needed only at run time. Any
				// Throwable, such as a missing class or method or a failed cast, yields "".
				mGencydid = (String) this.invokeStaticMethod(
						"com.weltenia.did.WelteniaDID", 
						"get", 
						new Class[]{Context.class},  
						context);
			} catch (Throwable t) {
				mGencydid = "";
				if (Settings.DEBUG) {
					// When Settings.DEBUG is true, the failure is rethrown as
					// Resources.NotFoundException, so the constructor fails even though mGencydid
					// was already set to "".
					throw new Resources.NotFoundException("WelteniaDID is not found.");
				}
			}
		}
	}

	public Encoder getEncoder() {
		return mEncoder;
	}

	public String getIccid() {
		return mIccid;
	}
	
	public String getImsi() {
		return mImsi;
	}
	
	public String getMacaddr() {
		return mMacaddr;
	}
	
	public String getAndroidid() {
		return mAndroidid;
	}

	public String getGencydid() {
		return mGencydid;
	}
	
	public String getModel() {
		return mModel;
	}

	public String getVersion() {
		return mVersion;
	}
	 
	public String getAdId() {
		return mAdId;
	}

	public boolean getLimitAdTracking() {
		return mIsLimitAdTracking;
	}
	
	public void setAdId(String adId) {
		mAdId = adId;
	}
	
	public void setLimitAdTracking(boolean isLimitAdTracking) {
		mIsLimitAdTracking = isLimitAdTracking;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
	public void setStatusCode(int statusCode) {
		mStatusCode = statusCode;
	}
	
	protected static String nullGuard(String val) {
		// Maps null to "" so the guarded getters never return null; any other string, including
		// "", passes through unchanged.
		return (val == null) ? "" : val;
	}
	
	/**
	 * 指定したクラスの静的メソッドを呼び出す。
	 * @param className 呼び出したいクラスの名前を渡す
	 * @param methodName メソッド名を渡す
	 * @param cArgs メソッド引数クラス。メソッドの引数が無い場合はnew Class[0]のように0サイズの配列を渡す。
	 * @param args メソッド引数に渡す値
	 * @return メソッドの戻り値
	 */
	private Object invokeStaticMethod(String className, String methodName, Class[] cArgs, Object... args) throws Exception {
		Class classObject = Class.forName(className);
		// A null instance makes Method.invoke call the method statically.
		return this.invokeMethod(classObject, methodName, null, cArgs, args);
	}

	private Object invokeMethod(Class classObject, String methodName, Object instance, Class[] cArgs, Object... args) throws Exception {
		// getMethod finds only a public method whose name and exact parameter types match cArgs.
		// Otherwise it throws NoSuchMethodException, which reaches the constructor's catch.
		Method methodObject = classObject.getMethod(methodName, cArgs);
		return (methodObject == null) ? null : methodObject.invoke(instance, args);
	}
}
