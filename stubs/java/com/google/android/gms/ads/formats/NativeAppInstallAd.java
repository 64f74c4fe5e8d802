// Stand-in for Google Mobile Ads' NativeAppInstallAd and its loaded-listener.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class NativeAppInstallAd extends NativeAd {
	public NativeAppInstallAd(String adUnitId, PublisherAdRequest request) {
		super(adUnitId, request);
	}

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}
}
