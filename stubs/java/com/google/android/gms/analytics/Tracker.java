// Stand-in for Google Analytics' Tracker (proguarded member names): keeps the hits sent to it.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final String trackingId;
	private boolean advertisingIdCollection;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/** enableAdvertisingIdCollection */
	public void a(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	public void send(Map<String, String> hit) {
		hits.add(hit);
	}

	public List<Map<String, String>> getHits() {
		return hits;
	}
}
