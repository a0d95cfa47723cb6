/*
 * Serializes the parameter map to JSON, passes it to the tracker's writeCrashReport with the label
 * "In-app Billing", then gives the returned string to sendTrackFiles for the same storage
 * directory.
 */
package com.weltenia.track;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

class BillingEventTask implements Runnable {
	final WelteniaTracker tracker;
	final Map params;

	BillingEventTask(final WelteniaTracker tracker, final Map params) {
		this.tracker = tracker;
		this.params = params;
	}

	@Override
	public void run() {
		// With HTML escaping off, characters such as < and = stay literal in the JSON.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String object = gson.toJson(params);
		String result = this.tracker.writeCrashReport(this.tracker.storageDir, object, "In-app Billing");
		this.tracker.sendTrackFiles(this.tracker.storageDir, tracker, result);
	}
}
