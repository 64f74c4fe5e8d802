/*
 * Drives the poll result, photo report and referral screens under Robolectric against the stub
 * server, checking what each screen shows, the intents it starts and the records it leaves in the
 * server's data. Each test builds its activity with setup() and then calls settle(), so that
 * background calls can finish and the main looper can run what they posted before any assertion.
 * Where a test edits a stub post for a while, it makes the edit under a lock on StubServer.data()
 * and undoes it in a finally block, so later tests see the data unchanged. Sign-in goes through
 * the real login screen, so reports and referrals are made as a specific stub user.
 */
package com.ixvevel.itimes.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.AlbumHolder;
import com.ixvevel.itimes.util.BookmarkCache;
import com.ixvevel.itimes.util.EncryptionUtils;
import com.ixvevel.itimes.util.Messages;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** A poll's result and its video (jobs A16, A22), reporting a photo (A19), refer and earn (A20). */
@RunWith(RobolectricTestRunner.class)
public class PollReportReferTest {
	/**
	 * Robolectric's application, used as the context for every intent built here and for the
	 * clipboard service.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The server is started before each test, because every screen here loads its data from
		// it.
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Job A16: a poll opened by its id shows each option's share, and BACK TO POLL closes the result. */
	@Test
	public void pollResultShowsEachOptionsShare() throws Exception {
		// The result screen learns which poll to load only from the "content_id" extra.
		PollResultActivity result = Robolectric.buildActivity(PollResultActivity.class,
				new Intent(app, PollResultActivity.class).putExtra("content_id", "p11")).setup().get();
		settle();
		// texts() walks the list depth-first, so each option's label is followed directly by its
		// share; the two lookups below rely on that. For example, if "Tea" is at index k, then
		// "56%" must be at index k+1.
		List<String> shown = texts(result.findViewById(R.id.recyclerview));
		assertTrue(shown.contains("Tea or coffee with breakfast?"));
		assertEquals("56%", shown.get(shown.indexOf("Tea") + 1));
		assertEquals("44%", shown.get(shown.indexOf("Coffee") + 1));
		// The close button must finish the activity rather than start another one.
		result.findViewById(R.id.voteResult).performClick();
		assertTrue(result.isFinishing());
	}

	/** Job A22: the play icon on a poll with a video plays that video from the server. */
	@Test
	public void aPollsVideoPlays() throws Exception {
		// find() throws if p11 is missing, so the test fails here and not on a later null.
		JSONObject poll = find(StubServer.data().getJSONArray("posts"), "p11");
		synchronized (StubServer.data()) {
			poll.put("video_id", "vid-p4"); // p4's video, served for as long as p4 holds it
		}
		PollResultActivity result;
		// The video id is needed only while the screen loads its poll. The finally block removes
		// it even if loading throws, so other tests see p11 without a video.
		try {
			result = Robolectric.buildActivity(PollResultActivity.class,
					new Intent(app, PollResultActivity.class).putExtra("content_id", "p11")).setup().get();
			settle();
		} finally {
			synchronized (StubServer.data()) {
				poll.remove("video_id");
			}
		}
		// By now the edit is undone, so this checks what the screen kept from its own load.
		View play = result.findViewById(R.id.videoImageIcon);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		// The intent that the play icon started is handed to a new VideoActivity, as the system
		// would do.
		VideoActivity player = Robolectric.buildActivity(VideoActivity.class,
				shadowOf(result).getNextStartedActivity()).setup().get();
		// The VideoView is reached as the first child of the first child of the content frame, so
		// this cast depends on how deeply the player's layout is nested.
		VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// The played address is the server's base address, then "/video/", then the poll's video
		// id.
		assertEquals("http://127.0.0.1:18765/video/vid-p4", shadowOf(video).getVideoURIString());
		// The bytes fetched from that address must equal the bundled /media/ad.mp4 resource, which
		// shows that the server streams that file for vid-p4.
		assertArrayEquals(StubServer.class.getResourceAsStream("/media/ad.mp4").readAllBytes(),
				new URL(shadowOf(video).getVideoURIString()).openStream().readAllBytes());
		assertTrue(video.isPlaying());
	}

	/** A poll result the user comes back to keeps its own poll after another was opened over it. */
	@Test
	public void aPollResultComeBackToKeepsItsOwnPoll() throws Exception {
		JSONObject poll = find(StubServer.data().getJSONArray("posts"), "p11");
		synchronized (StubServer.data()) {
			poll.put("video_id", "vid-p4");
		}
		// The controller is kept, not just its activity, so the first screen can be paused,
		// stopped and later brought back.
		ActivityController<PollResultActivity> first;
		try {
			first = Robolectric.buildActivity(PollResultActivity.class,
					new Intent(app, PollResultActivity.class).putExtra("content_id", "p11")).setup();
			settle();
		} finally {
			synchronized (StubServer.data()) {
				poll.remove("video_id");
			}
		}
		// Pausing and stopping the first screen copies what happens when another screen covers it.
		first.pause().stop();
		// A second result screen, for poll p5, loads while the first is stopped.
		ActivityController<PollResultActivity> second = Robolectric.buildActivity(PollResultActivity.class,
				new Intent(app, PollResultActivity.class).putExtra("content_id", "p5")).setup();
		settle();
		second.pause().stop().destroy();
		// Brings the first screen back through restart, start and resume, then taps its play icon.
		first.restart().start().resume().get().findViewById(R.id.videoImageIcon).performClick();
		// The started intent must carry the video id of the first screen's poll, not anything
		// loaded for p5.
		assertEquals("vid-p4", shadowOf(first.get()).getNextStartedActivity().getStringExtra("video_id"));
	}

	/** Job A19: the photo a post's album opens on is reported with the reason chosen, and the screen closes. */
	@Test
	public void aReportCarriesTheChosenReason() throws Exception {
		// Signs in as the stub user whose report is later looked up as u3.
		signIn("meera@example.com", "meera123");
		// Fetches post p8's slides so that AlbumHolder holds the album list that the intent below
		// carries.
		ItimesApi.fetchSlides(app, "u3", "p8", 1, "", "");
		Intent album = new Intent(app, PhotoSlideViewPager.class).putExtra("photoAlbumList", AlbumHolder.getInstance().getAlbums())
				.putExtra("content_id", "p8").putExtra("position", "1");
		// The holder is cleared once the intent has the album list, so what the slide screen shows
		// comes through the intent.
		AlbumHolder.reset();
		// Position "1" is the photo that the stored report later names as p8-2.
		PhotoSlideViewPager slides = Robolectric.buildActivity(PhotoSlideViewPager.class, album).setup().get();
		shadowOf(slides).clickMenuItem(R.id.reportAbuse);
		ReportAbuse report = Robolectric.buildActivity(ReportAbuse.class, shadowOf(slides).getNextStartedActivity()).setup().get();
		settle();
		// Each reason is one child row of the scrollable view; row 1, the second reason, reads
		// "Abusive or hateful".
		ViewGroup reasons = (ViewGroup) report.findViewById(R.id.dummyfrag_scrollableview);
		reasons.getChildAt(1).findViewById(R.id.repot_radio_btn).performClick();
		report.findViewById(R.id.submit_report).performClick();
		settle();
		assertEquals("Thank you. Your report has been received", ShadowToast.getTextOfLatestToast());
		assertTrue(report.isFinishing());
		// reportOf() finds the record the server stored for this user and photo, and its reason
		// must be the one chosen.
		assertEquals("Abusive or hateful", reportOf("u3", "p8-2").getString("reason"));
	}

	/** No reason chosen is refused; of two choices only the last stays chosen. */
	@Test
	public void aReportWithoutAReasonIsRefused() throws Exception {
		// Signs in as the stub user who is looked up as u4 below.
		signIn("desk@example.com", "desk123");
		// Opens the report screen directly, with the extras a caller would pass.
		ReportAbuse report = Robolectric.buildActivity(ReportAbuse.class, new Intent(app, ReportAbuse.class)
				.putExtra("content_id", "p8-3").putExtra("key", "report_id").putExtra("type", "content")).setup().get();
		settle();
		report.findViewById(R.id.submit_report).performClick();
		settle();
		assertEquals(Messages.NO_REASON_SELECTED, ShadowToast.getTextOfLatestToast());
		// A refused report leaves the screen open, and the server holds no record for the content.
		assertFalse(report.isFinishing());
		assertEquals(null, reportOf("u4", "p8-3"));

		ViewGroup reasons = (ViewGroup) report.findViewById(R.id.dummyfrag_scrollableview);
		// Clicks reason row 0 and then row 2; only the last click may stay checked.
		reasons.getChildAt(0).findViewById(R.id.repot_radio_btn).performClick();
		reasons.getChildAt(2).findViewById(R.id.repot_radio_btn).performClick();
		assertFalse(((RadioButton) reasons.getChildAt(0).findViewById(R.id.repot_radio_btn)).isChecked());
		assertTrue(((RadioButton) reasons.getChildAt(2).findViewById(R.id.repot_radio_btn)).isChecked());
	}

	/** Job A20: the referral link carries the user's encrypted id; it goes to the share sheet, WhatsApp and the clipboard. */
	@Test
	public void theReferralLinkIsSharedAndCopied() throws Exception {
		// Signs in as the stub user whose id, u2, must appear encrypted in the link.
		signIn("ravi@example.com", "ravi123");
		ReferAndEarn refer = Robolectric.buildActivity(ReferAndEarn.class).setup().get();
		refer.findViewById(R.id.referAndEarnMore).performClick();
		settle();
		// The button starts a chooser, and the actual share intent is wrapped in its EXTRA_INTENT.
		Intent share = shadowOf(refer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Congratulations! Ravi Kumar has invited you"));
		// The link is everything from the first "http" to the end, so it must close the message.
		String link = text.substring(text.indexOf("http"));
		// The expected en_id is computed the same way, from the cache's key and the plain id.
		assertEquals(EncryptionUtils.encrypt(BookmarkCache.encryptionKey, "u2"), Uri.parse(link).getQueryParameter("en_id"));

		refer.findViewById(R.id.referAndEarnWtsap).performClick();
		// The messaging button addresses one app by package and sends the bare link as text.
		Intent whatsapp = shadowOf(refer).getNextStartedActivity();
		assertEquals("com.whatsapp", whatsapp.getPackage());
		assertEquals(link, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

		// Copying puts the same link on the system clipboard and confirms it with a toast.
		refer.findViewById(R.id.copy_refer_url).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(Messages.copiedMessage, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Fills in and submits the login screen, then checks up to 40 times, 50 ms apart (about 2 s),
	 * for the screen to finish. It returns without failing if the screen never finishes, so a
	 * failed sign-in shows up only in later assertions.
	 */
	private void signIn(String email, String password) throws InterruptedException {
		ItimesLogin screen = Robolectric.buildActivity(ItimesLogin.class, new Intent()).setup().get();
		((EditText) screen.findViewById(R.id.emailID)).setText(email);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.itimes_login_btn).performClick();
		for (int i = 0; i < 40 && !screen.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Scans the server's "reports" array for the first record whose "by" and "id" both match, and
	 * returns null when none does.
	 */
	private static JSONObject reportOf(String user, String id) throws Exception {
		JSONArray reports = StubServer.data().getJSONArray("reports");
		for (int i = 0; i < reports.length(); i++)
			if (reports.getJSONObject(i).getString("by").equals(user) && reports.getJSONObject(i).getString("id").equals(id))
				return reports.getJSONObject(i);
		return null;
	}

	/**
	 * Returns the first item whose "id" matches, and throws an AssertionError naming the id when
	 * none does.
	 */
	private static JSONObject find(JSONArray items, String id) throws Exception {
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).getString("id").equals(id))
				return items.getJSONObject(i);
		throw new AssertionError("no " + id);
	}

	/**
	 * Collects the text of every TextView in pre-order, a view's own text before its children's,
	 * so the list follows layout order.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/**
	 * Ten rounds of a 60 ms sleep followed by running the main looper give background calls about
	 * 600 ms to finish and post their results.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(60);
			ShadowLooper.idleMainLooper();
		}
	}
}
