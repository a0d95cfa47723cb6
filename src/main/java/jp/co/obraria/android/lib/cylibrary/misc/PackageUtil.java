package jp.co.obraria.android.lib.cylibrary.misc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weltenia.commons.misc.WelteniaPackageUtil;

import jp.co.obraria.android.lib.cylibrary.log.DLog;

/**
 * アプリケーションパッケージ関連のユーティリティクラス。
 * 
 */
public class PackageUtil {
    
    private static final String TAG = "CYLibrary.PackageUtil";

    /**
     * アプリケーションがインストールされているかどうか。
     * 
     * @param context
     * @param packageName チェックするアプリケーションのパッケージ名
     * @return installed ? true or false
     */
    public static boolean isInstalled(Context context, String packageName) {
        return WelteniaPackageUtil.isInstalled(context, packageName);
    }
    
    /**
     * Stored in a preferences file named "lib_commons_runcheck_" plus the package name, so each
     * app package keeps its own flag.
     */
    private static String PREF_KEY_FIRSTRUN = "firstrun";

    /**
     * Returns true only on the first call for this preferences file. Every later call returns
     * false until app data is cleared.
     */
    public static boolean isFirstRun(Context context) {
        boolean firstRun = false;
        SharedPreferences mPref = context.getSharedPreferences("lib_commons_runcheck_" + context.getPackageName(),
                Context.MODE_PRIVATE);
        // A missing key defaults to true, which is what marks the first run.
        if (mPref.getBoolean(PREF_KEY_FIRSTRUN, true)) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putBoolean(PREF_KEY_FIRSTRUN, false);
            // commit() writes synchronously, so the flag is already saved when true is returned. A
            // second call right after then sees false.
            editor.commit();
            firstRun = true;
        }
        return firstRun;
    }
    
    /**
     * Launch an activity for the given URL.
     * 
     * @param context
     * @param url
     */
    public static void launchActivity(Context context, String url) {
    	WelteniaPackageUtil.launchActivity(context, url);
    }
    
    /**
     * Launch the main activity of the specified application on the device,
     * if installed, or go to Market page of the application.
     * 
     * @param context
     * @param packageName The package name of the application.
     * @param marketUrl
     */
    public static void launchActivity(Context context, String packageName,
            String marketUrl) {
    	WelteniaPackageUtil.launchActivity(context, packageName, marketUrl);
    }
    
    /**
	 * CY Refererからの呼び出しがあった場合、アトリビュートをファイルに保存する。
	 * 
	 * @param intent
	 */
    public static void trackIfFromCYReferer(Intent intent) {
    	WelteniaPackageUtil.trackIfFromCYReferer(intent);
    }
    
    /**
     * ゲンシーIDによるトラッキングを行う。別名goMarketで呼び出しても、トラッキングが行われる。
     * 
     * @param context
     * @param packageName
     * @param campaign
     */
    public static void goMarket(Context context, String packageName,
            String campaign) {
    	WelteniaPackageUtil.goMarket(context, packageName, campaign);
    }
    
    /**
     * 端末にアプリがチェックし、インストールされていなければMarketに飛ばす。
     * 端末よりアプリがインストールされていればIntentで対象アプリを起動する。
     * 
     * @return アプリを起動した場合：true、アプリをインストールをした場合：false
     */
    public static boolean goApp(Context context, String packageName,
            String campaign) {
    	return WelteniaPackageUtil.goApp(context, packageName, campaign);
    }
    
    /**
     * Returns "" if the package lookup fails. versionName can itself be null.
     */
    public static String getAppVersionName(Context context) {
        // バージョン取得
        final PackageManager pm = context.getPackageManager();
        String aVersionName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            aVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DLog.e(TAG, "fail get version name", e);
        }
        return aVersionName;
    }
    
    /**
     * Returns "0" on lookup failure. Otherwise it is the decimal versionCode, for example 12
     * becomes "12".
     */
    public static String getAppVersionCode(Context context) {
        // バージョン取得
        final PackageManager pm = context.getPackageManager();
        int aVersionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            aVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DLog.e(TAG, "fail get version code", e);
        }
        return String.valueOf(aVersionCode);
    }
}
