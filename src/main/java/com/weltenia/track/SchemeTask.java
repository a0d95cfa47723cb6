/*
 * Sends a POST request to the scheme endpoint, with the body from SchemeBodyWriter and the default
 * request context. When the status is 200, it deletes the "endsession" and "endtime" entries from
 * the tracker's default preferences. The response is then traced under "scheme". Any exception,
 * including a runtime one, is logged and dropped.
 */
package com.weltenia.track;

import android.content.SharedPreferences;

import com.weltenia.track.http.OutputSource;
import com.weltenia.track.http.Request;
import com.weltenia.track.http.Response;
import com.weltenia.track.http.UrlConnectionHttpHandler;
import com.weltenia.track.log.WelteniaDLog;

import java.net.URL;
import java.util.Map;

class SchemeTask implements Runnable {
	final WelteniaTracker tracker;
	final Map params;

	SchemeTask(final WelteniaTracker tracker, final Map params) {
		this.tracker = tracker;
		this.params = params;
	}

	@Override
	public void run() {
		final OutputSource source = new SchemeBodyWriter(this);
		Request request;
		try {
			request = new Request(new URL("https://app.tracker.example/scheme"),
					"POST", null, source, null);
			final UrlConnectionHttpHandler h = new UrlConnectionHttpHandler();
			final Response response = h.execute(request, RequestContext.getDefault());

			// Only 200 counts as success here; a 204, for example, keeps both keys.
			if (response.statusCode == 200) {
				// scheme処理が成功すればendsessionとendtimeを削除
				SharedPreferences pref = tracker.getDefaultPreferences(tracker.appContext);
				// apply() updates the preferences in memory at once and writes to disk in the
				// background.
				pref.edit().remove("endsession").remove("endtime").apply();
			}

			TrackLog.logResponse("scheme", response, this.tracker.packageName, this.tracker.targetSdkVersion);
		} catch (Exception e) {
			// 全ての例外をcatchしてログに出す
			WelteniaDLog.error("WelteniaTrack", e.toString());
		}
	}
}
