/*
 * Drives the bookmarks list screen and its detail screen in Robolectric against the stub server,
 * which is started before each test. Each test signs in as one seed user, adds bookmarks directly
 * through ItimesApi.bookmarkContent, opens BookMarkedPost, then taps rows and checks the list's
 * child count, the row texts, the bookmarks the server keeps and the total held in ReviewCache.
 * Each tap is followed by settle() before any assertion reads its effect. Some tests remove or
 * restore bookmarks at their end, one of them in a finally block.
 */
package com.ixvevel.itimes.mobile;

import static com.ixvevel.itimes.mobile.Steps.next;
import static com.ixvevel.itimes.mobile.Steps.open;
import static com.ixvevel.itimes.mobile.Steps.row;
import static com.ixvevel.itimes.mobile.Steps.serverList;
import static com.ixvevel.itimes.mobile.Steps.settle;
import static com.ixvevel.itimes.mobile.Steps.shown;
import static com.ixvevel.itimes.mobile.Steps.signIn;
import static com.ixvevel.itimes.mobile.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ReviewCache;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The bookmarks list and its detail pages (job A12) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
	/**
	 * The application context handed to every ItimesApi call these tests make.
	 */
	private Application app;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		// Fetched after StubServer.start(), so each test has both the server and the application.
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * The bookmarks screen's list is found by the same id as the home screen's feed lists.
	 */
	private RecyclerView list(BookMarkedPost screen) {
		return (RecyclerView) screen.findViewById(R.id.dummyfrag_scrollableview);
	}

	/**
	 * Job A12: the list shows 20 bookmarks, the rest once it is scrolled, also after one is
	 * un-bookmarked first, and opens the one tapped.
	 */
	@Test
	public void bookmarksListPagesOnScrollAndOpensTheTappedPost() throws Exception {
		signIn("desk@example.com", "desk123");
		// Twenty posts and five news items give user u4 twenty-five bookmarks, five more than the
		// twenty rows the first page shows.
		for (int i = 1; i <= 20; i++)
			assertEquals(200, ItimesApi.bookmarkContent(app, "u4", "p" + i, "1"));
		for (int i = 1; i <= 5; i++)
			assertEquals(200, ItimesApi.bookmarkContent(app, "u4", "n" + i, "1"));
		BookMarkedPost screen = open(BookMarkedPost.class, new Intent(app, BookMarkedPost.class));
		RecyclerView list = list(screen);
		assertEquals(20, list.getChildCount());
		assertTrue(texts(list.getChildAt(0)).contains("Film festival announces its line-up"));
		// Tapping the bookmark on the top row un-bookmarks it, so twenty rows become nineteen.
		list.getChildAt(0).findViewById(R.id.bookmarkLayout).performClick();
		settle();
		assertEquals(19, list.getChildCount());
		// Scrolls far past the last row to bring the rest in.
		list.scrollTo(0, Integer.MAX_VALUE / 2);
		settle();
		// 25 bookmarks less the one removed leaves 24 rows, so the last one sits at index 23.
		assertEquals(24, list.getChildCount());
		assertTrue(texts(list.getChildAt(23)).contains("Five lessons from the opening test"));

		list.getChildAt(0).findViewById(R.id.title).performClick();
		BookMarkDetailsPage page = next(screen, BookMarkDetailsPage.class);
		assertEquals("News", ((android.widget.TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
		assertTrue(texts(shown(page)).contains("Heavy rain expected along the coast"));
	}

	/** Un-bookmarking a row takes it off the list, off the server and off the count the paging reads. */
	@Test
	public void unBookmarkingRemovesTheRowAndLowersTheCount() throws Exception {
		signIn("ravi@example.com", "ravi123");
		assertEquals(200, ItimesApi.bookmarkContent(app, "u2", "p9", "1"));
		assertEquals(200, ItimesApi.bookmarkContent(app, "u2", "p13", "1"));
		BookMarkedPost screen = open(BookMarkedPost.class, new Intent(app, BookMarkedPost.class));
		RecyclerView list = list(screen);
		// Both values are read before the click so that each can be checked to drop by exactly
		// one.
		int rows = list.getChildCount();
		long total = ReviewCache.getInstance().getTotal();
		assertTrue(texts(list.getChildAt(0)).contains("What a new chip means for your laptop"));

		list.getChildAt(0).findViewById(R.id.bookmarkLayout).performClick();
		settle();
		assertEquals(rows - 1, list.getChildCount());
		assertEquals(total - 1, ReviewCache.getInstance().getTotal());
		assertTrue(texts(list.getChildAt(0)).contains("Best slow-travel routes by train"));
		// The top row was p13's, as this server check after its un-bookmarking shows.
		assertFalse(serverList("u2", "bookmarks").contains("\"p13\""));
	}

	/** Un-bookmarking every row leaves the screen saying there are no bookmarks. */
	@Test
	public void unBookmarkingEveryRowShowsNoBookmarks() throws Exception {
		signIn("meera@example.com", "meera123");
		// Meera's bookmarks before the test; p15 is added after this read and so is not restored.
		JSONArray kept = new JSONArray(serverList("u3", "bookmarks"));
		assertEquals(200, ItimesApi.bookmarkContent(app, "u3", "p15", "1"));
		BookMarkedPost screen = open(BookMarkedPost.class, new Intent(app, BookMarkedPost.class));
		RecyclerView list = list(screen);
		try {
			// Runs once per row counted at the start and always taps the top row, since each
			// removal moves the next row up.
			for (int rows = list.getChildCount(); rows > 0; rows--) {
				list.getChildAt(0).findViewById(R.id.bookmarkLayout).performClick();
				settle();
			}
		} finally {
			// Re-bookmarks everything Meera had, even when the loop above throws.
			for (int i = 0; i < kept.length(); i++)
				assertEquals(200, ItimesApi.bookmarkContent(app, "u3", kept.getString(i), "1"));
		}
		// With no rows left, the empty view replaces the list.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_post_found).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	/** A photo un-bookmarked on its album's bookmark page is bookmarked again by the next tap. */
	@Test
	public void aPhotoUnBookmarkedOnTheAlbumsPageBookmarksAgain() throws Exception {
		signIn("asha@example.com", "asha123");
		// p8-2 is a photo in the p8 album, and both are bookmarked so the album's page lists it.
		assertEquals(200, ItimesApi.bookmarkContent(app, "u1", "p8-2", "1"));
		assertEquals(200, ItimesApi.bookmarkContent(app, "u1", "p8", "1"));
		BookMarkedPost screen = open(BookMarkedPost.class, new Intent(app, BookMarkedPost.class));
		list(screen).getChildAt(0).findViewById(R.id.title).performClick();
		BookMarkDetailsPage page = next(screen, BookMarkDetailsPage.class);
		// Finds the row titled Parathas in the album page's list and takes its bookmark control.
		View bookmark = row((ViewGroup) shown(page).findViewById(R.id.recyclerview), "Parathas").findViewById(R.id.bookmarkLayout);
		bookmark.performClick();
		settle();
		assertFalse(serverList("u1", "bookmarks").contains("\"p8-2\""));
		bookmark.performClick();
		settle();
		// The result is kept so both bookmarks are cleared before it is asserted.
		boolean bookmarked = serverList("u1", "bookmarks").contains("\"p8-2\"");
		assertEquals(200, ItimesApi.bookmarkContent(app, "u1", "p8-2", "0"));
		assertEquals(200, ItimesApi.bookmarkContent(app, "u1", "p8", "0"));
		assertTrue(bookmarked);
	}

	/** The post the user swiped to is shown again when the detail screen comes back to the front. */
	@Test
	public void theSwipedToPostShowsAgainAfterTheScreenResumes() throws Exception {
		signIn("asha@example.com", "asha123");
		BookMarkedPost screen = open(BookMarkedPost.class, new Intent(app, BookMarkedPost.class));
		list(screen).getChildAt(0).findViewById(R.id.title).performClick();
		// Built through an ActivityController from the intent the list started, so the test can
		// drive its lifecycle below.
		ActivityController<BookMarkDetailsPage> page = Robolectric.buildActivity(BookMarkDetailsPage.class,
				shadowOf(screen).getNextStartedActivity()).setup();
		settle();
		((ViewPager) page.get().findViewById(R.id.pager)).setCurrentItem(1);
		settle();
		// The expected headline is the one ReviewCache holds at the index the pager was moved to.
		String second = ReviewCache.getInstance().getReviews().get(1).getHeadline();
		assertTrue(texts(shown(page.get())).contains(second));
		// Sends the detail screen to the background and back to the front.
		page.pause().stop().restart().start().resume();
		settle();
		assertTrue(texts(shown(page.get())).contains(second));
	}

	/** A post un-bookmarked on its detail page leaves the list on the way back, and paging skips no other. */
	@Test
	public void unBookmarkingOnTheDetailPageKeepsTheNextPageWhole() throws Exception {
		signIn("meera@example.com", "meera123");
		// Twenty posts and n1 make 21 bookmarks, one more than a page.
		for (int i = 1; i <= 21; i++)
			assertEquals(200, ItimesApi.bookmarkContent(app, "u3", i == 21 ? "n1" : "p" + i, "1"));
		BookMarkedPost screen = open(BookMarkedPost.class, new Intent(app, BookMarkedPost.class));
		RecyclerView list = list(screen);
		list.getChildAt(0).findViewById(R.id.title).performClick();
		BookMarkDetailsPage page = next(screen, BookMarkDetailsPage.class);
		shown(page).findViewById(R.id.bookmarkLayout).performClick();
		settle();
		page.onBackPressed();
		list.scrollTo(0, Integer.MAX_VALUE / 2);
		settle();
		// 21 bookmarks less the one removed on the detail page leaves 20 rows, so the next page
		// brought the one row left after the first page and skipped none.
		assertEquals(20, list.getChildCount());
		// Clears p1 to p20; the results of these calls are not checked.
		for (int i = 1; i <= 20; i++)
			ItimesApi.bookmarkContent(app, "u3", "p" + i, "0");
	}
}
