// Stand-in for Google Mobile Ads' AdSize: a banner's size in dp.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize LARGE_BANNER = new AdSize(320, 100);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
