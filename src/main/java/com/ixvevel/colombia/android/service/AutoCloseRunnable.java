/*
 * Closes the clicked media ad view and reports the close to its ad listener as automatic; the
 * touch listener posts it one second after a tap.
 */
package com.ixvevel.colombia.android.service;

import com.ixvevel.colombia.android.commons.USER_ACTION;

final class AutoCloseRunnable implements Runnable {
	final AdTouchListener touchListener;
	AutoCloseRunnable(AdTouchListener touchListener){
		this.touchListener = touchListener;
	}
	@Override
	public final void run() {
		touchListener.adView.close();
		touchListener.adView.adListener.onMediaItemClosed(touchListener.adView.item, USER_ACTION.AUTO_CLOSED);
	}
}
