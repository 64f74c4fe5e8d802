// Stand-in for Google Mobile Ads' NativeAdOptions: how a native ad's images are asked for.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
	public static final int ORIENTATION_PORTRAIT = 1;
	public static final int ORIENTATION_LANDSCAPE = 2;

	/**
	 * Only stored; nothing here shapes image assets by them, as the SDK does.
	 */
	final int imageOrientation;
	final boolean returnUrlsForImageAssets;
	final boolean requestMultipleImages;

	private NativeAdOptions(Builder builder) {
		imageOrientation = builder.imageOrientation;
		returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
		requestMultipleImages = builder.requestMultipleImages;
	}

	public static final class Builder {
		int imageOrientation;
		boolean returnUrlsForImageAssets;
		boolean requestMultipleImages;

		public Builder setImageOrientation(int orientation) {
			imageOrientation = orientation;
			return this;
		}

		public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
			returnUrlsForImageAssets = returnUrls;
			return this;
		}

		public Builder setRequestMultipleImages(boolean multiple) {
			requestMultipleImages = multiple;
			return this;
		}

		public NativeAdOptions build() {
			return new NativeAdOptions(this);
		}
	}
}
