package com.ixvevel.colombia.android.service;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * General-ad variant: counts the impression of the item shown in its children and its clicks. Call
 * commit after setItem.
 */
public final class ColombiaNativeGeneralAdView extends FrameLayout {
	private boolean commitFlag;
	Item nativeAd;

	public ColombiaNativeGeneralAdView(Context context) {
		super(context);
	}

	public ColombiaNativeGeneralAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Guarded by commitFlag so it takes effect only once. nativeAd must already be set.
	 */
	public final synchronized void commit() {
		if (!commitFlag) {
			commitFlag = true;
			AdViewTracker.getInstance().trackView(((NativeItem) nativeAd).getItemResponse(), this);
			setOnClickListener(new GeneralAdClickListener(this));
		}
	}

	public final void setItem(Item item) {
		if (item != null)
			this.nativeAd = item;
	}
}
