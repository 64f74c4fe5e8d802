// Stand-in for Urban Airship's DefaultNotificationFactory: the colour and small icon of push notifications.
package com.urbanairship.push.notifications;

import android.content.Context;

public class DefaultNotificationFactory {
	private final Context context;
	private int color;
	private int smallIconId;

	public DefaultNotificationFactory(Context context) {
		this.context = context;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setSmallIconId(int smallIconId) {
		this.smallIconId = smallIconId;
	}

	public int getSmallIconId() {
		return smallIconId;
	}
}
