package com.ixvevel.itimes.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevel.itimes.beans.ArticleListHolder;
import com.ixvevel.itimes.beans.HistoryHolder;
import com.ixvevel.itimes.beans.PageListHolder;
import com.ixvevel.itimes.mobile.HomeActivity;
import com.ixvevel.itimes.mobile.NotificationDetailsPage;
import com.ixvevel.itimes.mobile.PhotoSlideViewPager;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Jobs A6-A8: the three tabs of the home screen, signed in as a seed user, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
	private JSONObject data;
	private String savedPosts;
	private String savedUsers;
	private HomeActivity home;

	/** Signs in as Asha (who follows three interests) through the app, with no feed held yet. */
	@Before
	public void signIn() throws Exception {
		StubServer.start();
		data = StubServer.data();
		savedPosts = data.getJSONArray("posts").toString();
		savedUsers = data.getJSONArray("users").toString();
		ArticleListHolder.getInstance().clear();
		PageListHolder.getInstance().clear();
		HistoryHolder.getInstance().clear();
		Activity chooser = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle account = new Bundle();
		account.putString("email", "asha@example.com");
		account.putString("password", "asha123");
		AppActions.socialLogin(chooser, "i", account, "", "");
		final SharedPreferences prefs = chooser.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getBoolean("ISLOGGEDIN", false);
			}
		});
	}

	/** The likes and posts the tests add leave with them. */
	@After
	public void restoreServer() throws Exception {
		synchronized (data) {
			data.put("posts", new JSONArray(savedPosts));
			data.put("users", new JSONArray(savedUsers));
		}
	}

	/** Job A6: MY FEED lists the followed interests' posts; a row is liked and opened; its ad shows and opens. */
	@Test
	public void myFeedLikesAndOpensARowAndShowsAndOpensItsAd() throws Exception {
		RecyclerView feed = openTab(0);
		View first = feed.getChildAt(0);
		assertEquals("Five lessons from the opening test", text(first, R.id.title));
		assertEquals("LIKE (2)", text(first, R.id.like));

		first.findViewById(R.id.likeLayout).performClick();
		waitForText(feed.getChildAt(0), "LIKE (3)");
		assertTrue(data.getJSONArray("users").getJSONObject(0).getJSONArray("likes").toString().contains("\"p1\""));

		feed.getChildAt(1).findViewById(R.id.title).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(NotificationDetailsPage.class.getName(), opened.getComponent().getClassName());
		assertEquals("n2", opened.getStringExtra("content_id"));
		assertEquals("allpost", opened.getStringExtra("typeOfFragment"));

		clickAd(feed, 5, "feed_allpost_0");
		// Slot 1 of this feed has no item: its row stays empty, taking no room.
		FrameLayout failed = (FrameLayout) feed.getChildAt(11);
		assertEquals(0, failed.getChildCount());
		assertEquals(0, failed.getHeight());
	}

	/** Job A7: TRENDING, most liked and commented first; a photo album opens its slides; its ad opens. */
	@Test
	public void trendingOpensAnAlbumAndItsAd() throws Exception {
		RecyclerView feed = openTab(1);
		assertEquals("Five lessons from the opening test", text(feed.getChildAt(0), R.id.title));
		assertEquals("PHOTO", text(feed.getChildAt(2), R.id.postType));
		feed.getChildAt(2).findViewById(R.id.blogImage).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(PhotoSlideViewPager.class.getName(), opened.getComponent().getClassName());
		assertEquals("p2", opened.getStringExtra("content_id"));
		clickAd(feed, 5, "feed_itimespics_0");
	}

	/** Job A8: NEWS lists the news posts only; one opens as news; its ad opens. */
	@Test
	public void newsOpensANewsPostAndItsAd() throws Exception {
		RecyclerView feed = openTab(2);
		for (int row : new int[] { 0, 1, 2, 3, 4 })
			assertEquals("NEWS", text(feed.getChildAt(row), R.id.postType));
		feed.getChildAt(3).findViewById(R.id.title).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals("11", opened.getStringExtra("content_type"));
		assertEquals("news", opened.getStringExtra("typeOfFragment"));
		clickAd(feed, 5, "feed_news_0");
	}

	/**
	 * Scrolled to the end, the feed shows the spinner row, then the next page after the rows it had
	 * and without the spinner; pulled to refresh, it shows the first page and pages from there again.
	 */
	@Test
	public void theNextPageReplacesTheSpinnerRowAndRefreshStartsAgainFromTheFirstPage() throws Exception {
		addOlderPosts(10, 0);
		final RecyclerView feed = openTab(0);
		assertEquals(20, posts(feed).size());
		scrollToEnd(feed);
		assertNotNull(feed.getChildAt(feed.getChildCount() - 1).findViewById(R.id.progressBar1));
		waitForPosts(feed, 25);
		assertEquals("Older post 9", posts(feed).get(24));
		assertEquals(null, feed.findViewById(R.id.progressBar1));

		pullToRefresh(feed);
		waitForPosts(feed, 20);
		assertFalse(posts(feed).contains("Older post 5"));
		scrollToEnd(feed);
		waitForPosts(feed, 25);
	}

	/**
	 * A page the server refuses (the user is no longer known to it) drops the spinner row and keeps
	 * the rows shown; a refused first page shows the empty view in place of the list.
	 */
	@Test
	public void aRefusedPageDropsTheSpinnerRowAndARefusedFeedShowsTheEmptyView() throws Exception {
		addOlderPosts(10, 0);
		RecyclerView feed = openTab(0);
		home.getSharedPreferences("ITIMES_PREF", 0).edit().putString("LOGIN_ID", "u404").commit();
		scrollToEnd(feed);
		assertNotNull(feed.findViewById(R.id.progressBar1));
		final RecyclerView shown = feed;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown.findViewById(R.id.progressBar1) == null;
			}
		});
		assertEquals(20, posts(feed).size());

		ArticleListHolder.getInstance().clear();
		feed = openTab(0);
		assertEquals(View.GONE, feed.getVisibility());
		assertEquals(View.VISIBLE, ((View) feed.getParent().getParent()).findViewById(R.id.no_post_found).getVisibility());
	}

	/**
	 * A next page that the server fails to give takes no page number and leaves no spinner row: once
	 * the server answers again, scrolling back to the end shows that page, on each tab.
	 */
	@Test
	public void aFailedNextPageIsAskedForAgainOnEachTab() throws Exception {
		addOlderPosts(10, 0);
		addOlderPosts(16, 23); // a news post of an interest Asha does not follow
		int[] all = { 25, 30, 21 };
		for (int tab = 0; tab < 3; tab++) {
			final RecyclerView feed = openTab(tab);
			final View message = ((View) feed.getParent().getParent()).findViewById(R.id.no_post_found);
			Object posts;
			synchronized (data) {
				posts = data.remove("posts"); // the server fails on every feed until it is back
			}
			scrollToEnd(feed);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return message.getVisibility() == View.VISIBLE;
				}
			});
			synchronized (data) {
				data.put("posts", posts);
			}
			feed.scrollBy(0, -100);
			scrollToEnd(feed);
			waitForPosts(feed, all[tab]);
			assertEquals(null, feed.findViewById(R.id.progressBar1));
		}
	}

	// Running the screen.

	/** Opens the home screen and the tab at that index, and waits for its first page to be laid out. */
	private RecyclerView openTab(int tab) throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.htab_tabs)).getChildAt(tab).performClick();
		ViewPager pager = (ViewPager) home.findViewById(R.id.htab_viewpager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pages.isViewFromObject(pager.getChildAt(i), pages.getItem(tab)))
				page = pager.getChildAt(i);
		final RecyclerView feed = (RecyclerView) page.findViewById(R.id.dummyfrag_scrollableview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return feed.getChildCount() > 0 || feed.getVisibility() == View.GONE;
			}
		});
		settle(4);
		return feed;
	}

	private void clickAd(RecyclerView feed, int row, String slot) throws Exception {
		JSONArray items = data.getJSONObject("ads").getJSONArray("items");
		JSONObject ad = null;
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).getString("slot").equals(slot))
				ad = items.getJSONObject(i);
		waitForText(feed.getChildAt(row), ad.getString("title"));
		ViewGroup adRow = (ViewGroup) feed.getChildAt(row);
		// The row shows the item's picture, a square of its colour, and not the grey placeholder.
		final ImageView picture = (ImageView) ((ViewGroup) ((ViewGroup) adRow.getChildAt(0)).getChildAt(0)).getChildAt(2);
		final int color = Color.parseColor(ad.getString("color"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
				return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == color;
			}
		});
		final String clicks = "click:" + ad.getString("uid");
		final int before = data.getJSONObject("ads").getJSONObject("hits").optInt(clicks);
		adRow.getChildAt(0).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return data.getJSONObject("ads").getJSONObject("hits").optInt(clicks) == before + 1;
			}
		});
		Intent page = shadowOf(home.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
	}

	/** Adds count older copies of the seed's post at index from. */
	private void addOlderPosts(int count, int from) throws Exception {
		JSONArray posts = data.getJSONArray("posts");
		JSONObject copied = posts.getJSONObject(from);
		synchronized (data) {
			for (int i = 0; i < count; i++)
				posts.put(new JSONObject(copied.toString()).put("id", "older" + from + "-" + i)
						.put("seo_title", "older-" + from + "-" + i).put("title", "Older post " + i)
						.put("time", copied.getLong("time") - 86400000L * (30 + i)));
		}
	}

	private static void scrollToEnd(RecyclerView feed) {
		feed.scrollBy(0, 1000000);
	}

	/** A finger pulls the list down from its top. */
	private static void pullToRefresh(RecyclerView feed) {
		feed.scrollTo(0, 0);
		ViewGroup swipe = (ViewGroup) feed.getParent();
		long now = SystemClock.uptimeMillis();
		for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } })
			swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 100, touch[1], 0));
	}

	/** The titles of the post rows. */
	private static List<String> posts(RecyclerView feed) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < feed.getChildCount(); i++)
			if (feed.getChildAt(i).findViewById(R.id.title) != null)
				titles.add(text(feed.getChildAt(i), R.id.title));
		return titles;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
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

	private static void waitForPosts(final RecyclerView feed, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return posts(feed).size() == count;
			}
		});
	}

	/** Waits for the text in the view, or in the view that took its place when the list was rebuilt. */
	private static void waitForText(final View view, final String text) throws Exception {
		final ViewGroup list = (ViewGroup) view.getParent();
		final int index = list.indexOfChild(view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list.getChildAt(index)).contains(text);
			}
		});
	}

	/** Runs the main looper, 100 ms of its time at a go, until condition holds (10 s at most). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++)
			settle(1);
		assertTrue(condition.call());
	}

	private static void settle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}
}
