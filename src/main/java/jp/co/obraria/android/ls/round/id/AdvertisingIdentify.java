/*
 * Reads the advertising id and the limit-ad-tracking flag into Device on a background thread, then
 * decides on the UI thread whether a new identifier must be requested. Google's
 * AdvertisingIdClient is reached only by reflection, so this class compiles without that library,
 * and when it is absent Class.forName throws. If no v2 LSID is stored, or the stored ad id, flag
 * or Android ID differ from the current ones, an Http task starts with the same device, content
 * and handler. Otherwise the handler is told SUCCESS at once.
 */
package jp.co.obraria.android.ls.round.id;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.lang.reflect.Method;

import jp.co.obraria.android.ls.round.Content;
import jp.co.obraria.android.ls.round.Device;
import jp.co.obraria.android.ls.round.Settings;
import jp.co.obraria.android.ls.round.http.Http;
import jp.co.obraria.android.ls.round.storage.Reader;

public class AdvertisingIdentify extends AsyncTask<Void, Void, Void>{

	public static final String HTTP_HEADER_KEY_ADID = "X-ADVERTISING-IDENTIFY";
	public static final String HTTP_HEADER_KEY_ADID_FLAG = "X-ADVERTISING-IDENTIFY-FLAG";

	private Context mContext;
	private Device mDevice;
	private Content mContent;
	private LsidHandler mHandler;

	public AdvertisingIdentify(Context context, Device device, Content content, LsidHandler handler) {
		super();
		mContext = context;
		mDevice = device;
		mContent = content;
		mHandler = handler;
	}

	@Override
	protected Void doInBackground(Void... param) {
		String adId = "";
		// These defaults stand when the lookup fails, giving an empty ad id with tracking limited.
		boolean isLimitAdTracking = true;

		try {
			Object advertisingIdClient = invokeStaticMethod("com.google.android.gms.ads.identifier.AdvertisingIdClient", "getAdvertisingIdInfo", new Class[] {Context.class}, mContext);
			adId = (String) invokeInstanceMethod(advertisingIdClient, "getId", null);
			isLimitAdTracking = (Boolean) invokeInstanceMethod(advertisingIdClient, "isLimitAdTrackingEnabled", null);
		} catch (final Throwable e) {
			mDevice.setStatusCode(Settings.AD_ID_FETCH_FAILED);
			// In DEBUG builds the failure is rethrown, so the defaults below are never stored on
			// mDevice.
			if (Settings.DEBUG) {
				throw new Resources.NotFoundException("AdvertisingIdClient is not found.");
			}
		}

		mDevice.setAdId(adId);
		mDevice.setLimitAdTracking(isLimitAdTracking);
		return null;
	}

	@Override
	protected void onPostExecute(Void param) {

		LsIdentify lsIdentifyV2 = Reader.getLsIdentifyV2(mContext);
		if (lsIdentifyV2.isEmpty()) {
			// uuid is not found from shared prefs.
			new Http(mContext, mDevice, mContent, mHandler).execute();
		} else {
			// check device id changed?
			if (isDeviceDifferent(mContext, mDevice)) {
				new Http(mContext, mDevice, mContent, mHandler).execute();
			} else {
				// Reports SUCCESS whatever status mDevice carries, such as AD_ID_FETCH_FAILED.
				if (mHandler != null) mHandler.onEndGenerateIdentify(Settings.SUCCESS);
			}
		}
	}

	/**
	 * Check Android ID changed.
	 *
	 * @param context
	 * @param device
	 * @return if differ is true
	 */
	private boolean isDeviceDifferent(Context context, Device device) {
		// Stays true unless all three checks match: the stored flag, the stored ad id, and the
		// decrypted stored Android ID. A decrypt failure keeps it true, so a new request is made.
		boolean differ = true;
		if (Reader.getLimitAdTracking(context) == device.getLimitAdTracking()
				&& Reader.getAdvertisingIdentify(context).equals(device.getAdId())) {
			try {
				if (device.getEncoder().decrypt(Reader.getAndroidid(context)).equals(device.getAndroidid())) {
					differ = false;
				}
			} catch (Exception e) {
				if (Settings.DEBUG) e.printStackTrace();
				mDevice.setStatusCode(Settings.DECRYPT_FAILED);
			}
		}
		return differ;
	}

	private Object invokeStaticMethod(String className, String methodName, Class[] cArgs, Object... args) throws Exception {
		Class classObject = Class.forName(className);
		return invokeMethod(classObject, methodName, null, cArgs, args);
	}

	public Object invokeInstanceMethod(Object instance, String methodName, Class[] cArgs, Object... args) throws Exception {
		Class classObject = instance.getClass();
		return invokeMethod(classObject, methodName, instance, cArgs, args);
	}

	/**
	 * getMethod finds only public methods, including inherited ones. A null cArgs matches a
	 * no-argument method, and a null instance makes invoke call a static method.
	 */
	private Object invokeMethod(Class classObject, String methodName, Object instance, Class[] cArgs, Object... args) throws Exception {
		Method methodObject = classObject.getMethod(methodName, cArgs);
		return methodObject == null ? null : methodObject.invoke(instance, args);
	}
}
