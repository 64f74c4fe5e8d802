/*
 * Runs the app's backend calls against the stub server and checks what each stores in the app's
 * singleton holders and which status it returns. setUp starts the stub server before every test,
 * and calls use the application context, so the server URL comes from its server_url string. A
 * refusal still comes back as 200 from the call; the server's status then sits in the UserSession
 * login type (403 or 101) and its message in the user email field, as the assertions here read
 * them. The holders are shared singletons, so tests reset or clear the ones they count from.
 * serverAt and post reach the server directly, bending the URL and posting forms by hand.
 */
package com.ixvevel.itimes.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.ixvevel.itimes.beans.AlbumHolder;
import com.ixvevel.itimes.beans.ArticleContentHolder;
import com.ixvevel.itimes.beans.ArticleInfo;
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.ArticleListHolder;
import com.ixvevel.itimes.beans.FeedCache;
import com.ixvevel.itimes.beans.GroupHolder;
import com.ixvevel.itimes.beans.PagingInfo;
import com.ixvevel.itimes.beans.PlaylistHolder;
import com.ixvevel.itimes.beans.ReasonStore;
import com.ixvevel.itimes.beans.ReviewCache;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.beans.StoryItem;
import com.ixvevel.itimes.beans.SubItem;
import com.ixvevel.itimes.beans.SubItemHolder;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.mobile.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import stubserver.StubServer;

/** The backend calls against the stub server: what each fills for its screen, and their statuses. */
@RunWith(RobolectricTestRunner.class)
public class ItimesApiTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void feedHoldsTheUsersInterestsAndAppendsPagesAfterTheSpinnerRow() {
		assertEquals(200, ItimesApi.fetchUserInterests(app, "u3", "u3", 0, 20));
		Set<String> followed = new HashSet<String>();
		// Each post in the feed carries a note naming the interest it came from, so the expected
		// notes are built from the interests u3 follows.
		for (ArticleInfo interest : GroupHolder.getInstance().getItems())
			followed.add("Because you follow " + interest.getName());

		assertEquals(200, ItimesApi.fetchFollowingInterestPosts(app, "u3", 1, 4, "0", false));
		ArticleListHolder holder = ArticleListHolder.getInstance();
		ArrayList<ArticleItem> shown = holder.getItems();
		// Page 1 with 4 per page holds exactly 4 posts, and at least 2 pages exist, so a second
		// page can be fetched.
		assertEquals(4, shown.size());
		assertTrue(holder.getTotalPages() >= 2);
		// A null is added as the spinner row at the end of the list, as the feed screen does while
		// it loads more.
		shown.add(null);
		assertEquals(200, ItimesApi.fetchFollowingInterestPosts(app, "u3", 2, 4, "0", false));
		assertSame(shown, holder.getItems());
		// The same list object is extended: the null spinner row is gone and page 2's 4 posts
		// follow page 1's 4, giving 8, with no null left for the note loop to hit.
		assertEquals(8, shown.size());
		for (ArticleItem post : shown)
			assertTrue(post.getNote(), followed.contains(post.getNote()));

		// With the last argument true the call gives the holder a new list holding only page 1's 4
		// posts.
		assertEquals(200, ItimesApi.fetchFollowingInterestPosts(app, "u3", 1, 4, "0", true));
		assertNotSame(shown, holder.getItems());
		assertEquals(4, holder.getItems().size());
	}

	@Test
	public void refusalsLeaveTheHoldersAndCarryTheServersMessage() throws Exception {
		ReviewCache.reset();
		// An empty user id is refused by the server: the call still returns 200, with 403 and the
		// server's message stored in the session and no bookmarks added.
		assertEquals(200, ItimesApi.fetchBookmarks(app, "", 0, 20));
		assertEquals(403, UserSession.getInstance().getLoginType());
		assertEquals("Please login to see your bookmarks", UserSession.getInstance().getUserEmail());
		assertTrue(ReviewCache.getInstance().getReviews().isEmpty());

		// The login form is posted directly, since these checks read the raw status field of the
		// server's JSON.
		assertEquals(403, post("login", "provider=i&email=asha%40example.com&password=wrong").getInt("status"));
		assertEquals(200, post("login", "provider=i&email=asha%40example.com&password=asha123").getInt("status"));
		assertEquals(403, post("password/reset", "email=nobody%40example.com").getInt("status"));

		assertEquals(200, ItimesApi.fetchUserActivities(app, "u1", "u2", 1, 20));
		assertEquals(101, UserSession.getInstance().getLoginType());
		// A private profile comes back with status 101 and the marker PRIVATEPROFILE in the email
		// field.
		assertEquals("PRIVATEPROFILE", UserSession.getInstance().getUserEmail());
	}

	@Test
	public void unreachableAndUnreadableAnswersGiveTheirStatus() {
		// Appending a path that doesn't exist gives -2; pointing the call at an image instead of
		// JSON gives -3.
		assertEquals(-2, ItimesApi.fetchReportReasons(serverAt("api/nosuch/")));
		assertEquals(-3, ItimesApi.fetchReportReasons(serverAt("api/img/user-asha.png?")));
		assertEquals(200, ItimesApi.fetchReportReasons(app));
		assertEquals("Spam or misleading", ReasonStore.getInstance().getReasons().get(0).getMessage());
	}

	@Test
	public void aPostedCommentIsListedFirstAndCounted() {
		StoryCache.getInstance().clear();
		assertEquals(200, ItimesApi.fetchComments(app, "u1", "p7", 1));
		long count = StoryCache.getInstance().getCommentCount();

		// A comment of only spaces is refused, shown by the 403 in the session, even though the
		// call returns 200.
		assertEquals(200, ItimesApi.postComment(app, "u1", "p7", "  "));
		assertEquals(403, UserSession.getInstance().getLoginType());
		assertEquals(200, ItimesApi.postComment(app, "u1", "p7", "Saving this for the weekend"));
		assertEquals("Saving this for the weekend", StoryCache.getInstance().getStories().get(0).getText());
		assertEquals(count + 1, StoryCache.getInstance().getCommentCount());

		// Another user fetching the same post sees the same count and u1's new comment first.
		assertEquals(200, ItimesApi.fetchComments(app, "u2", "p7", 1));
		assertEquals(count + 1, StoryCache.getInstance().getCommentCount());
		assertEquals("u1", StoryCache.getInstance().getStories().get(0).getAuthor());

		// The reply to c1 on p1 goes right after it.
		assertEquals(200, ItimesApi.fetchComments(app, "u1", "p1", 1));
		ArrayList<StoryItem> stories = StoryCache.getInstance().getStories();
		int position = 0;
		// Finds c1's index in the shown list, since fetchReplies needs the position to insert the
		// replies after.
		while (!stories.get(position).getId().equals("c1"))
			position++;
		assertEquals(200, ItimesApi.fetchReplies(app, "u1", "c1", position));
		assertTrue(stories.get(position).getRepliesShown());
		// The entry right after c1 is now a reply, and c1 is marked as showing its replies.
		assertTrue(stories.get(position + 1).isReply());
	}

	@Test
	public void albumsPollsNotificationsAndBookmarksFillWhatTheirScreensRead() {
		assertEquals(200, ItimesApi.fetchSlides(app, "u1", "p2", 2, "", ""));
		AlbumHolder album = AlbumHolder.getInstance();
		assertEquals("Monsoon in the Western Ghats", album.getAlbumTitle());
		assertEquals(2, album.getAlbums().size());
		// The album holds 2 slides starting at position 2 of 7, the first titled p2-6.
		assertEquals("p2-6", album.getAlbums().get(0).getTitle());
		assertEquals(2, album.getAlbums().get(0).getPosition());
		assertEquals(7, album.getAlbums().get(0).getTotal());

		assertEquals(200, ItimesApi.fetchContent(app, "p11", "poll?", "u1"));
		ArticleContentHolder poll = ArticleContentHolder.getInstance();
		assertEquals("Poll", poll.getTypeName());
		// The first poll option stands at 56 percent.
		assertEquals(56, poll.getTags().get(0).getPercent());
		assertEquals(200, ItimesApi.fetchContent(app, "p11", "blog?", "u1"));
		// Opening the same post as a blog instead of a poll is refused with 403.
		assertEquals(403, UserSession.getInstance().getLoginType());

		// A comment on Asha's blog post notifies her; opening the post from it marks it read.
		assertEquals(200, ItimesApi.postComment(app, "u2", "p18", "Which film would you start with?"));
		assertEquals(200, ItimesApi.fetchNotifications(app, 1, "u1", "0"));
		SubItem unread = SubItemHolder.getInstance().getSubItems().get(0);
		assertEquals("p18", unread.getContentId());
		assertEquals(0, unread.getRead());
		PagingInfo before = ItimesApi.fetchNotificationCount(app, "u1", "");
		// The notification is identified by its user, time, content and type; the time goes in as
		// createdAt / 1000, so for example 12345 becomes 12.
		assertEquals(200, ItimesApi.fetchPostDetail(app, unread.getContentId(), "blog?", "u1", "&nt_user=" + unread.getUserId()
				+ "&nt_time=" + unread.getCreatedAt() / 1000L + "&nt_content=" + unread.getContentId() + "&nt_type="
				+ unread.getType(), ""));
		PagingInfo after = ItimesApi.fetchNotificationCount(app, "u1", "");
		// The unread count arrives as a string; opening the post from the notification lowers it
		// by exactly one.
		assertEquals(Integer.parseInt(before.getUnreadCount()) - 1, Integer.parseInt(after.getUnreadCount()));

		ReviewCache.reset();
		assertEquals(200, ItimesApi.bookmarkContent(app, "u3", "p15", "1"));
		assertEquals(200, ItimesApi.fetchBookmarks(app, "u3", 0, 20));
		assertEquals("p15", ReviewCache.getInstance().getReviews().get(0).getContentId());
		assertEquals("1", ReviewCache.getInstance().getReviews().get(0).getBookmarkStatus());
		// Bookmarking with 0 removes p15 again; the cache is reset first so the next fetch lists
		// only what the server now holds.
		assertEquals(200, ItimesApi.bookmarkContent(app, "u3", "p15", "0"));
		ReviewCache.reset();
		assertEquals(200, ItimesApi.fetchBookmarks(app, "u3", 0, 20));
		for (ArticleItem bookmark : ReviewCache.getInstance().getReviews())
			assertTrue(!bookmark.getContentId().equals("p15"));
	}

	@Test
	public void followsAreCountedOnceAndSearchFindsTitlesAndInterests() {
		assertEquals(200, ItimesApi.followInterest(app, "u3", "i3", 0));
		assertEquals(101, UserSession.getInstance().getLoginType());
		assertEquals(200, ItimesApi.followInterest(app, "u3", "i3", 0));
		// A second follow of the same interest is refused with 403 and status 1; a call with 1 as
		// the last argument goes through again with 101.
		assertEquals(403, UserSession.getInstance().getLoginType());
		assertEquals(1, UserSession.getInstance().getStatus());
		assertEquals(200, ItimesApi.followInterest(app, "u3", "i3", 1));
		assertEquals(101, UserSession.getInstance().getLoginType());

		FeedCache.getInstance().clear();
		PlaylistHolder.getInstance().clear();
		// Both result holders are cleared first; the search must fill the feed cache with at least
		// 7 posts and the playlist holder with the single interest Cricket.
		assertEquals(200, ItimesApi.search(app, 1, "u1", "cricket", "all", "all"));
		assertTrue(FeedCache.getInstance().getResultCount() >= 7);
		assertEquals(1, PlaylistHolder.getInstance().getResultCount());
		assertEquals("Cricket", PlaylistHolder.getInstance().getItems().get(0).getName());
	}

	/** The app's context, with the server setting followed by suffix. */
	private ContextWrapper serverAt(final String suffix) {
		final Resources real = app.getResources();
		final Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public String getString(int id) {
				// Only the server_url string gets the suffix; every other id returns the real text
				// unchanged.
				return real.getString(id) + (id == R.string.server_url ? suffix : "");
			}
		};
		// The wrapper answers getResources with the changed resources and passes everything else
		// on to the application.
		return new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return resources;
			}
		};
	}

	private JSONObject post(String endpoint, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.server_url) + "api/"
				+ endpoint).openConnection();
		// Enabling output makes HttpURLConnection send the form as a POST.
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		// The \A delimiter makes the whole response body a single token, so next returns all of it
		// for JSON parsing.
		Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		return new JSONObject(in.next());
	}
}
