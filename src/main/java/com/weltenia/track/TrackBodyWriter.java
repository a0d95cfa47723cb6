/*
 * Writes one event's fields as a request body through the tracker's parameter handler, using
 * format code 5 and the file name "KkHpaHXowW.der" in UTF-8. Then it logs those fields under
 * "track" as JSON. The event's own map is used as it is.
 */
package com.weltenia.track;

import com.weltenia.track.http.OutputSource;
import com.google.gson.GsonBuilder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

class TrackBodyWriter implements OutputSource {
	final WelteniaTracker tracker;
	final TrackEvent event;

	TrackBodyWriter(WelteniaTracker tracker, TrackEvent event) {
		this.tracker = tracker;
		this.event = event;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		Map<String, Object> fields = event.getFields();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out,
				"UTF-8"));
		new GsonBuilder().disableHtmlEscaping().create();

		tracker.paramHandler.writeMap(
				tracker.appContext,
				writer, 
				5, 
				fields, 
				"KkHpaHXowW.der"
				);
		// Skipped if writeMap throws, so only fields that were written get traced.
		TrackLog.logRequest("track", 5, 
				fields, 
				tracker.packageName, 
				tracker.targetSdkVersion);
	}
}
