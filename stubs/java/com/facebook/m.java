// Stand-in for the Facebook SDK's FacebookSdk (proguarded name): whether the SDK was set up.
package com.facebook;

import android.content.Context;

public final class m {
	private static Context applicationContext;

	/** isInitialized */
	public static synchronized boolean a() {
		return applicationContext != null;
	}

	/** sdkInitialize(context) */
	public static synchronized void a(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
