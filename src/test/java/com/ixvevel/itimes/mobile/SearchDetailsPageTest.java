/*
 * Drives SearchDetailsPage under Robolectric against the stub server and uses the Steps helpers to
 * sign in, run a search, open its first result and read the pager's visible page. Each test acts
 * through clicks or menu items, calls settle so the background calls and their posted work finish,
 * and then checks both the labels on screen and the per-user lists the stub server keeps. Signing
 * in has to come before opening a result, because openSearchResult sends the LOGIN_ID stored in
 * preferences with the search.
 */
package com.ixvevel.itimes.mobile;

import static com.ixvevel.itimes.mobile.Steps.count;
import static com.ixvevel.itimes.mobile.Steps.next;
import static com.ixvevel.itimes.mobile.Steps.openSearchResult;
import static com.ixvevel.itimes.mobile.Steps.serverList;
import static com.ixvevel.itimes.mobile.Steps.settle;
import static com.ixvevel.itimes.mobile.Steps.shown;
import static com.ixvevel.itimes.mobile.Steps.signIn;
import static com.ixvevel.itimes.mobile.Steps.text;
import static com.ixvevel.itimes.mobile.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.itimes.beans.FeedCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.StubServer;

/** A search result's detail page (job A11) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchDetailsPageTest {

	@Before
	public void startServer() throws Exception {
		// Every test sends its requests to this server and reads its stored lists back through
		// serverList.
		StubServer.start();
	}

	/** Job A11: the page shows the post; like, bookmark, comment, share and report act on it. */
	@Test
	public void aResultsPageShowsThePostAndLikesBookmarksCommentsSharesAndReportsIt() throws Exception {
		// The sign-in must come first, because the search sends the LOGIN_ID that it leaves in
		// preferences.
		signIn("asha@example.com", "asha123");
		SearchDetailsPage page = openSearchResult("hampi");
		View post = shown(page);
		assertTrue(texts(post).contains("A weekend in Hampi"));
		// The count is read before the click so the check stays relative: a label of "LIKE (4)"
		// gives 4, and the test then expects "LIKE (5)".
		long likes = count(post, R.id.like);
		post.findViewById(R.id.likeLayout).performClick();
		post.findViewById(R.id.bookmarkLayout).performClick();
		// Both clicks start server calls, and settle waits for them before the label and the
		// server lists are read.
		settle();
		assertEquals("LIKE (" + (likes + 1) + ")", text(post, R.id.like));
		// serverList returns the user's JSON array as text, so the id is matched with its quotes
		// and "p15" cannot match inside "p150".
		assertTrue(serverList("u1", "likes").contains("\"p15\""));
		assertTrue(serverList("u1", "bookmarks").contains("\"p15\""));

		post.findViewById(R.id.commentLayout).performClick();
		// next asserts the class of the started screen and then builds it; the comment screen gets
		// the post's id as content_id.
		assertEquals("p15", next(page, CommentActivityDialog.class).getIntent().getStringExtra("content_id"));

		// The item is passed straight to onOptionsItemSelected, so no menu has to be inflated.
		page.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
		settle();
		// The started intent wraps the share intent in EXTRA_INTENT, as a chooser intent does, and
		// the shared text carries the post's slug.
		Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("a-weekend-in-hampi"));

		page.onOptionsItemSelected(new RoboMenuItem(R.id.reportAbuse));
		// Starting the report screen is recorded at once, so this is read without a settle.
		Intent report = shadowOf(page).getNextStartedActivity();
		assertEquals(ReportAbuse.class.getName(), report.getComponent().getClassName());
		assertEquals("p15", report.getStringExtra("content_id"));
	}

	/**
	 * A like and a bookmark are the signed-in user's own: the next user finds the post neither
	 * liked nor bookmarked, adds a like to the count, and bookmarks and un-bookmarks it alone.
	 */
	@Test
	public void likeAndBookmarkAreToggledPerUser() throws Exception {
		signIn("ravi@example.com", "ravi123");
		View post = shown(openSearchResult("heavy rain"));
		long likes = count(post, R.id.like);
		post.findViewById(R.id.likeLayout).performClick();
		post.findViewById(R.id.bookmarkLayout).performClick();
		settle();
		// marked compares each bar's label colour, which shows that both toggles took effect.
		assertTrue(marked(post, R.id.likeLayout));
		assertTrue(marked(post, R.id.bookmarkLayout));

		// A second user signs in on the same app and reopens the same result.
		signIn("meera@example.com", "meera123");
		post = shown(openSearchResult("heavy rain"));
		// The count already includes the first user's like, yet neither bar is marked for this
		// user.
		assertEquals("LIKE (" + (likes + 1) + ")", text(post, R.id.like));
		assertFalse(marked(post, R.id.likeLayout));
		assertFalse(marked(post, R.id.bookmarkLayout));
		post.findViewById(R.id.likeLayout).performClick();
		post.findViewById(R.id.bookmarkLayout).performClick();
		settle();
		assertEquals("LIKE (" + (likes + 2) + ")", text(post, R.id.like));
		// The server ids checked here are the ones the test expects for the second user (u3) and
		// the first user (u2).
		assertTrue(serverList("u3", "bookmarks").contains("\"n4\""));
		// A second bookmark click turns the bookmark off, for this user only.
		post.findViewById(R.id.bookmarkLayout).performClick();
		settle();
		assertFalse(marked(post, R.id.bookmarkLayout));
		assertFalse(serverList("u3", "bookmarks").contains("\"n4\""));
		assertTrue(serverList("u2", "bookmarks").contains("\"n4\""));
	}

	/** The page swiped to still shows its post when the user comes back to the screen. */
	@Test
	public void thePageSwipedToShowsItsPostAgainOnReturn() throws Exception {
		// With no sign-in, LOGIN_ID is read as "" and the search is still expected to answer 200.
		SearchDetailsPage page = openSearchResult("test");
		// The second headline is taken from the cache the search filled, before the swipe.
		String title = FeedCache.getInstance().getItems().get(1).getHeadline();
		((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(1);
		settle();
		// Pausing and then resuming through instrumentation stands in for leaving and coming back;
		// shown then picks the pager child whose left edge equals the pager's scroll.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(page);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(page);
		settle();
		assertTrue(texts(shown(page)).contains(title));
	}

	/** A like or bookmark bar shows its label in red once the user has set it. */
	private static boolean marked(View post, int layout) {
		// The label is taken as the bar's second child, so this check depends on that layout
		// order.
		TextView label = (TextView) ((ViewGroup) post.findViewById(layout)).getChildAt(1);
		return label.getCurrentTextColor() == RuntimeEnvironment.getApplication().getResources().getColor(R.color.red);
	}
}
