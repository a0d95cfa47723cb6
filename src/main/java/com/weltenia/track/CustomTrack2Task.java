/*
 * A Runnable that turns params into JSON with Gson, HTML escaping off, has the tracker write it
 * into storageDir under the "custom" label, and passes that write's result on to sendTrackFiles.
 */
package com.weltenia.track;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * Behaves the same as CustomTrackTask and uses the same "custom" label.
 */
class CustomTrack2Task implements Runnable {
	final WelteniaTracker tracker;
	final Map params;

	CustomTrack2Task(final WelteniaTracker tracker, final Map params) {
		this.tracker = tracker;
		this.params = params;
	}

	@Override
	public void run() {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String object = gson.toJson(params);
		String result = this.tracker.writeCrashReport(this.tracker.storageDir, object, "custom");
		this.tracker.sendTrackFiles(this.tracker.storageDir, tracker, result);
	}
}
