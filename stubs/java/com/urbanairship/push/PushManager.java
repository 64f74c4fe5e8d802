// Stand-in for Urban Airship's PushManager: whether the user gets notifications, and how they are built.
package com.urbanairship.push;

import android.content.Context;

import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class PushManager {
	private final Context context;
	private boolean userNotificationsEnabled;
	private DefaultNotificationFactory notificationFactory;

	public PushManager(Context context) {
		this.context = context;
	}

	public void setUserNotificationsEnabled(boolean enabled) {
		userNotificationsEnabled = enabled;
	}

	public boolean getUserNotificationsEnabled() {
		return userNotificationsEnabled;
	}

	public void setNotificationFactory(DefaultNotificationFactory factory) {
		notificationFactory = factory;
	}

	/**
	 * This stub gives null until a factory is set, whereas Urban Airship starts with a
	 * DefaultNotificationFactory.
	 */
	public DefaultNotificationFactory getNotificationFactory() {
		return notificationFactory;
	}
}
