// Stand-in for Google Mobile Ads' AdRequest: a banner request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
	/** The code an ad answers with when its request names no ad unit. */
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
