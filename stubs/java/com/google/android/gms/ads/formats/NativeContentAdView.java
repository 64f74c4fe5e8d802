// Stand-in for Google Mobile Ads' NativeContentAdView: the frame that holds a content ad's views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
	private NativeAd nativeAd;
	private View advertiserView;
	private View logoView;
	private View bodyView;
	private View imageView;
	private View headlineView;
	private View callToActionView;

	public NativeContentAdView(Context context) {
		super(context);
	}

	public NativeContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Only stores the ad, as the setters below store views; the SDK also registers them for
	 * tracking.
	 */
	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	public void setAdvertiserView(View view) {
		advertiserView = view;
	}

	public void setLogoView(View view) {
		logoView = view;
	}

	public void setBodyView(View view) {
		bodyView = view;
	}

	public void setImageView(View view) {
		imageView = view;
	}

	public void setHeadlineView(View view) {
		headlineView = view;
	}

	public void setCallToActionView(View view) {
		callToActionView = view;
	}
}
