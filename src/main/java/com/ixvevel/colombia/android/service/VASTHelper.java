package com.ixvevel.colombia.android.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;
import com.ixvevel.colombia.android.internal.tracking.UrlResolver;
import com.ixvevel.colombia.android.vast.VastTrackingEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The VAST part of a media item, its "vast" object: the media file, the click-through page
 * ("clickThrough") and the tracking URLs of its events ("trackers", by event: "click", "mute",
 * "unmute").
 */
final class VASTHelper {
	private final String mediaFileUrl;
	private final String clickThroughUrl;
	private final JSONObject trackers;

	VASTHelper(String mediaFileUrl, JSONObject vast) {
		this.mediaFileUrl = mediaFileUrl;
		this.clickThroughUrl = vast.optString("clickThrough", null);
		this.trackers = vast.optJSONObject("trackers");
	}

	String getMediaFileUrl() {
		return mediaFileUrl;
	}

	String getClickThroughUrl() {
		return clickThroughUrl;
	}

	/**
	 * The tracking URLs of the event, or null when the item has none.
	 */
	List<VastTrackingEvent> getTrackers(String event) {
		JSONArray urls = trackers == null ? null : trackers.optJSONArray(event);
		if (urls == null)
			return null;
		List<VastTrackingEvent> events = new ArrayList<VastTrackingEvent>();
		for (int i = 0; i < urls.length(); i++)
			events.add(new VastTrackingEvent(urls.optString(i)));
		return events;
	}

	Iterable<VastTrackingEvent> getClickTrackers() {
		return getTrackers("click");
	}

	/**
	 * Opens the click-through page in the browser.
	 */
	void handleClick(Context context, String url) {
		if (StringUtils.isEmpty(url))
			return;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlResolver.resolve(url)));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.error("[Colombia]-aos:3.2.0", "Unable to open " + url, e);
		}
	}
}
