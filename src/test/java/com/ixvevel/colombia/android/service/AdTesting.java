package com.ixvevel.colombia.android.service;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvevel.colombia.android.commons.config.ConfigStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the ad SDK's tests share: the stub server's counts, waiting, a listener that keeps all. */
public final class AdTesting {
	/** SDK starts in this JVM, whose config (a static of the SDK) outlives each test. */
	private static int starts;

	private AdTesting() {
	}

	/** How often the stub ad server has had the hit of that name ("config", "imp:c1", ...). */
	public static int hits(String name) throws Exception {
		return StubServer.data().getJSONObject("ads").getJSONObject("hits").optInt(name);
	}

	/** Runs the main looper until condition holds, for 10 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.call());
	}

	/**
	 * Starts the SDK for a new screen, as the app's feeds do, once the config kept from an earlier
	 * test is stale (the clock may start again with each test), and waits for the root config to
	 * be fetched and saved.
	 */
	public static ColombiaAdManager startSdk(Activity activity) throws Exception {
		StubServer.start();
		final int fetched = hits("config");
		ShadowSystemClock.advanceBy(Duration.ofDays(30L * ++starts));
		ColombiaAdManager manager = ColombiaAdManager.create(activity);
		final File saved = new File(activity.getCacheDir(), ConfigStore.CACHE_FILE_NAME);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return hits("config") == fetched + 1 && saved.length() > 0;
			}
		});
		return manager;
	}

	public static Activity newActivity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Keeps each slot's response or failure by its slot, and the items clicked. */
	public static final class Listener implements ItemListener {
		public final Map<String, ItemResponse> loaded = new LinkedHashMap<String, ItemResponse>();
		public final Map<String, Exception> failed = new LinkedHashMap<String, Exception>();
		public final Map<String, Item> clicked = new LinkedHashMap<String, Item>();
		/** What onItemClick answers: whether the app takes the click itself. */
		public boolean takeClicks;

		@Override
		public void onItemLoaded(ColombiaAdRequest request, ItemResponse response) {
			loaded.put(response.getRequestCode(), response);
		}

		@Override
		public void onItemRequestFailed(ColombiaAdRequest request, Exception e) {
			failed.put(e.getMessage(), e);
		}

		@Override
		public boolean onItemClick(Item item) {
			clicked.put(item.getUID(), item);
			return takeClicks;
		}
	}
}
