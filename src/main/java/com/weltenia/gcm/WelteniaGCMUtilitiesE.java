package com.weltenia.gcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.weltenia.commons.http.WelteniaRequestParams;
import com.weltenia.commons.http.WelteniaThreadHttpClient;

/**
 * The push library's inner workings: the stored registration id, the push server posts, the
 * notification icons, and the dialogs shown when Google Play services are unavailable.
 */
public class WelteniaGCMUtilitiesE {

	public enum GooglePlayStatus {
		USER_REJECTED
	}

	static final String KEY_GOOGLE_PLAY_STATUS = "lib_gcm_google_play_status";
	private static final String KEY_REGISTRATION_ID = "lib_gcm_registration_id";

	private static String userAgent = null;
	static int smallIcon = 0;
	static int largeIcon = 0;
	static int iconBgColor = 0;

	public static void setUserAgent(String ua) {
		userAgent = ua;
	}

	public static void setSmallIcon(Context context, int iconId) {
		smallIcon = iconId;
	}

	public static void setLargeIcon(Context context, int iconId) {
		largeIcon = iconId;
	}

	public static void setIconBgColor(Context context, int color) {
		iconBgColor = color;
	}

	/** The registration id kept by the last registration, "" when there is none. */
	public static String getLocalRegistrationID(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, "");
	}

	static void setLocalRegistrationID(Context context, String registrationId) {
		prefs(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
	}

	public static void deleteLocalRegistrationID(Context context) {
		prefs(context).edit().remove(KEY_REGISTRATION_ID).commit();
	}

	/** Tells the push server that this registration id is removed (call off the UI thread). */
	public static void sendUnregistrationInfo(Context context) {
		post(context, "unregister", getLocalRegistrationID(context), null);
	}

	/**
	 * Posts a registration change to the push server, whose URL is the string resource
	 * LIB_GCM_SERVER_URL, with the user agent set by setUserAgent.
	 */
	static void post(Context context, String action, String registrationId, String uuid) {
		WelteniaRequestParams params = new WelteniaRequestParams("action", action);
		params.put("regid", registrationId);
		params.put("package", context.getPackageName());
		params.put("os", "android");
		if (uuid != null) {
			params.put("uuid", uuid);
		}
		WelteniaThreadHttpClient client = new WelteniaThreadHttpClient();
		if (userAgent != null) {
			client.setUserAgent(userAgent);
		}
		client.post(ResourceHelper.getStringResource("LIB_GCM_SERVER_URL", context), params);
	}

	/** Install / later / reject, shown when Google Play services are unavailable. */
	static Dialog getGooglePlayServiceWarningDialog(int errorCode, Activity activity, Context context) {
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.LIB_GCM_DIALOG_WARNING_TITLE)
				.setMessage(R.string.LIB_GCM_DIALOG_WARNING_BODY)
				.setPositiveButton(R.string.LIB_GCM_DIALOG_WARNING_INSTALL, new GooglePlayDialogClickListener(errorCode, activity, context))
				.setNeutralButton(R.string.LIB_GCM_DIALOG_WARNING_PENDING, new NoOpClickListener())
				.setNegativeButton(R.string.LIB_GCM_DIALOG_WARNING_REJECT, new RejectStatusClickListener(context))
				.create();
	}

	/** Google's own dialog for the error; cancelling it brings the warning back. */
	static Dialog getGooglePlayServiceDialog(int errorCode, Activity activity, Context context) {
		Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, 0);
		dialog.setOnCancelListener(new GooglePlayDialogCancelListener(errorCode, activity, context));
		return dialog;
	}

	static boolean isGooglePlayRejected(Context context) {
		return prefs(context).getInt(KEY_GOOGLE_PLAY_STATUS, -1) == GooglePlayStatus.USER_REJECTED.ordinal();
	}

	/** The library's own state, in the preferences file that RejectStatusClickListener writes. */
	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("lib_gcm", Context.MODE_PRIVATE);
	}

	/** The user's push settings, those of the settings screen. */
	static SharedPreferences settings(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	static boolean isOn(Context context, int keyId) {
		return settings(context).getBoolean(context.getString(keyId), true);
	}
}
