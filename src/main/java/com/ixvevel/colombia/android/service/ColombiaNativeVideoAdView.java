package com.ixvevel.colombia.android.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Video-ad variant: plays the item's video in the media view and counts its impression and its
 * clicks. Call commit after setItem and setMediaView. The video pauses while the view's window is
 * hidden and is released when the view leaves the window.
 */
public final class ColombiaNativeVideoAdView extends FrameLayout {
	private boolean commitFlag;
	private RelativeLayout mediaView;
	private InlineVideoView videoView;
	Item nativeAd;

	public ColombiaNativeVideoAdView(Context context) {
		super(context);
	}

	public ColombiaNativeVideoAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Guarded by commitFlag so it takes effect only once. nativeAd and the media view must already
	 * be set.
	 */
	public final synchronized void commit() {
		if (!commitFlag) {
			commitFlag = true;
			videoView = new InlineVideoView(getContext(), mediaView, this);
			videoView.setItem(nativeAd);
			videoView.attach();
			AdViewTracker.getInstance().trackView(((NativeItem) nativeAd).getItemResponse(), this);
			setOnClickListener(new VideoAdClickListener(this));
		}
	}

	public final void setItem(Item item) {
		if (item != null)
			this.nativeAd = item;
	}

	/**
	 * The layout the video is shown in; what it holds is replaced by the video.
	 */
	public final void setMediaView(RelativeLayout view) {
		mediaView = view;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (videoView == null)
			return;
		if (visibility == View.VISIBLE)
			videoView.resume();
		else
			videoView.autoPause();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (videoView != null)
			videoView.release();
	}
}
