package com.weltenia.track;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * Behaves the same as CustomEventTaskA and uses the same "custom" label.
 */
class CustomEventTaskB implements Runnable {
	final WelteniaTracker tracker;
	final Map params;

	CustomEventTaskB(final WelteniaTracker tracker, final Map params) {
		this.tracker = tracker;
		this.params = params;
	}

	@Override
	public void run() {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String object = gson.toJson(params);
		String result = WelteniaTracker.access$2900(this.tracker, this.tracker.storageDir, object, "custom");
		WelteniaTracker.access$3100(this.tracker, this.tracker.storageDir, tracker, result);
	}
}
