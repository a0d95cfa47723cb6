/*
 * Sends a POST request to the id endpoint. IdBodyWriter supplies the body, and a new
 * UrlConnectionHttpHandler sends it with the default request context. The response status and body
 * are traced under "id". A bad URL or an I/O failure is logged as an error under "WelteniaTrack"
 * and goes no further, so the caller gets no exception.
 */
package com.weltenia.track;

import com.weltenia.track.http.OutputSource;
import com.weltenia.track.http.Request;
import com.weltenia.track.http.Response;
import com.weltenia.track.http.UrlConnectionHttpHandler;
import com.weltenia.track.log.WelteniaDLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

class IdTask implements Runnable {
	final WelteniaTracker tracker;
	final Map params;

	IdTask(final WelteniaTracker tracker, final Map params) {
		this.tracker = tracker;
		this.params = params;
	}

	@Override
	public void run() {
		final OutputSource source = new IdBodyWriter(this);
		Request request;
		try {
			request = new Request(new URL("https://app.tracker.example/id"), "POST",
					null, source, null);
			final UrlConnectionHttpHandler h = new UrlConnectionHttpHandler();
			final Response response = h.execute(request, RequestContext.getDefault());

			// Skipped whenever execute throws, so a failed send leaves only the error line.
			TrackLog.logResponse("id", response, this.tracker.packageName, this.tracker.targetSdkVersion);
		} catch (MalformedURLException e) {
			WelteniaDLog.error("WelteniaTrack", e.toString());
		} catch (IOException e) {
			WelteniaDLog.error("WelteniaTrack", e.toString());
		}
	}
}
