/*
 * Turns incoming GCM data messages into a single system notification that opens HomeActivity. Only
 * messages of type gcm that carry an mp_message extra are shown. When mp_image is also present,
 * Picasso downloads the picture on an AsyncTask and the notification is posted from onPostExecute
 * in big-picture style, or as plain text if the download fails. When both type and seo_title are
 * present they are copied onto the HomeActivity intent, and every notification uses id 1.
 */
package com.ixvevel.itimes.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.squareup.picasso.Picasso;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixvevel.itimes.mobile.HomeActivity;
import com.ixvevel.itimes.mobile.R;

/**
 * Handles incoming GCM messages and posts them as notifications.
 */
public class GcmIntentService extends IntentService {

    private NotificationManager notificationManager;
    /**
     * Holds the text for the image path, because the task's callback reads the message from this
     * field rather than from the intent.
     */
    private String message = "";


    public GcmIntentService() {
        super("GcmIntentService");
    }

    private void loadImageAndNotify(String url, final Bundle extras) {
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap = null;
                try {
                    // get() blocks, which is why it runs in doInBackground; any failure yields a
                    // null bitmap, and showNotification then skips the picture style.
                    bitmap = Picasso.with(GcmIntentService.this).load(params[0]).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // Runs whether or not the download succeeded, so the message is still posted as
                // text when the image fails.
                showNotification(message, extras, bitmap);
            }
        };
        task.execute(url);
    }

    /**
     * Put the message into a notification and post it.
     */
    private void showNotification(String msg, Bundle extras, Bitmap bitmap) {
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this,
                HomeActivity.class);
        // Both keys must be present; with only one of them, HomeActivity receives an intent with
        // no extras.
        if(extras.containsKey("type") && extras.containsKey("seo_title")){
            intent.putExtra("type",extras.getString("type"));
            intent.putExtra("seo_title",extras.getString("seo_title"));
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the parents HomeActivity declares, so Back from the opened screen walks that stack
        // rather than leaving the app.
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(intent);
        // FLAG_ONE_SHOT lets this PendingIntent fire once, and FLAG_UPDATE_CURRENT replaces the
        // extras of a matching earlier one with this intent's type and seo_title.
        PendingIntent mypi = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notification;
        // The branches differ only in the small icon: icon before Lollipop, icon_test from
        // Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NotificationCompat.Builder notification_apt = new NotificationCompat.Builder(this);
            notification_apt.setSmallIcon(R.drawable.icon);
            notification_apt.setColor(getResources().getColor(R.color.red));
            notification_apt.setContentTitle("itimes");
            notification_apt.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
            notification_apt.setContentText(msg);
            notification = notification_apt;
        } else {
            NotificationCompat.Builder notification_apt = new NotificationCompat.Builder(this);
            notification_apt.setSmallIcon(R.drawable.icon_test);
            notification_apt.setContentTitle("itimes");
            notification_apt.setColor(getResources().getColor(R.color.red));
            notification_apt.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
            notification_apt.setContentText(msg);
            notification = notification_apt;
        }
        // The picture style replaces the big-text style set above and uses the message as its
        // summary; below JELLY_BEAN_MR1 the text style is kept even when an image was loaded.
        if (bitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(notification).setSummaryText(msg).bigPicture(bitmap);
            notification.setStyle(style);
        }
        if (mypi != null) {
            notification.setContentIntent(mypi).setAutoCancel(true);
        }
        // With the fixed id 1, each new notification replaces the one shown before it.
        notificationManager.notify(1, notification.build());
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String vmessageType = gcm.getMessageType(intent);
        // Any other message type, such as the deleted-messages or send-error notices, is ignored,
        // as is a gcm message without mp_message.
        if ("gcm".equals(vmessageType)) {
            if (extras.containsKey("mp_message") && extras.containsKey("mp_image")) {
                message = intent.getStringExtra("mp_message");
                String imageUrl = intent.getStringExtra("mp_image");
                loadImageAndNotify(imageUrl, extras);
            } else if (extras.containsKey("mp_message")) {
                String msg = intent.getExtras().getString("mp_message");
                if(extras.containsKey("type") && extras.containsKey("seo_title")){
                   showNotification(msg, extras,null);
                }else{
                    showNotification(msg, extras,null);
                }

            }
        }
    }

}
