/*
 * Writes IdTask's request body. The tracker's parameter handler writes the map as UTF-8 with
 * format code 5 and the file name "KkHpaHXowW.der". Then the map is logged under "id", and
 * TrackLog renders it as JSON.
 */
package com.weltenia.track;

import com.weltenia.track.http.OutputSource;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

class IdBodyWriter implements OutputSource {
	final IdTask task;

	IdBodyWriter(final IdTask task) {
		this.task = task;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		final BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(out, "UTF-8"));

		this.task.tracker.paramHandler.writeMap(
				this.task.tracker.appContext,
				writer, 
				5, 
				task.params, 
				"KkHpaHXowW.der"
				);
		// Reached only if writeMap did not throw.
		TrackLog.logRequest("id", 5, 
				task.params, 
				task.tracker.packageName, 
				task.tracker.targetSdkVersion);
	}
}
