/*
 * Exercises the home screen with Robolectric against the stub server, which is started before each
 * test. Per-user counts and settings are read from the ITIMES_PREF shared preferences, which
 * HomeActivity and the application also read. Tests sign in through Steps, seed preferences under
 * the user's id and build HomeActivity. They then check what it shows or which screen it started,
 * using getNextStartedActivity, which hands back each started intent once. The open helper builds
 * and settles the activity, assertOpened checks the extras of a screen started by a link, and
 * texts flattens a view tree into one pipe-separated string for comparison.
 */
package com.ixvevel.itimes.mobile;

import static com.ixvevel.itimes.mobile.UserSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.urbanairship.UAirship;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Jobs A5, A21 and A24: the home screen a signed-in user reaches, its links, pages and prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private MyApplication app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// This is the preferences file the app keeps per-user keys in, such as u1BOOKMARK_STATUS;
		// tests write to it before opening home.
		prefs = app.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
	}

	/** Job A5: the header greets the user, the tabs and menu show, the badges count and open their lists. */
	@Test
	public void homeGreetsTheUserWithTabsMenuAndBadges() throws Exception {
		Steps.signIn("asha@example.com", "asha123");
		// This sign-in is u1, so this key sets the bookmark badge to 2; commit writes it before
		// HomeActivity reads it.
		prefs.edit().putInt("u1BOOKMARK_STATUS", 2).commit();
		// As on a phone whose server answers before the first frame: the menu is made after the counts arrive.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
				new Intent(app, HomeActivity.class)).create().start().postCreate(null).resume();
		// The first settle lets the counts arrive while the activity is resumed but not yet
		// visible; the second lets the menu and badges redraw.
		settle(10);
		HomeActivity home = controller.visible().get();
		settle(10);
		// The greeting and the name are separate views; joined, they must read as one line.
		assertEquals("Hi Asha!", text(home, R.id.goodMorning) + text(home, R.id.name));
		// texts joins every TextView in the tab strip, each followed by a |, in layout order.
		assertEquals("  MY FEED  |  TRENDING  |  NEWS  |", texts(home.findViewById(R.id.htab_tabs)));
		assertEquals(0, ((ViewPager) home.findViewById(R.id.htab_viewpager)).getCurrentItem());
		assertTrue(texts(home.findViewById(R.id.RecyclerView)).startsWith("Follow Interests|NEW|About Us|"));
		TextView notifications = (TextView) home.findViewById(R.id.countText);
		TextView bookmarks = (TextView) home.findViewById(R.id.countBookMarkText);
		// The badge must match the unread count the stub server holds for u1 at this moment.
		assertEquals("" + unread("u1"), notifications.getText().toString());
		assertEquals(View.VISIBLE, notifications.getVisibility());
		assertEquals("2", bookmarks.getText().toString());
		assertEquals(View.VISIBLE, bookmarks.getVisibility());

		((View) bookmarks.getParent()).performClick();
		// A click on the bookmark badge's container must start BookMarkedPost.
		assertEquals(BookMarkedPost.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Opening the bookmarks sets the count to 0, and back home a badge at 0 is hidden.
		controller.pause().resume();
		// This checks the same view fetched before the pause, so onResume must update it in place.
		assertEquals(View.GONE, bookmarks.getVisibility());
		((View) notifications.getParent()).performClick();
		// Likewise, the notification badge's container opens the notification list.
		assertEquals(NotificationList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job A21: a page of the drawer menu opens from the server, as the menu names it. */
	@Test
	public void drawerOpensAboutUsFromTheServer() throws Exception {
		HomeActivity home = open(new Intent(app, HomeActivity.class)).get();
		RecyclerView menu = (RecyclerView) home.findViewById(R.id.RecyclerView);
		// Row 1 of the drawer list is the one whose page is about-us, as the URL check below
		// shows; drawerTop is its clickable area.
		menu.getChildAt(1).findViewById(R.id.drawerTop).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		// WebViewActivity places its WebView as the first child of the content view.
		WebView view = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// The page URL is built from the stub server's address and the page slug, with a trailing
		// ? and no query.
		assertEquals("http://127.0.0.1:18765/about-us?", shadowOf(view).getLastLoadedUrl());
		// Fetching the same URL over HTTP confirms that the stub server serves the page with the
		// title held in its data under pages/about-us.
		String html = new String(new URL(shadowOf(view).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		assertTrue(html.contains("<title>" + StubServer.data().getJSONObject("pages").getJSONObject("about-us").getString("title") + "</title>"));
	}

	/** Job A24: five seconds after home opens, the rating prompt shows; "Rate Now" opens the store. */
	@Test
	public void promptShowsFiveSecondsAfterHomeOpens() throws Exception {
		HomeActivity home = open(new Intent(app, HomeActivity.class)).get();
		// Advancing the main looper clock by 4000 ms shows no dialog yet; one more second reaches
		// the 5 s delay and the prompt appears.
		ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// The positive button is Rate Now; after the looper runs, the started intent must carry
		// the store URI for this package.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
				shadowOf(home).getNextStartedActivity().getData());
	}

	/**
	 * Links by type, a full URL on start or while open (onNewIntent) and a push's "type/title"
	 * (handleDeepLink): a photo opens the slides, any other known type the details page, an unknown
	 * one nothing.
	 */
	@Test
	public void linksOpenTheirPostByType() throws Exception {
		// A news link with an extra path segment still opens the details page, with the last path
		// segment as seo_title.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/news/sport/series-sweep"))
				.setClass(app, HomeActivity.class).putExtra("source", "browser");
		ActivityController<HomeActivity> controller = open(link);
		HomeActivity home = controller.get();
		assertOpened(home, NotificationDetailsPage.class, "11", "series-sweep");
		// newIntent delivers a link to the activity that is already open, through onNewIntent, the
		// way a second link arrives while home is up.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/photo/stadiums-at-dusk")));
		assertOpened(home, PhotoSlideViewPager.class, "4", "stadiums-at-dusk");
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/blog/reverse-swing")));
		assertOpened(home, NotificationDetailsPage.class, "1", "reverse-swing");
		// As a full URL, the album type starts nothing here, while the same type through
		// handleDeepLink below opens the details page.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/album/street-food")));
		assertNull(shadowOf(home).getNextStartedActivity());

		// handleDeepLink takes the bare type/title form a push carries, with no host.
		home.handleDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("album/street-food")));
		assertOpened(home, NotificationDetailsPage.class, "4", "street-food");
		home.handleDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("poll/tea-or-coffee")));
		assertOpened(home, NotificationDetailsPage.class, "8", "tea-or-coffee");
		// quiz is not a known type, so no screen starts.
		home.handleDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("quiz/anything")));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/**
	 * The bookmark count and the push setting are kept per user, under LOGIN_ID + "BOOKMARK_STATUS"
	 * and LOGIN_ID + "NOTIFIC_STATUS".
	 */
	@Test
	public void countsAndPushSettingAreKeptPerUser() throws Exception {
		Steps.signIn("meera@example.com", "meera123");
		// This sign-in is u3, so u1's bookmark count of 5 and u1's push setting of "0" belong to
		// another user and must not show through.
		prefs.edit().putInt("u1BOOKMARK_STATUS", 5).putInt("u3BOOKMARK_STATUS", 1).putString("u1NOTIFIC_STATUS", "0").commit();
		HomeActivity home = open(new Intent(app, HomeActivity.class)).get();
		// Only u3's own count of 1 is shown.
		assertEquals("1", text(home, R.id.countBookMarkText));

		// Running onCreate again makes the application re-read the signed-in user's push setting;
		// u3 has none yet, so notifications stay on.
		app.onCreate();
		assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());
		prefs.edit().putString("u3NOTIFIC_STATUS", "0").commit();
		app.onCreate();
		// With u3NOTIFIC_STATUS at "0", the next onCreate turns user notifications off.
		assertFalse(UAirship.shared().getPushManager().getUserNotificationsEnabled());
	}

	private void assertOpened(HomeActivity home, Class<?> screen, String contentType, String seoTitle) {
		// getNextStartedActivity removes the intent it returns, so each call checks only the
		// screen started since the last call.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(contentType, next.getStringExtra("content_type"));
		assertEquals(seoTitle, next.getStringExtra("seo_title"));
		// Links carry a seo_title but an empty content_id.
		assertEquals("", next.getStringExtra("content_id"));
		assertEquals("deeplink", next.getStringExtra("typeOfFragment"));
	}

	private static ActivityController<HomeActivity> open(Intent intent) throws InterruptedException {
		// setup runs create, start, postCreate, resume and visible; settle(10) then lets the
		// server's answers reach the screen.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		settle(10);
		return home;
	}

	/** The user's unread notifications as the server holds them now (other tests read and add some). */
	private static int unread(String user) throws JSONException {
		int unread = 0;
		JSONArray notifications = StubServer.data().getJSONArray("notifications");
		// A notification counts as unread when it belongs to this user and its read field is 0.
		for (int i = 0; i < notifications.length(); i++)
			if (notifications.getJSONObject(i).getString("user").equals(user) && notifications.getJSONObject(i).getInt("read") == 0)
				unread++;
		return unread;
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Walks the tree depth first, parent before children, appending each TextView's text and a |;
	 * a strip holding tabs A and B gives "A|B|".
	 */
	private static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view instanceof TextView)
			texts.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}
}
