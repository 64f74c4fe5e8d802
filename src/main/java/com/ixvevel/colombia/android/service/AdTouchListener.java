/*
 * Turns a touch on the media ad view into a click: the down position is stored on the view, and an
 * up counts as a tap only if it moved at most 8 pixels on each axis. A VAST ad opens its
 * click-through url, fires its click trackers and records a media click, while other ads record a
 * plain click. The listener is told, and the view closes one second later.
 */
package com.ixvevel.colombia.android.service;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.network.NetworkClient;
import com.ixvevel.colombia.android.vast.VastTrackingEvent;

final class AdTouchListener implements View.OnTouchListener {
	final MediaAdView adView;
	AdTouchListener(MediaAdView adView){
		this.adView = adView;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case (MotionEvent.ACTION_DOWN):
			adView.downX = event.getX();
			adView.downY = event.getY();
			return true;

		case (MotionEvent.ACTION_MOVE):
			return true;

		case (MotionEvent.ACTION_UP):
			float deltaX = Math.abs(event.getX() - adView.downX);
			float deltaY = Math.abs(event.getY() - adView.downY);
			// Example: down at (100, 200) and up at (105, 207) give deltas 5 and 7, which is a
			// tap; up at (110, 200) gives 10 and is ignored.
			if ((deltaX <= 8) && (deltaY <= 8)) {
				if (adView.vastHelper != null) {
					adView.vastHelper.handleClick(Config.getAppContext(),
							adView.vastHelper.getClickThroughUrl());
					if (adView.vastHelper.getClickTrackers() != null) {
						for (VastTrackingEvent trackingEvent : adView.vastHelper
								.getClickTrackers()) {
							// Each click tracker gets its own request.
							NetworkClient.sendRequest(trackingEvent.getUrl(), AdViewTracker.TRACKING_RETRIES, null);
						}
					}
					AdViewTracker.getInstance().trackMediaClick(adView.item);
				} else {
					AdViewTracker.getInstance().trackClick(adView.item, false);
				}
				adView.adListener.onMediaItemClicked(adView.item);
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new AutoCloseRunnable(this), 1000);
			}
			return false;
		default:
			return false;
		}
	}
}
