/*
 * Builds tab-separated debug trace lines for requests and responses and writes them through
 * WelteniaDLog under the tag "WelteniaTrack". Request lines use "-" as the status and render the
 * body by its format code. Response lines use the numeric status and the raw response body.
 */
package com.weltenia.track;

import com.weltenia.track.http.Response;
import com.weltenia.track.log.WelteniaDLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

final class TrackLog {

	/**
	 * Codes other than 4 and 5 fall through the switch and give an empty body; format 3, for
	 * example, logs "body:" with nothing after it.
	 */
	private static String formatBody(int format, Map<String, ?> fields) {
		String res = "";
		switch (format) {
		// 4: クエリ文字列で出す
		case 4:
			res = toQueryString(fields);
			break;
		// 5: JSONで出す
		case 5:
			res = toJson2(fields);
			break;
		}
		return res;
	}

	// 共通フォーマット
	private static String buildTraceLine(String pid, String api,
			String statsuCode, String body, int apiVersion) {
		// For example, pid app, api init, status 200, body {} and version 30 give "[trace_log]
		// pid:app", then tab, "api:init", tab, "status_code:200", tab, "body:{}", tab,
		// "app_sdk_ver:30", and a trailing tab.
		StringBuilder sb = new StringBuilder();
		sb.append("[trace_log]").append(" ").append("pid").append(":")
				.append(pid).append("\t").append("api").append(":").append(api)
				.append("\t").append("status_code").append(":")
				.append(statsuCode).append("\t").append("body").append(":")
				.append(body).append("\t").append("app_sdk_ver").append(":")
				.append(apiVersion).append("\t");
		return sb.toString();
	}

	private static String toQueryString(Map<String, ?> fields) {
		StringBuilder res = new StringBuilder();

		// Keys and values are not URL-encoded, and their order follows the map's own iteration
		// order.
		for (Map.Entry<String, ?> entry : fields.entrySet()) {
			res.append(entry.getKey());
			res.append("=");
			res.append(entry.getValue());
			res.append("&");
		}
		// Removes the single trailing '&', so "a=1&b=2&" becomes "a=1&b=2"; an empty map gives an
		// empty string.
		if (res.length() > 0 && res.charAt(res.length() - 1) == '&') {
			res.deleteCharAt(res.length() - 1);
		}
		return res.toString();
	}

	static void logRequest(final String api, final int bodyFormat,
			final Map<String, Object> body, final String pkgName,
			final int targetSdkVer) {
		String out = buildTraceLine(pkgName, api, "-",
				formatBody(bodyFormat, body), targetSdkVer);
		WelteniaDLog.debug("WelteniaTrack", out);
	}

	static void logResponse(final String api, final Response response,
			final String pkgName, final int targetSdkVer) {
		String out = buildTraceLine(pkgName, api, String.valueOf(response.statusCode),
				response.body, targetSdkVer);
		WelteniaDLog.debug("WelteniaTrack", out);
	}

	/**
	 * Same Gson settings as the tasks, so the logged JSON matches their escaping.
	 */
	private static String toJson2(final Map<String, ?> tags) {
		Gson g = new GsonBuilder().disableHtmlEscaping().create();
		return g.toJson(tags);
	}
}
