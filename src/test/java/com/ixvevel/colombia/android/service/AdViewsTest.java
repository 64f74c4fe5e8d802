/*
 * Tests that a bound native ad counts one impression once it is on screen, and that clicks reach
 * the stub server. Each test first calls loadItems. It starts the SDK, asks for three slots with
 * one shared Listener, waits for all three responses, and then puts up a FrameLayout that show
 * places views into at fixed offsets. Hit counts are read before each action and compared with a
 * later count, so hits left by earlier tests do not matter. The listener's takeClicks flag decides
 * whether the app handles a click or the SDK opens the landing page itself.
 */
package com.ixvevel.colombia.android.service;

import static com.ixvevel.colombia.android.service.AdTesting.hits;
import static com.ixvevel.colombia.android.service.AdTesting.newActivity;
import static com.ixvevel.colombia.android.service.AdTesting.startSdk;
import static com.ixvevel.colombia.android.service.AdTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Job C3: content, app and product ads bound to their views, seen once and clicked. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
	private Activity activity;
	private FrameLayout screen;
	/**
	 * JUnit makes a new test instance for each test method, so every test starts with empty
	 * loaded, failed and clicked maps.
	 */
	private AdTesting.Listener listener = new AdTesting.Listener();

	/** Asks for the three feeds' first ad slots and puts a screen up for their views. */
	private void loadItems() throws Exception {
		activity = newActivity();
		ColombiaAdManager manager = startSdk(activity);
		// All three slots share one listener; its loaded map is keyed by each response's request
		// code, so waiting for three entries means every slot has answered.
		manager.getNativeAds(new ColombiaAdRequest.Builder(manager).addRequest("feed_allpost_0", listener)
				.addRequest("feed_news_0", listener).addRequest("feed_itimespics_0", listener).build());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return listener.loaded.size() == 3;
			}
		});
		screen = new FrameLayout(activity);
		activity.setContentView(screen);
	}

	private Item item(String slot) {
		// Takes the first paid item of the slot's response; if that slot never loaded, get returns
		// null and this throws a NullPointerException.
		return listener.loaded.get(slot).getPaidItems().get(0);
	}

	/** Shows view on the screen, 100 px high, top px down. */
	private void show(View view, int top) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
		// The tests use offsets 10, 120 and 230, so each 100 px view leaves a 10 px gap before the
		// next and no two views overlap.
		params.topMargin = top;
		screen.addView(view, params);
	}

	private static void waitForHits(final String name, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Runs main-looper tasks due within the next 200 ms on each poll, so visibility
				// checks that the SDK schedules get a chance to fire and send their hits.
				ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
				return hits(name) == count;
			}
		});
	}

	@Test
	public void eachKindOfAdCountsItsImpressionWhenSeenAndTracksItsClick() throws Exception {
		loadItems();
		// Baselines for the three impression counters, taken before any view is shown, so each
		// later wait looks for exactly one more hit.
		int c1 = hits("imp:c1"), a1 = hits("imp:a1"), p1 = hits("imp:p1");
		ColombiaNativeContentAdView content = new ColombiaNativeContentAdView(activity);
		TextView headline = new TextView(activity);
		content.addView(headline);
		ImageView colombia = new ImageView(activity);
		content.setHeadlineView(headline);
		content.setColombiaView(colombia);
		content.setItem(item("feed_allpost_0"));
		content.commit();
		show(content, 10);

		ColombiaNativeAppAdView app = new ColombiaNativeAppAdView(activity);
		Button install = new Button(activity);
		app.addView(install);
		app.setCallToActionView(install);
		app.setItem(item("feed_news_0"));
		app.commit();
		show(app, 120);

		ColombiaNativeProductAdView product = new ColombiaNativeProductAdView(activity);
		product.setItem(item("feed_itimespics_0"));
		product.commit();
		show(product, 230);

		waitForHits("imp:c1", c1 + 1);
		waitForHits("imp:a1", a1 + 1);
		waitForHits("imp:p1", p1 + 1);
		// The Colombia view is handed in separately and is not added to the layout; its visibility
		// shows that commit switched it on for this item.
		assertEquals(View.VISIBLE, colombia.getVisibility());

		// The app takes the content ad's click; the SDK opens the app ad's page itself.
		int clicks = hits("click:c1");
		listener.takeClicks = true;
		content.performClick();
		waitForHits("click:c1", clicks + 1);
		assertNotNull(listener.clicked.get("c1"));
		assertNull(Shadows.shadowOf(activity.getApplication()).getNextStartedActivity());
		// Reset before the app ad's click, so the SDK opens the landing page itself and the
		// started intent can be checked.
		listener.takeClicks = false;
		clicks = hits("click:a1");
		install.performClick();
		waitForHits("click:a1", clicks + 1);
		Intent page = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("/cde/sdk/landing.htm", page.getData().getPath());
	}

	@Test
	public void anImpressionIsCountedOnceHoweverOftenTheAdIsSeen() throws Exception {
		loadItems();
		ColombiaNativeProductAdView product = new ColombiaNativeProductAdView(activity);
		product.setItem(item("feed_itimespics_0"));
		product.commit();
		show(product, 10);
		final int before = hits("imp:p1");
		waitForHits("imp:p1", before + 1);

		// Committed again and seen again, in a second view of the same item.
		product.commit();
		ColombiaNativeProductAdView again = new ColombiaNativeProductAdView(activity);
		again.setItem(item("feed_itimespics_0"));
		again.commit();
		show(again, 120);
		// Gives any repeated impression half a second of looper time plus 300 ms of real time to
		// arrive before the count is checked, which must still be one more than before.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Thread.sleep(300);
		assertEquals(before + 1, hits("imp:p1"));
	}
}
