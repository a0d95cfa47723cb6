package com.weltenia.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.iid.InstanceID;
import com.weltenia.commons.log.WelteniaDLog;

import java.io.IOException;

import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;

/**
 * Push notifications: registration, the settings screen, and what the last push left behind.
 */
public class WelteniaGCMUtilities extends WelteniaGCMUtilitiesE {

	/** The extras of the tap intent that carry the pushed path and query. */
	static final String EXTRA_PATH = "lib_gcm_path";
	static final String EXTRA_QUERY = "lib_gcm_query";

	public static boolean IS_CUSTOM_PUSH = false;
	public static boolean CUSTOM_PUSH_VIEWED = false;
	public static boolean START_BUTTON_PUSHED = false;
	public static boolean CLOSE_BUTTON_PUSHED = false;
	public static boolean PUSH_BAR_PUSHED = false;
	/** The data of the last push received. */
	public static Bundle NOTIFICATION_PARAM = new Bundle();

	/**
	 * With notifications on and Google Play services available, gets a token for the sender id
	 * (string resource LIB_GCM_SENDERID) off the UI thread, keeps it and posts it to the push
	 * server. With the services unavailable, an activity shows the warning unless it was rejected.
	 */
	public static void runGCM(final Context context, final String auuid, final boolean popgate) {
		if (!isOn(context, R.string.LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION)) {
			return;
		}
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (status != ConnectionResult.SUCCESS) {
			if (context instanceof Activity && !isGooglePlayRejected(context)) {
				getGooglePlayServiceWarningDialog(status, (Activity) context, context).show();
			}
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String token = InstanceID.getInstance(context)
							.getToken(ResourceHelper.getStringResource("LIB_GCM_SENDERID", context), "GCM");
					setLocalRegistrationID(context, token);
					post(context, "register", token, (popgate && auuid != null) ? Codec.encode(auuid) : auuid);
				} catch (IOException e) {
					WelteniaDLog.e("WelteniaGCM", "fail to get token: " + e);
				}
			}
		}).start();
	}

	public static void launchPerfActivity(Context context) {
		Intent intent = new Intent(context, WelteniaGCMPreferenceActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * The path and query that a push tap carries ("" when none); they are taken out of the intent,
	 * so they are read once.
	 */
	public static String parseParametersString(Intent intent) {
		String path = intent.getStringExtra(EXTRA_PATH);
		String query = intent.getStringExtra(EXTRA_QUERY);
		if (path == null && query == null) {
			return "";
		}
		intent.removeExtra(EXTRA_PATH);
		intent.removeExtra(EXTRA_QUERY);
		PUSH_BAR_PUSHED = true;
		return (path == null ? "" : path) + (TextUtils.isEmpty(query) ? "" : "?" + query);
	}

	public static String parseParametersString(Activity activity) {
		return parseParametersString(activity.getIntent());
	}
}
