// Stand-in for Play services' ConnectionResult: why a GoogleApiClient did not connect; it carries no resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean hasResolution() {
		return false;
	}

	/** There is no resolution to start. */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
	}

	@Override
	public String toString() {
		return "ConnectionResult{" + GoogleApiAvailability.getInstance().getErrorString(errorCode) + "}";
	}
}
