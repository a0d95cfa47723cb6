package com.weltenia.track;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * Serializes params to JSON and passes the first call's result straight into the second.
 */
class CustomEventTaskA implements Runnable {
	final WelteniaTracker tracker;
	final Map params;

	CustomEventTaskA(WelteniaTracker tracker, Map params) {
		this.tracker = tracker;
		this.params = params;
	}

	@Override
	public void run() {
		// HTML escaping is off, so characters such as < > & = stay literal in the stored JSON.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String object = gson.toJson(params);
		String result = WelteniaTracker.access$2900(this.tracker, this.tracker.storageDir, object, "custom");
		WelteniaTracker.access$3100(this.tracker, this.tracker.storageDir, tracker, result);
	}
}
