/*
 * Pairs a field map with a type string; getFields hands back the same map, not a copy.
 */
package com.weltenia.track;

import java.util.Map;

class TrackEvent {
	private Map<String, Object> fields;
	private String type;

	public TrackEvent(Map<String, Object> fields, String type) {
		this.fields = fields;
		this.type = type;
	}

	public Map<String, Object> getFields() {
		return this.fields;
	}
}
