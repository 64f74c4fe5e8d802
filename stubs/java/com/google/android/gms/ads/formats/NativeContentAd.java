// Stand-in for Google Mobile Ads' NativeContentAd and its loaded-listener.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class NativeContentAd extends NativeAd {
	public NativeContentAd(String adUnitId, PublisherAdRequest request) {
		super(adUnitId, request);
	}

	public interface OnContentAdLoadedListener {
		void onContentAdLoaded(NativeContentAd ad);
	}
}
