// Stand-in for Google Mobile Ads' NativeAd: a native ad made from its ad unit and request.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public abstract class NativeAd {
	public final String adUnitId;
	public final PublisherAdRequest request;

	NativeAd(String adUnitId, PublisherAdRequest request) {
		this.adUnitId = adUnitId;
		this.request = request;
	}
}
