// Stand-in for Urban Airship's BaseIntentReceiver: hands each push broadcast to the callback for its action.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseIntentReceiver extends BroadcastReceiver {
	private static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
	private static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
	private static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
	private static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
	private static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
	private static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
	private static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
	private static final String EXTRA_NOTIFICATION_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";
	private static final String EXTRA_NOTIFICATION_BUTTON_FOREGROUND = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_FOREGROUND";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle pushBundle = intent.getBundleExtra(EXTRA_PUSH_MESSAGE_BUNDLE);
		PushMessage message = new PushMessage(pushBundle == null ? new Bundle() : pushBundle);
		int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
		if (ACTION_CHANNEL_UPDATED.equals(action)) {
			String channelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
			if (channelId == null)
				onChannelRegistrationFailed(context);
			else
				onChannelRegistrationSucceeded(context, channelId);
		} else if (ACTION_PUSH_RECEIVED.equals(action)) {
			if (notificationId == -1)
				onBackgroundPushReceived(context, message);
			else
				onPushReceived(context, message, notificationId);
		} else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
			String buttonId = intent.getStringExtra(EXTRA_NOTIFICATION_BUTTON_ID);
			// This stub drops the true or false that onNotificationOpened and
			// onNotificationActionOpened return. Urban Airship reads it as whether the receiver
			// started an activity, and on false it can open the app itself.
			if (buttonId == null)
				onNotificationOpened(context, message, notificationId);
			else
				onNotificationActionOpened(context, message, notificationId, buttonId, intent.getBooleanExtra(EXTRA_NOTIFICATION_BUTTON_FOREGROUND, true));
		} else if (ACTION_NOTIFICATION_DISMISSED.equals(action)) {
			onNotificationDismissed(context, message, notificationId);
		}
	}

	protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

	protected abstract void onChannelRegistrationFailed(Context context);

	protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

	protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

	protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

	protected abstract void onNotificationDismissed(Context context, PushMessage message, int notificationId);

	protected abstract boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground);
}
