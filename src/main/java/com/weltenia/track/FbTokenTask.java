/*
 * Sends a POST request to the token endpoint. FbTokenBodyWriter supplies the body, and a fresh
 * UrlConnectionHttpHandler sends it with the default request context. The status, success flag and
 * body are then debug-logged and traced under the tag "TOKI". A bad URL or a failed send is logged
 * as an error and goes no further, so run throws no checked exception to the code that calls it.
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

class FbTokenTask implements Runnable {
	final WelteniaTracker tracker;
	final Map params;

	FbTokenTask(final WelteniaTracker tracker, final Map params) {
		this.tracker = tracker;
		this.params = params;
	}

	@Override
	public void run() {
		final OutputSource source = new FbTokenBodyWriter(this);
		Request request;
		try {
			request = new Request(
					new URL("https://tracking-api.example/prod/fb_token/v1/"),
					"POST",
					null, source, null);
			final UrlConnectionHttpHandler h = new UrlConnectionHttpHandler();
			final Response response = h.execute(request, RequestContext.getDefault());
			WelteniaDLog.debug("TOKI", "Status Code = " + response.statusCode
					+ ", isSuccess Code = " + response.isSuccess() 
					+ ", body = " + response.body);

			TrackLog.logResponse("TOKI", response, this.tracker.packageName, this.tracker.targetSdkVersion);
		} catch (MalformedURLException e) {
			WelteniaDLog.error("TOKI", e.toString());
		} catch (IOException e) {
			WelteniaDLog.error("TOKI", e.toString());
		}
	}
}
