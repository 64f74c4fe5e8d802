// Stand-in for Google Analytics' Tracker: keeps the hits sent to it.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final String trackingId;
	private boolean advertisingIdCollection;
	private String screenName;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	/** The screen of the hits sent after it */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(hit);
		if (screenName != null)
			sent.put("&cd", screenName);
		hits.add(sent);
	}

	public List<Map<String, String>> getHits() {
		return hits;
	}
}
