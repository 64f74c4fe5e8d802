/*
 * Feeds push intents to GcmIntentService under Robolectric, reads the notification it posts from
 * the shadow NotificationManager, and follows that notification's tap intent through HomeActivity
 * to the post's screen. It also sends the push library's opened and channel-updated broadcasts to
 * the app, then checks the activity it starts and the broadcast it sends on. push builds the
 * incoming intent and post runs the service, cancelling all notifications first so the one read
 * back is new. opens builds HomeActivity from an intent and returns what it starts.
 */
package com.ixvevel.itimes.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvevel.itimes.mobile.HomeActivity;
import com.ixvevel.itimes.mobile.NotificationDetailsPage;
import com.ixvevel.itimes.mobile.PhotoSlideViewPager;
import com.ixvevel.itimes.mobile.R;
import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Job A23: a push becomes a notification whose tap opens the post, through HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void pushBecomesANotificationWhoseTapOpensThePost() throws Exception {
		// Passing the type and seo_title extras together makes the tap intent carry both on to
		// HomeActivity.
		Notification shown = post(push("Five lessons", "post-p1").putExtra("type", "blog")
				.putExtra("seo_title", "five-lessons-from-the-opening-test"));
		assertEquals("Five lessons", shown.extras.getString(Notification.EXTRA_TEXT));
		// The colour and small icon must match the push library's configured factory.
		DefaultNotificationFactory pushSetup = UAirship.shared().getPushManager().getNotificationFactory();
		assertEquals(pushSetup.getColor(), shown.color);
		assertEquals(pushSetup.getSmallIconId(), shown.getSmallIcon().getResId());
		// getSavedIntent reads the intent wrapped in the contentIntent PendingIntent.
		Intent post = opens(shadowOf(shown.contentIntent).getSavedIntent(), NotificationDetailsPage.class,
				"five-lessons-from-the-opening-test");
		NotificationDetailsPage page = Robolectric.buildActivity(NotificationDetailsPage.class, post).setup().get();
		// This polls up to 30 times, advancing the looper 250 ms each round so delayed tasks run,
		// until the post loaded from the server shows its headline.
		for (int i = 0; i < 30 && !texts(page.findViewById(R.id.recyclerview)).contains("Five lessons from the opening test"); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		}
		assertTrue(texts(page.findViewById(R.id.recyclerview)).contains("Five lessons from the opening test"));

		// The push library reports the opened push, and a channel registration, to the receiver.
		app.sendBroadcast(opened("photo", "monsoon-in-the-western-ghats"));
		// Idling lets the app's receiver handle the broadcast before the started activity is read.
		ShadowLooper.idleMainLooper();
		Intent home = shadowOf(app).getNextStartedActivity();
		// The flags must be exactly these two together, with no others.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
		opens(home, PhotoSlideViewPager.class, "monsoon-in-the-western-ghats");
		app.sendBroadcast(new Intent("com.urbanairship.push.CHANNEL_UPDATED")
				.putExtra("com.urbanairship.push.EXTRA_CHANNEL_ID", "ch-1"));
		ShadowLooper.idleMainLooper();
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// getBroadcastIntents lists every broadcast sent, including the test's own, so only the
		// last one is checked.
		assertEquals("com.urbanairship.push.sample.ACTION_UPDATE_CHANNEL", broadcasts.get(broadcasts.size() - 1).getAction());
	}

	/** A push carries type and seo_title into HomeActivity as a pair, or neither. */
	@Test
	public void typeAndSeoTitleGoToHomeActivityOnlyAsAPair() throws Exception {
		// A push with a type but no seo_title gives a tap intent with no extras at all.
		Intent tap = shadowOf(post(push("Untitled", null).putExtra("type", "blog")).contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
		assertNull(tap.getExtras());

		// An opened push with only seo_title starts no activity.
		app.sendBroadcast(opened(null, "five-lessons-from-the-opening-test"));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The big-picture style only when the picture loaded: none given, or one that fails, keeps the text style. */
	@Test
	public void bigPictureStyleOnlyWithAPicture() throws Exception {
		// EXTRA_TEMPLATE holds the style's class name, and with no picture it is the big-text
		// style.
		assertEquals(Notification.BigTextStyle.class.getName(),
				post(push("Plain", null)).extras.getString(Notification.EXTRA_TEMPLATE));
		// A picture the server does not serve falls back to the text style and keeps the message.
		Notification unknownPicture = post(push("Missing", "no-such-picture"));
		assertEquals(Notification.BigTextStyle.class.getName(), unknownPicture.extras.getString(Notification.EXTRA_TEMPLATE));
		assertEquals("Missing", unknownPicture.extras.getString(Notification.EXTRA_TEXT));
		Notification picture = post(push("Pictured", "post-p1"));
		assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));
		assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));
	}

	/** The intent a push delivers to the service: its message, and a picture by name on the server. */
	private Intent push(String message, String picture) {
		// mp_message carries the notification text.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("mp_message", message);
		if (picture != null)
			push.putExtra("mp_image", app.getString(R.string.server_url) + "api/img/" + picture + ".png");
		return push;
	}

	/** The broadcast the push library sends when its notification is opened. */
	private static Intent opened(String type, String seoTitle) {
		Bundle pushBundle = new Bundle();
		if (type != null)
			pushBundle.putString("type", type);
		// seo_title is always put, even when null, while type is left out when it is null.
		pushBundle.putString("seo_title", seoTitle);
		return new Intent("com.urbanairship.push.OPENED").putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", pushBundle)
				.putExtra("com.urbanairship.push.NOTIFICATION_ID", 7);
	}

	/** Starts the service with the push and waits for the notification it posts (a picture loads in the background). */
	private Notification post(Intent push) throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling all notifications first makes the size check below see only the new
		// notification.
		manager.cancelAll();
		// startCommand(0, 1) passes flags 0 and start id 1.
		Robolectric.buildService(GcmIntentService.class, push).create().startCommand(0, 1);
		// This waits up to 50 times 100 ms, about five seconds, because a picture is loaded in the
		// background first.
		for (int i = 0; i < 50 && shadowOf(manager).size() == 0; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// It returns the notification posted under id 1, or null if none arrived in time.
		return shadowOf(manager).getNotification(1);
	}

	/** HomeActivity, opened with the intent, goes on to the post's screen for its type; returns that screen's intent. */
	private static Intent opens(Intent intent, Class<?> screen, String seoTitle) {
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		// Only create() is run, because HomeActivity is expected to forward to the post's screen
		// during onCreate.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).create().get();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(seoTitle, next.getStringExtra("seo_title"));
		return next;
	}

	/**
	 * Collects the text of every TextView under view in depth-first order, hidden ones included.
	 */
	private static List<String> texts(android.view.View view) {
		List<String> found = new java.util.ArrayList<>();
		if (view instanceof TextView)
			found.add(((TextView) view).getText().toString());
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				found.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
		return found;
	}
}
