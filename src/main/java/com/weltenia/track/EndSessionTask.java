/*
 * Builds one event of type "end" and passes it to the sender as a one-element list. The tracker
 * fills the event's fields with the launcher type, unique id, OS details and stored end-session
 * data.
 */
package com.weltenia.track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class EndSessionTask implements Runnable {
	final WelteniaTracker tracker;
	final TrackSender sender;

	EndSessionTask(WelteniaTracker tracker, TrackSender sender) {
		this.tracker = tracker;
		this.sender = sender;
	}

	@Override
	public void run() {
		final java.util.List<TrackEvent> events =
				new ArrayList<TrackEvent>();
		final Map<String, Object> fields = new HashMap<String, Object>();
		final String type = "end";
		// The same type string labels both this field and the event, so the two always agree.
		this.tracker.appendLauncherType(fields, type);
		this.tracker.appendUniqId(fields);
		this.tracker.appendOSInfomation(fields);
		this.tracker.appendStoredEndSession(fields);
		final TrackEvent e = new TrackEvent(fields, type);
		events.add(e);
		if (events != null && events.size() > 0) {
			this.sender.sendTrack(events);
		}
	}
}
