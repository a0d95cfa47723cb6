/*
 * Writes SchemeTask's request body. The tracker's parameter handler writes the map as UTF-8 with
 * format code 4 and the file name "KkHpaHXowW.der". The map is then logged under "scheme", and
 * TrackLog renders code 4 as a query string rather than JSON.
 */
package com.weltenia.track;

import com.weltenia.track.http.OutputSource;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

class SchemeBodyWriter implements OutputSource {
	final SchemeTask task;

	SchemeBodyWriter(final SchemeTask task) {
		this.task = task;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		final BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(out, "UTF-8"));

		this.task.tracker.paramHandler.writeMap(
				this.task.tracker.appContext,
				writer, 
				4, 
				task.params, 
				"KkHpaHXowW.der"
				);
		// Uses code 4 to match the write above, so the trace shows the same format.
		TrackLog.logRequest("scheme", 4, 
				task.params, 
				task.tracker.packageName, 
				task.tracker.targetSdkVersion);
	}
}
