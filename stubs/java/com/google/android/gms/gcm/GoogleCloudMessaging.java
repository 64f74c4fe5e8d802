// Stand-in for Play services' GoogleCloudMessaging: reads the type of a received push message.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
	private static final String MESSAGE_TYPE_MESSAGE = "gcm";
	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null)
			instance = new GoogleCloudMessaging();
		return instance;
	}

	/** The intent's "message_type" extra; a plain message carries none. */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
