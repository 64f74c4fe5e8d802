package com.ixvevel.colombia.android.vast;

/**
 * One tracking URL of a VAST ad, hit when its event happens.
 */
public final class VastTrackingEvent {
	private final String url;

	public VastTrackingEvent(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
