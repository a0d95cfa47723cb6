/*
 * Static helpers for the social library: reading the app's version name, posting the application
 * log to a server, picking the launch activity class from manifest meta-data, reading an asset as
 * text, and making random alphanumeric strings. sendAppLog builds its user agent from
 * getVersionName, so a failed version lookup shows up there as "1.0". The three lookup helpers
 * catch their own exceptions, record them through Consts.saveException and return a fallback value
 * instead of throwing.
 */
package jp.co.obraria.android.lib.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Set;

import jp.co.obraria.android.lib.cylibrary.http.AsyncHttpClient;
import jp.co.obraria.android.lib.cylibrary.http.AsyncHttpResponseHandler;
import jp.co.obraria.android.lib.cylibrary.http.RequestParams;
import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.lib.cylibrary.launcher.CyLauncherManager;
import jp.co.obraria.android.lib.cylibrary.log.ApplicationLogManager;
import jp.co.obraria.android.lib.cylibrary.log.DLog;

import org.apache.http.Header;

@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
public class Utilities {

    /**
     * ユーティリティクラス
     */

    // versionNameを取得
    public static String getVersionName(Context context) {
        // Fallback returned when the package lookup throws.
        String versionName = "1.0";

        try {
            // Looks up this app's own package, so versionName is the one declared in its manifest.
            versionName = context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (Exception e) {
            // バージョン取得では例外がスローされないはずだが一応
            Consts.saveException(e);
            ApplicationLogManager.addLog(context, Consts.TAG_IAB,
                "Utils#getVersionName() Exception: " + e.getMessage());
        }

        return versionName;
    }

    // ApplicationLogをサーバーに送信する
    public static void sendAppLog(final Context context) {
        // The whole log goes out in one request, as a single Base64-encoded JSON string under
        // parameter "q".
        String encodedString = ApplicationLogManager
            .getAllLogsJsonStringBase64Encoded(context);
        RequestParams params = new RequestParams();
        params.put("q", encodedString);
        AsyncHttpClient httpClient = new AsyncHttpClient();

        // For example, with a failed version lookup the agent is the launcher's agent, then
        // UA_SUFFIX, then "1.0".
        String ua = CyLauncherManager.getInstance().getUserAgent()
            + Consts.UA_SUFFIX + Utilities.getVersionName(context);
        httpClient.setUserAgent(ua);
        // The header named by Consts.CY_IDENTIFY carries the UUID that UserId returns for this
        // context.
        httpClient.addHeader(Consts.CY_IDENTIFY,
                UserId.getUuidWithPopGate(context));

        DLog.d(Consts.TAG, "ua:" + CyLauncherManager.getInstance().getUserAgent());
        DLog.d(Consts.TAG, "Consts.LOG_API: " + Consts.LOG_API);
        DLog.d(Consts.TAG, "encodedString: " + encodedString);

        // The post is asynchronous, so this method returns before any response; the toast in
        // onSuccess uses the context captured by the handler.
        httpClient.post(Consts.LOG_API, params,
            new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                    byte[] content) {
                    DLog.d("SENDLOG_RESULT", "statusCode: " + statusCode);
                    DLog.d("SENDLOG_RESULT", "content: " + new String(content));

                    // 正常にログを送信できたということなのでアラート
                    Toast.makeText(context, R.string.lib_social_sent_applog,
                        Toast.LENGTH_SHORT).show();
                }

                // A failed send shows nothing and logs nothing.
                @Override
                public void onFailure(int statusCode, Header[] headers,
                    byte[] content, Throwable error) {
                }
            });
    }

    // Scans manifest meta-data for a key equal to "custommainactivity", ignoring case, and loads
    // the class named by its string value. It falls back to MainActivity when there is no
    // meta-data or no such key, or when the package or class lookup fails.
    public static Class<?> getMainActivityClass(Context context){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;

            if(bundle != null){
                Set<String> keySet = bundle.keySet();
                for(String key : keySet){
                    // Case is ignored, so a key such as "customMainActivity" also matches.
                    if(key.equalsIgnoreCase("custommainactivity")){
                        String classId = bundle.getString(key);
                        return Class.forName(classId);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Consts.saveException(e);
            DLog.e(Consts.TAG, e.getMessage());
        } catch (ClassNotFoundException e) {
            Consts.saveException(e);
            DLog.e(Consts.TAG, e.getMessage());
        }

        return MainActivity.class;
    }

    // Returns the asset's text with a "\n" after every line, so an asset "a\nb" gives "a\nb\n". If
    // the open fails the result is "", and if reading fails part way it is the lines read so far.
    public static String getAssetsFile(Context context, String filename) {
        String result = "";
        InputStream is = null;
        BufferedReader br = null;

        try {
            try {
                is = context.getAssets().open(filename);
                br = new BufferedReader(new InputStreamReader(is));

                String line = "";
                while( (line = br.readLine()) != null){
                    result += line + "\n";
                }
            } finally {
                if(is != null) is.close();
                if(br != null) br.close();
            }
        } catch (Exception e) {
            Consts.saveException(e);
        }

        return result;
    }

    // Each of the strLength characters is picked uniformly from the 62 letters and digits with a
    // fresh java.util.Random. A length of zero or less gives "".
    public static String createRandomString(int strLength){
        String txtStr  = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        String rndStr  = "";
        char[] txtCr   = txtStr.toCharArray();

        Random r = new Random();
        for(int i = 0; i < strLength; i++){
            rndStr  += String.valueOf(txtCr[r.nextInt(txtStr.length())]);
        }

        return rndStr;
    }

}
