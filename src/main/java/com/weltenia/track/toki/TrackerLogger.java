/*
 * Formats request and response trace lines and writes them as debug logs under the tag
 * "TOKITracker". Each line is a prefix followed by tab-separated key:value pairs for package, API
 * type, status code, body and target SDK. Requests use "-" as the status and serialize the record
 * map by version.
 */
package com.weltenia.track.toki;

import com.weltenia.track.http.Response;
import com.weltenia.track.toki.log.WelteniaDLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

final class TrackerLogger {
    public static final String API_TYPE_TOKI = "TOKI";
    public static final String API_TYPE_INIT = "init";
    public static final String API_TYPE_TRACK = "track";
    public static final String API_TYPE_SCHEME = "scheme";

    private static final String PREFIX = "[trace_log]";
    private static final String KEY_PID = "pid";
    private static final String KEY_API = "api";
    private static final String KEY_STATUS_CODE = "status_code";
    private static final String KEY_BODY = "body";
    private static final String KEY_APP_SDK_VER = "app_sdk_ver";
    private static final String KEY_WELTENIA_VER = "weltenia_ver";

    static void traceRequest(String apiType, int version, Map<String, Object> records, String appPackageName, int appTargetSdkVersion) {
        final String s = buildMessage(appPackageName, apiType, "-", convertToString(version, records), appTargetSdkVersion);
        WelteniaDLog.d("TOKITracker", s);
    }

    static void traceResponse(String apiType, Response response, String appPackageName, int appTargetSdkVersion) {
        // A null body or package name is appended as the text "null".
        final String s = buildMessage(appPackageName, apiType, String.valueOf(response.statusCode), response.body, appTargetSdkVersion);
        WelteniaDLog.d("TOKITracker", s);
    }

    private static String buildMessage(String appPackageName, String apiType, String statusCode, String body, int appTargetSdkVersion) {

        StringBuilder sb = new StringBuilder();
        // For example: "[trace_log]
        // pid:app.pkg\tapi:TOKI\tstatus_code:200\tbody:{...}\tapp_sdk_ver:28\t", trailing tab
        // included.
        sb.append(PREFIX).append(" ")
                .append(KEY_PID).append(":").append(appPackageName).append("\t")
                .append(KEY_API).append(":").append(apiType).append("\t")
                .append(KEY_STATUS_CODE).append(":").append(statusCode).append("\t")
                .append(KEY_BODY).append(":").append(body).append("\t")
                .append(KEY_APP_SDK_VER).append(":").append(appTargetSdkVersion).append("\t");

        return sb.toString();
    }

    private static String convertToString(int version, Map<String, Object> records) {
        String sendData = "";
        // Version 4 gives a query string and version 5 gives JSON; any other version yields an
        // empty body.
        switch (version) {
            case 4:
                sendData = getQueryString(records);
                break;
            case 5:
                sendData = getGsonString(records);
                break;
        }
        return sendData;
    }

    /**
     * Pairs follow the map's iteration order, unordered for a HashMap, and values use toString
     * without URL encoding, so {a=1, b=x} gives "a=1&b=x".
     */
    private static String getQueryString(Map<?, ?> params) {
        final StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        // Drops the final "&"; an empty map yields "".
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '&') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private static String getGsonString(Map<?, ?> records) {
        final Gson g = new GsonBuilder().disableHtmlEscaping().create();
        return g.toJson(records);
    }
}
