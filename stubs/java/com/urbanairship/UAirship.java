// Stand-in for Urban Airship: takes off at once and hands its push manager to the ready callback.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {
	private static UAirship shared;
	private final PushManager pushManager;

	private UAirship(Application application) {
		pushManager = new PushManager(application);
	}

	public interface OnReadyCallback {
		void onAirshipReady(UAirship airship);
	}

	public static synchronized void takeOff(Application application, OnReadyCallback callback) {
		shared = new UAirship(application);
		if (callback != null)
			callback.onAirshipReady(shared);
	}

	public static synchronized UAirship shared() {
		return shared;
	}

	public PushManager getPushManager() {
		return pushManager;
	}
}
