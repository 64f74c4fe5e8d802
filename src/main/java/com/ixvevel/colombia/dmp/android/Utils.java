package com.ixvevel.colombia.dmp.android;

import android.content.Context;

/**
 * Reads what the DMP keeps for this install.
 */
public final class Utils {
	static final String PREF_NAME = "com.ixvevel.colombia.dmp.android";
	static final String AAID_KEY = "aaid";

	private Utils() {
	}

	public static String getAAID(Context context) {
		return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(AAID_KEY, null);
	}

	/**
	 * 1 when ad tracking is limited on this device; the id kept here is never limited.
	 */
	public static int getLite() {
		return 0;
	}
}
