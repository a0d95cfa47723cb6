/*
 * Stand-in for the maker's log library (not available): the application log, kept as a JSON array
 * in the app's preferences, and its JSON, Base64-JSON and URL-encoded-JSON forms.
 */
package com.weltenia.commons.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WelteniaApplicationLogManager {

    private static final String PREFS = "weltenia_application_log";
    private static final String KEY = "logs";

    public static synchronized void addLog(Context aContext, String aTitle, String aDetail) {
        WelteniaApplicationLog log = new WelteniaApplicationLog(aTitle, aDetail);
        JSONArray logs = load(aContext);
        try {
            logs.put(new JSONObject().put("timestamp", log.getTimestamp())
                    .put("title", aTitle).put("detail", aDetail));
        } catch (JSONException e) {
            WelteniaDLog.e("WelteniaApplicationLogManager", e.toString());
        }
        prefs(aContext).edit().putString(KEY, logs.toString()).commit();
    }

    public static List<WelteniaApplicationLog> getAllLogs(Context aContext) {
        JSONArray logs = load(aContext);
        List<WelteniaApplicationLog> result = new ArrayList<WelteniaApplicationLog>();
        for (int i = 0; i < logs.length(); i++) {
            JSONObject o = logs.optJSONObject(i);
            result.add(new WelteniaApplicationLog(o.optLong("timestamp"), o.optString("title"), o.optString("detail")));
        }
        return result;
    }

    public static String getAllLogsJsonString(Context aContext) {
        return load(aContext).toString();
    }

    public static String getAllLogsJsonStringBase64Encoded(Context aContext) {
        return Base64.encodeToString(getAllLogsJsonString(aContext).getBytes(), Base64.NO_WRAP);
    }

    public static String getAllLogsJsonStringURLEncoded(Context aContext) {
        try {
            return URLEncoder.encode(getAllLogsJsonString(aContext), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONArray load(Context context) {
        try {
            return new JSONArray(prefs(context).getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
