/*
 * Tests how the SDK gets, saves and reuses its root config, and how it fills ad slots. Every test
 * starts through AdTesting.startSdk, which waits until the config has been fetched and written to
 * the cache file. The config tests then call RootConfigLoader.fetchRootConfig directly and compare
 * the stub server's config hit count with a baseline: no new hit while the saved config is fresh,
 * one more once it has expired or was saved before a device restart. The slot tests ask for ads
 * with a shared Listener and check each slot's first paid item, or the failure recorded under its
 * message.
 */
package com.ixvevel.colombia.android.service;

import static com.ixvevel.colombia.android.service.AdTesting.hits;
import static com.ixvevel.colombia.android.service.AdTesting.newActivity;
import static com.ixvevel.colombia.android.service.AdTesting.startSdk;
import static com.ixvevel.colombia.android.service.AdTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.ixvevel.colombia.android.commons.config.ConfigStore;
import com.ixvevel.colombia.android.commons.config.RootConfigLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Jobs C1 and C2: the SDK starts with the server's root config and fills the feed's ad slots. */
@RunWith(RobolectricTestRunner.class)
public class ColombiaAdManagerTest {

	@Test
	public void createFetchesTheRootConfigAndSavesIt() throws Exception {
		Activity activity = newActivity();
		startSdk(activity);
		// Reads back the file the SDK wrote in the cache directory and parses it as JSON, so the
		// checks cover what was saved, not only what was held in memory.
		JSONObject saved = new JSONObject(StubServer.read(new FileInputStream(new File(activity.getCacheDir(), ConfigStore.CACHE_FILE_NAME))));
		assertEquals("/7176/App_Android/App_AOS_Native", saved.getString("adUnitId"));
		// The expiry is 3600 seconds, which is why the next test moves the clock on by 3601 s.
		assertEquals(3600, saved.getInt("expiry"));
		assertTrue(saved.getInt("lts") > 0);
		// The parsed config maps placement 3793 to 1; the slot test below uses 3793 as the
		// placement that falls back to a Google ad.
		assertEquals(1, ConfigStore.getParsed().get("3793"));
	}

	@Test
	public void configIsReusedUntilItsExpiryPassesThenFetchedAgain() throws Exception {
		startSdk(newActivity());
		final int fetched = hits("config");
		// Right after the start the saved config is still fresh, so this call must not reach the
		// server; the 300 ms sleep gives any background request time to land before the count is
		// checked.
		RootConfigLoader.fetchRootConfig();
		Thread.sleep(300);
		assertEquals(fetched, hits("config"));

		// 3601 s is one second past the 3600 s expiry, so the next fetch has to go to the server.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3601));
		RootConfigLoader.fetchRootConfig();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return hits("config") == fetched + 1;
			}
		});
	}

	@Test
	public void configSavedBeforeTheDeviceRestartsIsFetchedAgain() throws Exception {
		startSdk(newActivity());
		final int fetched = hits("config");
		// The device's uptime starts again from zero, below the saved stamp.
		ShadowPausedSystemClock.reset();
		// With uptime back at zero the saved stamp lies in the future, and the loader has to treat
		// the config as stale and fetch it again.
		RootConfigLoader.fetchRootConfig();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return hits("config") == fetched + 1;
			}
		});
	}

	@Test
	public void eachSlotGetsItsItemWithItsPictures() throws Exception {
		ColombiaAdManager manager = startSdk(newActivity());
		final AdTesting.Listener listener = new AdTesting.Listener();
		// Two feed slots are asked for in one request; the wait ends when both responses are in
		// the listener's loaded map.
		manager.getNativeAds(new ColombiaAdRequest.Builder(manager).addRequest("feed_allpost_0", listener).addRequest("feed_news_0", listener).build());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return listener.loaded.size() == 2;
			}
		});
		Item content = listener.loaded.get("feed_allpost_0").getPaidItems().get(0);
		assertTrue(content instanceof NativeItem);
		assertEquals("c1", content.getUID());
		assertEquals(ColombiaAdManager.ITEM_TYPE.CONTENT, content.getItemType());
		assertEquals("Read more", content.getCtaText());
		// The width and height checks are on the pictures the SDK fetched for the item: 120 px
		// wide for the main image, 32 px for the icon.
		assertEquals(120, content.getImage().getWidth());
		assertEquals(32, content.getIcon().getWidth());
		Item app = listener.loaded.get("feed_news_0").getPaidItems().get(0);
		assertEquals(ColombiaAdManager.ITEM_TYPE.APP, app.getItemType());
		// A delta of 0 makes the rating comparison exact.
		assertEquals(4.5, app.getStarRating(), 0);
		assertTrue(listener.failed.isEmpty());
	}

	@Test
	public void aSlotWithoutItemFailsUnlessItIsTheGooglePlacement() throws Exception {
		ColombiaAdManager manager = startSdk(newActivity());
		final AdTesting.Listener listener = new AdTesting.Listener();
		manager.getNativeAds(new ColombiaAdRequest.Builder(manager).addRequest("feed_allpost_9", listener).addRequest("3793", listener).build());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for both slots to end either way, as one fails and the other loads.
				return listener.failed.size() + listener.loaded.size() == 2;
			}
		});
		// Failures are keyed by their message, so this also checks the wording, which names the
		// slot.
		assertNotNull(listener.failed.get("No item for slot feed_allpost_9"));
		Object google = listener.loaded.get("3793").getPaidItems().get(0).thirdPartyAd();
		// The Google ad's unit id equals the adUnitId saved from the root config in the first
		// test.
		assertEquals("/7176/App_Android/App_AOS_Native", ((NativeContentAd) google).adUnitId);
	}
}
