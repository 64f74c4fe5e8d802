/*
 * Tests the search screen while signed in, using the shared UserSteps helpers. setUp signs in
 * before building a new SearchActivity, so each test starts on a signed-in screen. search() types
 * a query, submits it with the keyboard's search action and first waits until a new whole second
 * begins, so that each query gets its own time in the recent-search store. The paging test adds
 * rows under a lock on the shared data and restores saved copies in a finally block.
 */
package com.ixvevel.itimes.mobile;

import static com.ixvevel.itimes.mobile.UserSteps.settle;
import static com.ixvevel.itimes.mobile.UserSteps.signIn;
import static com.ixvevel.itimes.mobile.UserSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevel.itimes.util.Messages;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Job A10: searching posts and interests on SearchActivity, with the recent searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	/**
	 * A new screen is built for each test in setUp.
	 */
	private SearchActivity screen;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Sign-in comes first so the screen is built for a signed-in user.
		signIn("asha@example.com", "asha123");
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		screen = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
	}

	@Test
	public void aQueryShowsPostsAndInterestsTabsAndIsKeptAsARecentSearch() throws Exception {
		assertEquals("No Recent Search", ((TextView) screen.findViewById(R.id.recentSearch)).getText().toString());
		search("cricket");
		List<String> shown = texts(screen.findViewById(R.id.search_htab_tabs));
		// The posts count only has to be positive; exactly one interest matches the query.
		assertTrue(shown.toString(), shown.get(0).matches("POSTS \\([1-9]\\d*\\)"));
		assertEquals("INTERESTS (1)", shown.get(1));
		List<String> results = texts(screen.findViewById(R.id.search_htab_viewpager));
		assertTrue(results.contains("Five lessons from the opening test"));
		assertTrue(results.contains("Cricket"));
		assertEquals(Arrays.asList("cricket"), recentSearches());
	}

	@Test
	public void recentSearchesKeepFiveReplaceTheOldestRefreshARepeatAndClear() throws Exception {
		// Five searches fill the list, newest first.
		for (String query : new String[] { "one", "two", "three", "four", "five" })
			search(query);
		assertEquals(Arrays.asList("five", "four", "three", "two", "one"), recentSearches());
		// A sixth search drops the oldest, "one".
		search("six");
		assertEquals(Arrays.asList("six", "five", "four", "three", "two"), recentSearches());
		// Repeating "three" moves it to the top without a duplicate, so the list still holds five.
		search("three");
		assertEquals(Arrays.asList("three", "six", "five", "four", "two"), recentSearches());

		// Clearing empties the list, shows the placeholder again and hides the clear button.
		screen.findViewById(R.id.clear).performClick();
		assertTrue(recentSearches().isEmpty());
		assertEquals("No Recent Search", ((TextView) screen.findViewById(R.id.recentSearch)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.clear).getVisibility());
	}

	@Test
	public void aOneLetterQueryIsRefusedAndNotKept() throws Exception {
		// A one-letter query is refused with a toast, is not stored, and leaves the result tabs
		// hidden.
		search("c");
		assertEquals(Messages.QUERY_TOO_SHORT, ShadowToast.getTextOfLatestToast());
		assertTrue(recentSearches().isEmpty());
		assertEquals(View.GONE, screen.findViewById(R.id.search_htab_tabs).getVisibility());
	}

	/** A next page of posts or of interests that the server fails to give is asked for again by the next scroll. */
	@Test
	public void aFailedNextPageOfResultsIsAskedForAgain() throws Exception {
		JSONObject data = StubServer.data();
		String[] keys = { "posts", "interests" }, saved = new String[2];
		synchronized (data) {
			for (int i = 0; i < 2; i++)
				saved[i] = data.getJSONArray(keys[i]).toString();
			// Adds 12 copies of the first post and of the first interest, each titled and named
			// "Paging i", so the query "paging" matches them.
			for (int i = 0; i < 12; i++)
				for (String key : keys)
					data.getJSONArray(key).put(new JSONObject(data.getJSONArray(key).getJSONObject(0).toString())
							.put("id", "more" + i).put("title", "Paging " + i).put("name", "Paging " + i));
		}
		try {
			search("paging");
			ViewPager pager = (ViewPager) screen.findViewById(R.id.search_htab_viewpager);
			RecyclerView[] lists = new RecyclerView[2];
			// The pager's children 0 and 1 are taken as the two tabs' pages.
			for (int i = 0; i < 2; i++)
				lists[i] = (RecyclerView) pager.getChildAt(i).findViewById(R.id.dummyfrag_scrollableview);
			Steps.pageFailsThenLoads(lists);
			for (RecyclerView list : lists) {
				assertEquals(null, list.findViewById(R.id.progressBar1));
				// After the retry, each list holds all 12 copies and no progress row.
				assertEquals(12, list.getChildCount());
			}
		} finally {
			synchronized (data) {
				for (int i = 0; i < 2; i++)
					data.put(keys[i], new JSONArray(saved[i]));
			}
		}
	}

	/** Types the query and submits it from the keyboard, in a later second than the last one. */
	private void search(String query) throws InterruptedException {
		// For example, at 12.300 s this waits 1010 - 300 = 710 ms and wakes at 13.010 s, just
		// inside the next second.
		Thread.sleep(1010 - System.currentTimeMillis() % 1000); // the store keeps whole seconds
		EditText text = (EditText) screen.findViewById(R.id.search_src_text);
		text.setText(query);
		// Sends the search action to the field, as pressing the keyboard's search key would.
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(6);
	}

	/** The recent searches the list shows, newest first. */
	private List<String> recentSearches() {
		// Reads the items of the recent list's adapter in its order, each as a String.
		ListAdapter list = ((ListView) screen.findViewById(R.id.recentList)).getAdapter();
		List<String> searches = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			searches.add((String) list.getItem(i));
		return searches;
	}
}
