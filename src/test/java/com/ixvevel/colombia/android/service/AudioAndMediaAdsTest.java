/*
 * Tests the sponsored audio, lead, general and full-screen media ads against the stub server and
 * Robolectric's shadow media player. A @Before hook records every MediaPlayer the SDK creates, in
 * creation order, so tests can check playback state and how many players exist. load starts the
 * SDK, asks for the given slots with image download on, waits until every slot has answered, and
 * puts up a FrameLayout. audioLasts must be called before the sponsored view is shown, because the
 * shadow player only knows how long the cached file plays once its media info has been registered.
 * Time is driven by idling the main looper in fixed steps, so the timing checks are exact.
 */
package com.ixvevel.colombia.android.service;

import static com.ixvevel.colombia.android.service.AdTesting.hits;
import static com.ixvevel.colombia.android.service.AdTesting.newActivity;
import static com.ixvevel.colombia.android.service.AdTesting.startSdk;
import static com.ixvevel.colombia.android.service.AdTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixvevel.colombia.android.commons.USER_ACTION;
import com.ixvevel.colombia.android.commons.config.ResourceCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Job C6: the sponsored audio, lead, general and full-screen media ads. */
@RunWith(RobolectricTestRunner.class)
public class AudioAndMediaAdsTest {
	/**
	 * Filled by the create listener registered in keepPlayers; index 0 is the first player the SDK
	 * made during the test.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private final AdTesting.Listener listener = new AdTesting.Listener();
	/** What the media ad's listener heard: "clicked" and how it closed, by item. */
	private final Map<String, Object> mediaEvents = new LinkedHashMap<String, Object>();
	private Activity activity;
	private FrameLayout screen;

	@Before
	public void keepPlayers() {
		// Registered before each test because the shadow's create listener is a static hook;
		// without it players would stay empty and players.get(0) would fail.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
	}

	private void load(String... slots) throws Exception {
		activity = newActivity();
		ColombiaAdManager manager = startSdk(activity);
		// Image download is turned on so the items arrive with their pictures and cached resources
		// before the views bind them.
		ColombiaAdRequest.Builder request = new ColombiaAdRequest.Builder(manager).downloadImage(true);
		for (String slot : slots)
			request.addRequest(slot, listener);
		manager.getNativeAds(request.build());
		// Copied into a final local so the anonymous Callable can read it; the wait ends once one
		// response has arrived for each requested slot.
		final int count = slots.length;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return listener.loaded.size() == count;
			}
		});
		screen = new FrameLayout(activity);
		activity.setContentView(screen);
	}

	private Item item(String slot) {
		return listener.loaded.get(slot).getPaidItems().get(0);
	}

	/** Shows view on the screen, 100 px high, top px down. */
	private void show(View view, int top) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
		params.topMargin = top;
		screen.addView(view, params);
	}

	/** Makes the cached audio play for ms on the shadow media player. */
	private void audioLasts(int ms) {
		// The path must match the one the SDK hands to the player, which is the cached copy of the
		// ad's audio file.
		String audio = ResourceCache.getFile("/cde/sdk/media/ad.mp3").getAbsolutePath();
		// MediaInfo takes the play length in ms and a 50 ms preparation delay, so the player only
		// reports prepared after that much looper time.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(ms, 50));
	}

	private ColombiaNativeSponsoredAdView showSponsored() {
		ColombiaNativeSponsoredAdView sponsored = new ColombiaNativeSponsoredAdView(activity);
		sponsored.setItem(item("audio_0"));
		sponsored.commit();
		show(sponsored, 10);
		// 100 ms of looper time covers the 50 ms preparation, so the audio is already playing when
		// the view is returned.
		idle(100);
		return sponsored;
	}

	private MediaAdView showMediaAd() {
		// The listener records each item's click as "clicked" and each close as its USER_ACTION,
		// keyed by UID; a later event for the same item overwrites the earlier one.
		MediaAdView media = new MediaAdView(activity, new MediaAdView.MediaItemListener() {
			@Override
			public void onMediaItemClicked(Item item) {
				mediaEvents.put(item.getUID(), "clicked");
			}

			@Override
			public void onMediaItemClosed(Item item, USER_ACTION action) {
				mediaEvents.put(item.getUID(), action);
			}
		});
		media.setItem(item("media_0"));
		media.commit();
		return media;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up share the same event and down times; 0 is the meta state, so no modifier
		// keys are held.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void idle(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private static void waitForHits(final String name, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return hits(name) == count;
			}
		});
	}

	@Test
	public void theSponsoredAudioPlaysUntilClickedTheLeadAndGeneralAdsCountClicksTheMediaAdOpensItsPage() throws Exception {
		load("audio_0", "lead_0", "general_0", "media_0");
		audioLasts(60000);
		ColombiaNativeSponsoredAdView sponsored = showSponsored();
		// The sponsored view is the first thing in this test to create a player, so index 0 is its
		// audio.
		MediaPlayer audio = players.get(0);
		assertTrue(audio.isPlaying());
		int clicks = hits("click:s1");
		sponsored.performClick();
		// The click ends playback at once, without waiting for the 60 s clip: the shadow player is
		// already in END before the click hit is waited for.
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(audio).getState());
		waitForHits("click:s1", clicks + 1);

		ColombiaNativeLeadAdView lead = new ColombiaNativeLeadAdView(activity);
		lead.setItem(item("lead_0"));
		lead.commit();
		show(lead, 120);
		ColombiaNativeGeneralAdView general = new ColombiaNativeGeneralAdView(activity);
		general.setItem(item("general_0"));
		general.commit();
		show(general, 230);
		// Both baselines are taken before either click, so the two waits below check each counter
		// separately.
		int leadClicks = hits("click:l1"), generalClicks = hits("click:g1");
		lead.performClick();
		general.performClick();
		waitForHits("click:l1", leadClicks + 1);
		waitForHits("click:g1", generalClicks + 1);

		MediaAdView media = showMediaAd();
		int vastClicks = hits("vast-click:m1");
		// A move of 4 px across and 3 px down between down and up still counts as a tap; the close
		// test shows that a 20 px move does not.
		touch(media, MotionEvent.ACTION_DOWN, 100, 100);
		touch(media, MotionEvent.ACTION_UP, 104, 103);
		assertEquals("clicked", mediaEvents.get("m1"));
		Intent page = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
		// The page the SDK opens carries the item's UID m1 as its uid query parameter.
		assertEquals("m1", page.getData().getQueryParameter("uid"));
		waitForHits("vast-click:m1", vastClicks + 1);
	}

	@Test
	public void theSponsoredAudioPausesDuringACallResumesAfterItAndPlaysAgain3sAfterItEnds() throws Exception {
		load("audio_0");
		audioLasts(2000);
		showSponsored();
		MediaPlayer audio = players.get(0);
		assertTrue(audio.isPlaying());

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call must pause the audio within 100 ms and keep it paused through a further 5
		// s of looper time.
		Shadows.shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle(100);
		assertFalse(audio.isPlaying());
		idle(5000);
		assertFalse(audio.isPlaying());
		Shadows.shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(100);
		// Once the call state is idle again, playback resumes from the pause rather than waiting
		// for the clip to end.
		assertTrue(audio.isPlaying());

		// Steps the looper 10 ms at a time until the 2000 ms clip reaches END, so the replay delay
		// below is measured from the step in which it ended.
		for (int ms = 0; ms < 2000 && Shadows.shadowOf(audio).getState() != ShadowMediaPlayer.State.END; ms += 10)
			idle(10);
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(audio).getState());
		idle(2900);
		// 2900 ms after the end there is still one player; after 200 ms more, 3100 ms in total, a
		// second one exists and is playing, so the replay starts between 2.9 s and 3.1 s after the
		// end.
		assertEquals(1, players.size());
		idle(200);
		assertEquals(2, players.size());
		assertTrue(players.get(1).isPlaying());
	}

	@Test
	public void aTapClosesTheMediaAdASecondLaterADragIsNoTapAndTheCloseButtonClosesAtOnce() throws Exception {
		load("media_0");
		MediaAdView media = showMediaAd();
		touch(media, MotionEvent.ACTION_DOWN, 100, 100);
		// A 20 px vertical drag is not a tap, so no close or click event is recorded for m1.
		touch(media, MotionEvent.ACTION_UP, 100, 120);
		assertNull(mediaEvents.get("m1"));

		touch(media, MotionEvent.ACTION_DOWN, 100, 100);
		touch(media, MotionEvent.ACTION_UP, 100, 100);
		// After 900 ms the view is still attached; by 1100 ms it has closed itself, with
		// AUTO_CLOSED reported and its parent cleared.
		idle(900);
		assertTrue(media.getParent() != null);
		idle(200);
		assertEquals(USER_ACTION.AUTO_CLOSED, mediaEvents.get("m1"));
		assertNull(media.getParent());

		media = showMediaAd();
		// The close button is found as the Button among the view's direct children; clicking it
		// closes at once, with no looper time passing.
		for (int i = 0; i < media.getChildCount(); i++) {
			if (media.getChildAt(i) instanceof Button)
				media.getChildAt(i).performClick();
		}
		assertEquals(USER_ACTION.USER_CLOSED, mediaEvents.get("m1"));
		assertNull(media.getParent());
	}
}
