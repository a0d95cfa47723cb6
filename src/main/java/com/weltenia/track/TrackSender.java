/*
 * Receives a batch of events to send; EndSessionTask passes it a one-element list.
 */
package com.weltenia.track;

import java.util.Collection;

interface TrackSender {
	public abstract void sendTrack(Collection<TrackEvent> events);
}
