/*
 * Helpers for the social library: reading the app's version name, building the X-CY-IDENTIFY
 * header value, uploading the collected app log, and finding the main activity class. sendAppLog
 * ties the first two together, putting the version name in the User-Agent and the identify value
 * in a header on an asynchronous POST of every stored log.
 */
package jp.co.obraria.android.lib.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import jp.co.obraria.app.android.lib.applauncher.AppLauncherConsts;
import jp.co.obraria.app.android.lib.commons.http.AsyncHttpClient;
import jp.co.obraria.app.android.lib.commons.http.AsyncHttpResponseHandler;
import jp.co.obraria.app.android.lib.commons.http.RequestParams;
import jp.co.obraria.app.android.lib.commons.log.ApplicationLogManager;
import jp.co.obraria.app.android.lib.commons.log.DLog;
import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;
import jp.co.obraria.app.android.lib.cybirdid.ObrariaCommonUserId;

import org.apache.http.Header;

@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
public class Utils {
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			String pkg = context.getPackageName();
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
			versionName = pInfo.versionName;
		} catch (Exception e) {
			ApplicationLogManager.addLog(context, Consts.TAG_IAB,
					"Utils#getVersionName() Exception: " + e.getMessage());
			// Any failure, including an unknown package, falls back to "1.0" after logging, so
			// callers never see an exception.
			versionName = "1.0";
		}
		return versionName;
	}

	public static String formatCyIdentify(String uuid) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// Current time in the device's default time zone as 14 digits; uuid abc gives abc__
		// followed by those digits before encoding.
		String date = sdf.format(new Timestamp(new Date().getTime()));
		String cyID = uuid + "__" + date;

		String ret = Codec.encode(cyID);
		return ret;
	}

	public static void sendAppLog(final Context context) {
		String encodedString = ApplicationLogManager
				.getAllLogsJsonStringBase64Encoded(context);
		RequestParams params = new RequestParams();
		// The whole Base64 JSON log goes in a single form field named q.
		params.put("q", encodedString);
		String uuid = ObrariaCommonUserId.get(context);
		AsyncHttpClient c = new AsyncHttpClient();
		c.setUserAgent(AppLauncherConsts.getUserAgent() + Consts.UA_SUFFIX
				+ getVersionName(context));

		c.addHeader("X-CY-IDENTIFY", formatCyIdentify(uuid));
		DLog.d(Consts.TAG, "ua:" + AppLauncherConsts.getUserAgent());
		DLog.d(Consts.TAG, "Consts.LOG_API: " + Consts.LOG_API);
		DLog.d(Consts.TAG, "encodedString: " + encodedString);
		c.post(Consts.LOG_API, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] content) {
				DLog.d("SENDLOG_RESULT", "statusCode: " + statusCode);
				DLog.d("SENDLOG_RESULT", "content: " + new String(content));
				// Runs on the response callback with the captured context, which is why the
				// parameter is final.
				Toast.makeText(context, R.string.lib_social_sent_applog, Toast.LENGTH_SHORT).show();
			}

			// Failures are ignored: no retry, log or message.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			}
		});
	}

    public static Class<?> getMainActivityClass(Context context) {
        try {
            // GET_META_DATA is required, otherwise metaData is null and the default class is
            // always returned.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String s : keys) {
                    // Case-insensitive key match, so CustomMainActivity also counts; the first
                    // matching key in the set's iteration order wins.
                    if (s.equalsIgnoreCase("custommainactivity")) {
                        String mainActivityName = bundle.getString(s);
                        Class<?> activityClass = Class.forName(mainActivityName);
                        return activityClass;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            DLog.e(Consts.TAG, e.getMessage());
        } catch (ClassNotFoundException e) {
            DLog.e(Consts.TAG, e.getMessage());
        }
        // Reached when meta-data is missing, no key matches, or the package lookup or class load
        // fails.
        return MainActivity.class;
    }
}
