// Stand-in for the Facebook SDK's FacebookSdk: whether the SDK was set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context applicationContext;

	public static synchronized boolean isInitialized() {
		return applicationContext != null;
	}

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
