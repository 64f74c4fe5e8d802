// Stand-in for comScore analytics: keeps the settings the app gives it and sends nothing.
package com.comscore.analytics;

import android.content.Context;

public class comScore {
	private static Context appContext;
	private static String customerC2, appName, publisherSecret;

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static void setCustomerC2(String value) {
		customerC2 = value;
	}

	public static void setAppName(String value) {
		appName = value;
	}

	public static void setPublisherSecret(String value) {
		publisherSecret = value;
	}
}
