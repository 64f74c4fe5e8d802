package com.ixvevel.itimes.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.FeedItem;
import com.ixvevel.itimes.beans.FeedCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** What a user does on the screens of the post pages: sign in, open a search result, read. */
final class Steps {

	private Steps() {
	}

	/** Signs in on the e-mail sign-in screen and waits until it has closed. */
	static void signIn(String email, String password) throws InterruptedException {
		ItimesLogin login = Robolectric.buildActivity(ItimesLogin.class, new Intent()).setup().get();
		((EditText) login.findViewById(R.id.emailID)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.itimes_login_btn).performClick();
		for (int i = 0; i < 40 && !login.isFinishing(); i++)
			settleOnce();
		assertTrue(login.isFinishing());
	}

	/** Searches as the search screen does, then opens the first result as its result list does. */
	static SearchDetailsPage openSearchResult(String query) throws InterruptedException {
		String loginId = RuntimeEnvironment.getApplication().getSharedPreferences("ITIMES_PREF", 0)
				.getString("LOGIN_ID", "");
		assertEquals(200, ItimesApi.search(RuntimeEnvironment.getApplication(), 1, loginId, query, "all", "all"));
		FeedItem item = FeedCache.getInstance().getItems().get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailsPage.class)
				.putExtra("position", "0").putExtra("typeOfPost", "" + item.getKind())
				.putExtra("typeOfFragment", "allpost").putExtra("title", item.getHeadline()).putExtra("desc", item.getDescription());
		return open(SearchDetailsPage.class, intent);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** The screen that the user's tap on from started, as it opens. */
	static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** Lets the background calls end and the main looper run what they posted, delays included. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++)
			settleOnce();
	}

	private static void settleOnce() throws InterruptedException {
		Thread.sleep(50);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** The page a pager screen shows now, or the whole screen of one without a pager. */
	static View shown(Activity activity) {
		View pager = activity.findViewById(R.id.pager);
		if (pager instanceof ViewPager)
			for (int i = 0; i < ((ViewPager) pager).getChildCount(); i++)
				if (((ViewPager) pager).getChildAt(i).getLeft() == pager.getScrollX())
					return ((ViewPager) pager).getChildAt(i);
		return activity.getWindow().getDecorView();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The count in a label such as "LIKE (3)". */
	static long count(View view, int id) {
		String text = text(view, id);
		return Long.parseLong(text.substring(text.indexOf('(') + 1, text.indexOf(')')));
	}

	/** The row of a list that shows the text, or null. */
	static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		return null;
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString().trim());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** A list the server keeps for a user ("likes", "bookmarks"), as it stands now. */
	static String serverList(String userId, String key) throws JSONException {
		JSONArray users = StubServer.data().getJSONArray("users");
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getString("id").equals(userId))
				return users.getJSONObject(i).getJSONArray(key).toString();
		return null;
	}

	/**
	 * Scrolls each list to its end while the server fails on posts, then once more after it is
	 * back, each time until no list shows a spinner row (10 s at most).
	 */
	static void pageFailsThenLoads(RecyclerView[] lists) throws Exception {
		JSONObject data = StubServer.data();
		Object posts;
		synchronized (data) {
			posts = data.remove("posts"); // the server fails on the lists until it is back
		}
		for (RecyclerView list : lists)
			list.scrollBy(0, 1000000);
		settleUntilLoaded(lists);
		synchronized (data) {
			data.put("posts", posts);
		}
		for (RecyclerView list : lists) {
			list.scrollBy(0, -100);
			list.scrollBy(0, 1000000);
		}
		settleUntilLoaded(lists);
	}

	private static void settleUntilLoaded(RecyclerView[] lists) throws InterruptedException {
		for (int i = 0; i < 20 && (lists[0].findViewById(R.id.progressBar1) != null
				|| lists[1].findViewById(R.id.progressBar1) != null); i++)
			settle();
	}
}
