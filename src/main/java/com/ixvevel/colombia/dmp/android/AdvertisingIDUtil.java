package com.ixvevel.colombia.dmp.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps this install's advertising id: made once, kept in the DMP's preferences.
 */
public final class AdvertisingIDUtil {

	private AdvertisingIDUtil() {
	}

	public static synchronized void retrieveAndSetAAID(Context context) {
		if (context == null)
			return;
		SharedPreferences prefs = context.getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
		if (prefs.getString(Utils.AAID_KEY, null) == null)
			prefs.edit().putString(Utils.AAID_KEY, UUID.randomUUID().toString()).commit();
	}
}
