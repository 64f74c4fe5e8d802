package com.ixvevel.colombia.android.service;

import android.view.ViewTreeObserver;

/** 
 * Implementation of {@link ViewTreeObserver.OnScrollChangedListener}
 * set during the attach event
 * of the {@link InlineVideoView} viewTree observer
 * called whenever user scrolls the screen
 */
final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	final InlineVideoView view;
	ScrollListener(InlineVideoView videoView){
		view = videoView;
	}
	@Override
	public final void onScrollChanged() {
		// Skipped after autoPause until resume, so scrolling cannot restart a video the host has
		// paused.
		if (view.autoResumeEnabled)
			view.updateAutoPause();
	}
}
