/*
 * Writes FbTokenTask's request body: the tracker's parameter handler writes the task's map to the
 * stream as UTF-8, using format code 5 and the file name "ahceiP5egh.der". The map is then logged
 * under "TOKI", which TrackLog renders as JSON for code 5.
 */
package com.weltenia.track;

import com.weltenia.track.http.OutputSource;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

class FbTokenBodyWriter implements OutputSource {
	final FbTokenTask task;

	FbTokenBodyWriter(final FbTokenTask task) {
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
				"ahceiP5egh.der"
				);
		// Runs only after writeMap returns, so a failed write throws before any trace line is
		// logged.
		TrackLog.logRequest("TOKI", 5, 
				task.params, 
				task.tracker.packageName, 
				task.tracker.targetSdkVersion);
	}
}
