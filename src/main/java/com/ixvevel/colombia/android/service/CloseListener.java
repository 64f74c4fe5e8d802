/*
 * Handles the close action of the ad's closeable layout: it cleans up the media ad view and
 * removes it from its activity's window if it is still attached. It then reports a user close, all
 * inside one lock on this listener.
 */
package com.ixvevel.colombia.android.service;

import android.app.Activity;
import android.view.WindowManager;

import com.ixvevel.colombia.android.commons.USER_ACTION;
import com.ixvevel.colombia.android.internal.views.CloseableLayout;

final class CloseListener implements CloseableLayout.OnCloseListener {
	final MediaAdView adView;
	CloseListener(MediaAdView adView){
		this.adView = adView;
	}
	@Override
	public final void onClose() {
		synchronized (this) {
			adView.cleanUp();
			if (adView.getParent() != null) {
				Activity activity = (Activity) adView.context;
				WindowManager windowManager = activity.getWindowManager();
				windowManager.removeView(adView);
			}
			adView.adListener.onMediaItemClosed(adView.item, USER_ACTION.USER_CLOSED);
		}
	}
}
