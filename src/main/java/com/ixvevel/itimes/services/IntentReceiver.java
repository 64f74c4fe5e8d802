/*
 * Reacts to Urban Airship push events, and only two of them do anything: channel registration
 * success and notification opens. A successful registration sends a local broadcast with an
 * update-channel action. Opening a notification whose push bundle has both seo_title and type
 * starts HomeActivity with those extras and returns true. Every other open, and every action open,
 * returns false.
 */
package com.ixvevel.itimes.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ixvevel.itimes.mobile.HomeActivity;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

public class IntentReceiver extends BaseIntentReceiver {

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId) {
        // Broadcast locally that the channel has been updated.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.urbanairship.push.sample.ACTION_UPDATE_CHANNEL"));
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, int notificationId) {
    }

    @Override
    protected void onBackgroundPushReceived(Context context, PushMessage message) {
    }

    @Override
    protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) {
        Bundle pushBundle=message.getPushBundle();
        if(pushBundle.containsKey("seo_title") && pushBundle.containsKey("type")){
            Intent intent=new Intent(context,HomeActivity.class);
            intent.putExtra("seo_title",pushBundle.getString("seo_title"));
            intent.putExtra("type",pushBundle.getString("type"));
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP
            // means that if HomeActivity is already in the task, the activities above it are
            // removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected void onNotificationDismissed(Context context, PushMessage message, int notificationId) {
    }

    @Override
    protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String actionId, boolean isForeground) {
        return false;
    }

}
