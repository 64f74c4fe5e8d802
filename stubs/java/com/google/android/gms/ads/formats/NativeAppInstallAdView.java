// Stand-in for Google Mobile Ads' NativeAppInstallAdView: the frame that holds an app-install ad's
// views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
	private NativeAd nativeAd;
	private View headlineView;
	private View imageView;
	private View bodyView;
	private View callToActionView;
	private View iconView;
	private View storeView;
	private View priceView;
	private View starRatingView;

	public NativeAppInstallAdView(Context context) {
		super(context);
	}

	public NativeAppInstallAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeAppInstallAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NativeAppInstallAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Only stores the ad; the SDK registers this view with it for tracking.
	 */
	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	public void setHeadlineView(View view) {
		headlineView = view;
	}

	public void setImageView(View view) {
		imageView = view;
	}

	public void setBodyView(View view) {
		bodyView = view;
	}

	public void setCallToActionView(View view) {
		callToActionView = view;
	}

	public void setIconView(View view) {
		iconView = view;
	}

	public void setStoreView(View view) {
		storeView = view;
	}

	public void setPriceView(View view) {
		priceView = view;
	}

	public void setStarRatingView(View view) {
		starRatingView = view;
	}

	/**
	 * The only getter here; the SDK has one for each asset view.
	 */
	public View getStarRatingView() {
		return starRatingView;
	}
}
