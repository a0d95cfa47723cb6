/*
 * Sends an access token, with identifiers, locale, OS, platform and optional custom parameters, as
 * a POST to a fixed HTTPS endpoint on a background thread pool. initializeSharedInstance builds
 * the process-wide tracker: it reads package version data, creates the pool, caches a WebView user
 * agent in Consts and stores the IDs. sharedInstance hands that tracker back. sendTokenToTOKI
 * builds the parameter map on the calling thread, then a pooled task streams it through
 * ParamHandler, logs a masked copy and the response through TrackerLogger, and drops any failure
 * after logging it.
 */
package com.weltenia.track.toki;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.weltenia.track.http.OutputSource;
import com.weltenia.track.http.ParamHandler;
import com.weltenia.track.http.Request;
import com.weltenia.track.http.Response;
import com.weltenia.track.http.UrlConnectionHttpHandler;
import com.weltenia.track.model.CustomParamModel;
import com.weltenia.track.toki.log.WelteniaDLog;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * TOKITracker
 */
public class TOKITracker {

	public static final String TOKI_TAG = "TOKI";

	public static final String REQUEST_TOKI_PARAM_PRATFORM_FB        = "Facebook";

	private static final String TAG = "TOKITracker";

	/**
	 * Empty string when the package lookup fails; used only in trace log lines.
	 */
	private final String appPackageName;

	/**
	 * Pool that runs every send; set once in the constructor and left unset if creating it throws.
	 */
	private Executor publishExecutor;

	private ParamHandler paramHandler;

	/**
	 * Null until initializeSharedInstance returns normally.
	 */
	private static TOKITracker sharedInstance = null;

	private String mUUID = null;

	private String mDUUID = null;

	private String mAUUID = null;

	private Context mContext = null;

	/**
	 * These three fall back to "" and 0 when package info cannot be read, so a failed lookup still
	 * yields a usable tracker.
	 */
	private final String appVersion;
	private final int    appVersionNumber;
	private final int    appTargetSdkVersion;


	private TOKITracker(Context context) {

		mContext = context;

		String tmpVersion = "";
		String tmpPackageName = "";
		int    tmpVersionNumber = 0;
		int    tmpTargetSdkVersion = 0;


		/**
		 * バージョンは取得できずとも処理は続行する
		 * すべてERRORログ出力とする
		 */
		try {
			// Flags 0 requests no extra package data, since only versionName and versionCode are
			// read.
			final PackageInfo pkgInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			tmpVersion = pkgInfo.versionName;
			tmpVersionNumber = pkgInfo.versionCode;
			tmpTargetSdkVersion = context.getApplicationInfo().targetSdkVersion;
			tmpPackageName = mContext.getApplicationContext().getPackageName();
		} catch (Exception e) {
			WelteniaDLog.e(TAG, e.toString());
		}

		// Assigned after the try block so each final field gets exactly one value, whether the
		// lookup succeeded or threw.
		appVersion = tmpVersion;
		appVersionNumber = tmpVersionNumber;
		appTargetSdkVersion = tmpTargetSdkVersion;
		appPackageName = tmpPackageName;

		/**
		 * Http通信関連
		 */
		paramHandler = new ParamHandler();
		// An executor failure is logged rather than rethrown, so construction still completes.
		try {
			publishExecutor = getDefaultPublishExecutor();
		} catch (Exception e) {
			WelteniaDLog.e(TAG, e.toString());
		}

		/**
		 * 内部変数にUserAgentをセット
		 */
		setUserAgent(context);
	}

	/**
	 * TOKITrackerの共有インスタンスを初期化します。このメソッドはシングルトンパターン上、アプリケーション内で先に呼び出されている必要があります。
	 *
	 * @param context アプリケーションのContext
	 * @param uuid MUAのID
	 * @param auuid GencyのpubのID
	 * @param duuid GencyのdevのID
	 * @throws IllegalArgumentException auuidまたはduuidがnullの場合に表出
	 */
	public static TOKITracker initializeSharedInstance(Context context, String uuid, String auuid, String duuid) throws IllegalArgumentException {

		// Each call with both ids replaces any earlier shared instance with a new tracker and a new
		// thread pool; a call that throws keeps the earlier one.
		TOKITracker tracker = new TOKITracker(context);

		// Only auuid and duuid are checked; a null uuid is stored as given.
		if(auuid != null && duuid != null) {
			tracker.setAUUID(auuid);
			tracker.setDUUID(duuid);
			tracker.setUUID(uuid);
		} else {
			throw new IllegalArgumentException("uuid(s) is null.");
		}

		// Published only after the check passes, so a rejected call leaves sharedInstance
		// unchanged.
		sharedInstance = tracker;
		return sharedInstance;
	}

	/**
	 * TOKITrackerのシングルトンインスタンスを返却する
	 *
	 * @return TOKITracker用の共有インスタンス
	 */
	public static TOKITracker sharedInstance() {
		return sharedInstance;
	}

	/**
	 * アクセストークンをTOKIに送信します。<br>
	 *
	 * @param fb_access_token アクセストークン
	 * @param platform プラットホーム
	 * @param callback_url コールバックURL
	 */
	public void sendTokenToTOKI(String fb_access_token, String platform, String callback_url) {
		// A null model makes createTOKIParam skip the custom parameter step.
		sendTokenToTOKI(fb_access_token, platform, callback_url, null);
	}

	/**
	 * アクセストークンをTOKIに送信します。<br>
	 *
	 * @param fb_access_token アクセストークン
	 * @param platform プラットホーム
	 * @param callback_url コールバックURL
	 * @param customParamModel カスタムのパラメータ
	 */
	public void sendTokenToTOKI(String fb_access_token, String platform, String callback_url, final CustomParamModel customParamModel) {
		/**
		 * param生成
		 */
        final Map<String, Object> record = createTOKIParam(fb_access_token, platform, callback_url, customParamModel);

		/**
		 * 通信
		 */
		publishExecutor.execute(new Runnable() {

			@Override
			public void run() {

				// writeTo serializes record with ParamHandler in format 5, the same value
				// TrackerLogger.traceRequest maps to its JSON form, then logs the request.
				final OutputSource json = new OutputSource() {
					@Override
					public void writeTo(OutputStream outputStream) throws IOException {
						BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
						paramHandler.writeMap(mContext, writer, 5, record, "ahceiP5egh.der");
						// アクセストークンはログに出さない
						Map<String, Object> logRecord = new HashMap<String, Object>(record);
						if (logRecord.containsKey("access_token")) {
							logRecord.put("access_token", "***");
						}
                        TrackerLogger.traceRequest(TrackerLogger.API_TYPE_TOKI, 5, logRecord, appPackageName, appTargetSdkVersion);
					}
				};

				// Malformed URL and I/O errors are only logged; the caller gets no result, retry
				// or callback.
				try {
					final Request request = new Request(new URL("https://api.example/prod/fb_token/v1/"), "POST", null, json, null);
					// The user agent comes from Consts, filled by setUserAgent when a tracker is
					// built.
					Response response = new UrlConnectionHttpHandler().execute(request, Consts.getUserAgent());
					WelteniaDLog.d(TOKI_TAG, "Status Code = " + response.statusCode + ", isSuccess Code = " + response.isSuccess() + ", body = " + response.body);
                    TrackerLogger.traceResponse(TrackerLogger.API_TYPE_TOKI, response, appPackageName, appTargetSdkVersion);
				} catch (MalformedURLException  e) {
                    WelteniaDLog.e(TOKI_TAG, e.toString());
				} catch (IOException e) {
                    WelteniaDLog.e(TOKI_TAG, e.toString());
				}
			}
		});
	}

	/**
	 * callback_url is omitted when null, but access_token and platform are stored even when null.
	 * Custom parameters are applied last. IDs are read at call time, so setter changes affect only
	 * later sends.
	 */
	private Map<String, Object> createTOKIParam(String fb_access_token, String platform, String callback_url, final CustomParamModel customParamModel) {

		final Map<String, Object> record = new HashMap<String, Object>();

		// id
		DataFormatter.appendIDValue(mContext, record, getAUUID(), getDUUID(), getUUID());

		// locale
		DataFormatter.appendLocaleInformationValue(record, false);

		// fb_access_token(access_token)
		record.put("access_token", fb_access_token);

		// callback_url
		if(callback_url != null) {
            record.put("callback_url", callback_url);
        }

		// os
        DataFormatter.appendOSValue(record, "Android");

		// platform
		record.put("platform", platform);

		if(null != customParamModel) {
		    DataFormatter.appendCustomParam(record, customParamModel);
		}

		return record;
	}

	/**
	 * Pool size equals the processor count, for example 4 threads on a 4-core device. Protected,
	 * so a subclass can supply a different executor.
	 */
	protected Executor getDefaultPublishExecutor() throws Exception {
		int procCount = Runtime.getRuntime().availableProcessors();
		return Executors.newFixedThreadPool(procCount);
	}

	private static void setUserAgent(Context context) {
		// The user agent is cached process-wide, so only the first tracker creates a WebView to
		// read it.
		if(Consts.getUserAgent() == null) {
			Consts.setUserAgent(new WebView(context.getApplicationContext()).getSettings().getUserAgentString());
		}
	}

	public String getAUUID() {
		return mAUUID;
	}

	/**
	 * The ID setters change only records built by later sends; a map already queued keeps its
	 * values.
	 */
	public void setAUUID(String mAUUID) {
		this.mAUUID = mAUUID;
	}

	public String getUUID() {
		return mUUID;
	}

	public void setUUID(String mUUID) {
		this.mUUID = mUUID;
	}

	public String getDUUID() {
		return mDUUID;
	}

	public void setDUUID(String mDUUID) {
		this.mDUUID = mDUUID;
	}

	public Context getContext() {
		return mContext;
	}
}
