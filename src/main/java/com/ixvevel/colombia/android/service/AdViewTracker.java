package com.ixvevel.colombia.android.service;

import android.content.Context;
import android.view.View;

import com.ixvevel.colombia.android.internal.tracking.VisibilityTracker;
import com.ixvevel.colombia.android.network.NetworkClient;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Counts an ad's impression, once, when its view is first seen on screen, and its clicks, by
 * hitting the items' tracking URLs.
 */
public final class AdViewTracker implements VisibilityTracker.VisibilityListener {
	/** The share of a view, in percent, that must be on screen. */
	private static final int VISIBLE_PERCENT = 50;
	static final int TRACKING_RETRIES = 5;
	private static AdViewTracker instance;

	/** One visibility tracker for each screen, by its Activity. */
	private final Map<Context, VisibilityTracker> trackers = new WeakHashMap<Context, VisibilityTracker>();
	private final Map<View, ItemResponse> views = new WeakHashMap<View, ItemResponse>();

	private AdViewTracker() {
	}

	public static synchronized AdViewTracker getInstance() {
		if (instance == null)
			instance = new AdViewTracker();
		return instance;
	}

	/**
	 * Watches view, whose context must be an Activity, until it is seen. Runs on the main thread.
	 */
	void trackView(ItemResponse response, View view) {
		if (response == null)
			return;
		VisibilityTracker tracker = trackers.get(view.getContext());
		if (tracker == null) {
			tracker = new VisibilityTracker(view.getContext());
			tracker.setListener(this);
			trackers.put(view.getContext(), tracker);
		}
		views.put(view, response);
		tracker.track(view, VISIBLE_PERCENT);
	}

	@Override
	public void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews) {
		for (View view : visibleViews) {
			ItemResponse response = views.remove(view);
			trackers.get(view.getContext()).untrack(view);
			if (response == null || response.impressed)
				continue;
			response.impressed = true;
			for (Item item : response.getPaidItems()) {
				for (String url : ((NativeItem) item).impressionTrackers)
					NetworkClient.sendRequest(url, TRACKING_RETRIES, null);
			}
		}
	}

	void onAdClicked(Item item, boolean isUDPClicked) {
		trackClick(item, isUDPClicked);
	}

	/**
	 * Hits the item's click tracking URLs, whether its listener took the click or not.
	 */
	void trackClick(Item item, boolean isUDPClicked) {
		if (!(item instanceof NativeItem))
			return;
		for (String url : ((NativeItem) item).clickTrackers)
			NetworkClient.sendRequest(url, TRACKING_RETRIES, null);
	}

	void trackMediaClick(Item item) {
		trackClick(item, false);
	}

	/**
	 * Stops watching the views of the screen of context.
	 */
	void destroy(Context context) {
		VisibilityTracker tracker = trackers.remove(context);
		if (tracker != null)
			tracker.destroy();
	}
}
