/*
 * Tests the inline video ad: playing the file it downloaded, muting, pausing when scrolled away or
 * during a call, replay at the end, and click counting. loadVideo makes the activity, SDK and
 * scrolling screen only on its first call in a test, so a second call reuses them and shares the
 * SDK's cache. show binds an item to a new video view, places it 50 px below the top with a 5000
 * px spacer below it, and then hands the view's TextureView a surface. Tests must register shadow
 * media info for the cached file before calling show, and the @Before hook records the players the
 * SDK creates, in order.
 */
package com.ixvevel.colombia.android.service;

import static com.ixvevel.colombia.android.service.AdTesting.hits;
import static com.ixvevel.colombia.android.service.AdTesting.newActivity;
import static com.ixvevel.colombia.android.service.AdTesting.startSdk;
import static com.ixvevel.colombia.android.service.AdTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixvevel.colombia.android.R;
import com.ixvevel.colombia.android.commons.config.ResourceCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Job C5: the inline video ad, played from the file it downloaded, muted, paused and clicked. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {
	/**
	 * Path of the video inside the resource cache, used to build the data source the shadow player
	 * is given.
	 */
	private static final String MEDIA = "/cde/sdk/media/ad.mp4";
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private Activity activity;
	private ColombiaAdManager manager;
	private ScrollView scroller;
	private LinearLayout screen;

	@Before
	public void keepPlayers() {
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
	}

	private Item loadVideo() throws Exception {
		// Only the first call sets up the screen; a second call in the same test reuses the
		// manager, so the already downloaded media can be served from the cache.
		if (activity == null) {
			activity = newActivity();
			manager = startSdk(activity);
			screen = new LinearLayout(activity);
			screen.setOrientation(LinearLayout.VERTICAL);
			scroller = new ScrollView(activity);
			scroller.addView(screen);
			activity.setContentView(scroller);
		}
		// A fresh listener for each call, so waiting for one loaded entry waits for this request
		// and not an earlier one.
		final AdTesting.Listener listener = new AdTesting.Listener();
		manager.getNativeAds(new ColombiaAdRequest.Builder(manager).addRequest("video_0", listener).build());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return listener.loaded.size() == 1;
			}
		});
		return listener.loaded.get("video_0").getPaidItems().get(0);
	}

	/** Binds item to a new video view near the top of the screen, its video area 200 px high. */
	private ColombiaNativeVideoAdView show(Item item) {
		ColombiaNativeVideoAdView view = new ColombiaNativeVideoAdView(activity);
		RelativeLayout media = new RelativeLayout(activity);
		view.addView(media, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
		view.setMediaView(media);
		view.setItem(item);
		view.commit();
		// The 50 px and 5000 px spacers are added once; each video view is inserted at index 1,
		// between them, so it starts 50 px down and the tall spacer leaves room to scroll it off
		// screen.
		if (screen.getChildCount() == 0) {
			screen.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
			screen.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000));
		}
		screen.addView(view, 1);
		ShadowLooper.idleMainLooper();
		// The window hands the video its surface once the view is drawn.
		TextureView texture = (TextureView) view.findViewById(R.id.textureview);
		// The surface listener is called directly with a 320×200 size, the width and height of the
		// video area.
		texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 200);
		return view;
	}

	/** Scrolls the screen; the window tells the scroll listeners when it draws next. */
	private void scrollTo(int x, int y) {
		scroller.scrollTo(x, y);
		// Called by reflection because dispatchOnScrollChanged is not part of the public
		// ViewTreeObserver API; the 100 ms idle then lets the view react to its new position.
		ReflectionHelpers.callInstanceMethod(scroller.getViewTreeObserver(), "dispatchOnScrollChanged");
		idle(100);
	}

	private MediaPlayer lastPlayer() {
		// Newest player; throws IndexOutOfBoundsException if no player has been created yet.
		return players.get(players.size() - 1);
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
	public void aTapPlaysTheDownloadedVideoWithSoundTheButtonMutesItAndAClickIsCounted() throws Exception {
		Item item = loadVideo();
		// A 2000 ms clip with a 100 ms preparation delay; the idle(200) after show covers the
		// preparation.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ResourceCache.getFile(MEDIA).getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(2000, 100));
		ColombiaNativeVideoAdView view = show(item);
		idle(200);
		View play = view.findViewById(R.id.play);
		// Before any tap the play button is visible, so the video does not start on its own.
		assertEquals(View.VISIBLE, play.getVisibility());

		view.findViewById(R.id.textureview).performClick();
		MediaPlayer player = lastPlayer();
		assertTrue(player.isPlaying());
		assertEquals(View.GONE, play.getVisibility());
		// A left volume of 1 means the tapped video plays with sound; muting drops it to 0.
		assertEquals(1f, Shadows.shadowOf(player).getLeftVolume(), 0f);

		int mutes = hits("vast-mute:v1");
		view.findViewById(R.id.mute_btn).performClick();
		assertEquals(0f, Shadows.shadowOf(player).getLeftVolume(), 0f);
		waitForHits("vast-mute:v1", mutes + 1);

		int clicks = hits("click:v1");
		// A click on the ad view itself, rather than on the video, is counted as the item's click.
		view.performClick();
		waitForHits("click:v1", clicks + 1);

		// At the end the play button offers a replay.
		idle(2100);
		// 2100 ms is past the 2000 ms clip, so the player has stopped and the play button is shown
		// again to offer a replay.
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, play.getVisibility());
	}

	@Test
	public void theMediaIsDownloadedOnceAndASecondViewPlaysTheSameFile() throws Exception {
		// The baseline is read before the first load, so that load's download shows up as exactly
		// one more hit.
		int fetched = hits("media:ad.mp4");
		Item first = loadVideo();
		assertEquals(fetched + 1, hits("media:ad.mp4"));
		Item second = loadVideo();
		// The second load of the same item does not fetch the media again.
		assertEquals(fetched + 1, hits("media:ad.mp4"));

		DataSource file = DataSource.toDataSource(ResourceCache.getFile(MEDIA).getAbsolutePath());
		ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(2000, 100));
		show(first);
		show(second).findViewById(R.id.textureview).performClick();
		// Two players: one made for the first view and one for the second view that was tapped,
		// both set to the same cached file.
		assertEquals(2, players.size());
		assertEquals(file, Shadows.shadowOf(players.get(0)).getDataSource());
		assertEquals(file, Shadows.shadowOf(players.get(1)).getDataSource());
		idle(200);
		// After the 100 ms preparation the tapped second view's player is playing.
		assertTrue(players.get(1).isPlaying());
	}

	@Test
	public void scrollingAwayPausesTheVideoAndBackResumesItAndACallMutesItAndRefusesTaps() throws Exception {
		Item item = loadVideo();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ResourceCache.getFile(MEDIA).getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ColombiaNativeVideoAdView view = show(item);
		idle(100);
		view.findViewById(R.id.textureview).performClick();
		MediaPlayer player = lastPlayer();
		assertTrue(player.isPlaying());

		// At a scroll of 3000 px the view, placed from 50 to 250 px, is far outside the viewport,
		// so the video must pause and show its play button.
		scrollTo(0, 3000);
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, view.findViewById(R.id.play).getVisibility());
		scrollTo(0, 0);
		assertTrue(player.isPlaying());

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		idle(100);
		// During an off-hook call the video keeps playing but muted, at volume 0.
		assertEquals(0f, Shadows.shadowOf(player).getLeftVolume(), 0f);
		view.findViewById(R.id.textureview).performClick();
		// A tap during the call does not pause the video; a toast with the call error text is
		// shown instead.
		assertTrue(player.isPlaying());
		assertEquals(activity.getString(R.string.video_click_error_during_call), ShadowToast.getTextOfLatestToast());
	}
}
