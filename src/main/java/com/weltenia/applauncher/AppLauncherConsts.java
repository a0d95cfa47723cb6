package com.weltenia.applauncher;

import android.os.Build;

/**
 * AppLauncherの定数.
 */
public class AppLauncherConsts {

	public static final String VERSION = "1.0";

	/**
	 * The user agent that prefixes every API request, for example
	 * "AppLauncher/1.0 (Android 15; Pixel)".
	 */
	public static String getUserAgent() {
		return "AppLauncher/" + VERSION + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}
}
