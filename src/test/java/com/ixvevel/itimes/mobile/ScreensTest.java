package com.ixvevel.itimes.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The screens a user reaches, opened as the manifest declares them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private Application app;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Job A2: the launcher shows its slides, and "get started" opens the sign-in chooser. */
	@Test
	public void launcherShowsTheSlidesAndGetStartedOpensSignIn() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity welcome = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		settle();
		assertTrue(texts(welcome.getWindow().getDecorView()).contains("Follow Interests"));
		((ViewPager) welcome.findViewById(R.id.pager)).setCurrentItem(3);
		settle();
		assertTrue(texts(welcome.getWindow().getDecorView()).contains("Refer & Earn"));

		welcome.findViewById(R.id.getstarted).performClick();
		assertEquals(LoginOption.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	/** Every activity of the manifest opens on its own, showing its layout, without a crash. */
	@Test
	public void everyActivityOfTheManifestOpens() throws Exception {
		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		assertEquals(22, activities.length);
		for (ActivityInfo info : activities) {
			Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
			settle();
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			assertTrue(info.name, content.getChildCount() > 0);
		}
	}

	/**
	 * The trending feed (the tab a signed-out user starts on) shows its posts by content type and
	 * the native ad of its slot in its row.
	 */
	@Test
	public void feedShowsPostsByTypeAndTheAdOfItsSlot() throws Exception {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle();
		List<String> shown = texts(home.findViewById(R.id.htab_viewpager));
		assertTrue(shown.contains("POLL"));
		assertTrue(shown.contains("Who should open the batting?"));
		assertTrue(shown.contains("Running shoes"));
	}

	/** A poll's detail page lists its options, and VIEW RESULT shows that poll's result. */
	@Test
	public void pollDetailOpensTheResultOfThePollItShows() throws Exception {
		Intent intent = new Intent(app, NotificationDetailsPage.class).putExtra("content_type", "8")
				.putExtra("content_id", "p5").putExtra("position", "0").putExtra("typeOfFragment", "notification");
		Activity detail = Robolectric.buildActivity(NotificationDetailsPage.class, intent).setup().get();
		settle();
		assertTrue(texts(detail.findViewById(R.id.recyclerview)).contains("The young left-hander"));

		detail.findViewById(R.id.voteResult).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		Activity result = Robolectric.buildActivity(PollResultActivity.class, next).setup().get();
		settle();
		List<String> shown = texts(result.findViewById(R.id.recyclerview));
		assertTrue(shown.contains("Who should open the batting?"));
		assertTrue(shown.contains("54%"));
	}

	/** Job A21: a static page is the one the caller names, from the server setting. */
	@Test
	public void staticPageLoadsTheNamedPageFromTheServer() {
		Intent intent = new Intent(app, WebViewActivity.class).putExtra("typeOfStaticPage", "terms-of-service?");
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:18765/terms-of-service?", shadowOf(page).getLastLoadedUrl());
	}

	/** Lets the background calls end and the main looper run what they posted. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
