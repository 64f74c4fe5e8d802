// Stand-in for Google Mobile Ads' native AdLoader: loadAd answers through the listeners it was
// built with, with an ad made from the ad unit and the request.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
	private final Builder builder;

	private AdLoader(Builder builder) {
		this.builder = builder;
	}

	/**
	 * A request without an ad unit fails; otherwise the content listener gets a content ad, or,
	 * when only an app-install listener was given, that one gets an app-install ad.
	 */
	public void loadAd(PublisherAdRequest request) {
		if (builder.adUnitId == null || builder.adUnitId.length() == 0) {
			if (builder.adListener != null)
				builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		} else if (builder.contentListener != null) {
			builder.contentListener.onContentAdLoaded(new NativeContentAd(builder.adUnitId, request));
		} else if (builder.appInstallListener != null) {
			builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(builder.adUnitId, request));
		}
	}

	public static class Builder {
		final String adUnitId;
		NativeContentAd.OnContentAdLoadedListener contentListener;
		NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
		AdListener adListener;
		NativeAdOptions options;

		public Builder(Context context, String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
			contentListener = listener;
			return this;
		}

		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
			appInstallListener = listener;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			adListener = listener;
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			this.options = options;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
