/*
 * Tests the comments dialog of a post, opened from a search result, a bookmark detail page and a
 * notification page, against the stub server. The comments helper taps COMMENT on the opener's
 * shown page and takes the dialog it starts; write types a comment and taps send. Tests check
 * paging on scroll, replies, likes, the heading count, when send is enabled, the empty-comment
 * message, and that the opener's COMMENT (n) rises once the dialog's result is handed back to it.
 */
package com.ixvevel.itimes.mobile;

import static com.ixvevel.itimes.mobile.Steps.count;
import static com.ixvevel.itimes.mobile.Steps.next;
import static com.ixvevel.itimes.mobile.Steps.open;
import static com.ixvevel.itimes.mobile.Steps.openSearchResult;
import static com.ixvevel.itimes.mobile.Steps.row;
import static com.ixvevel.itimes.mobile.Steps.settle;
import static com.ixvevel.itimes.mobile.Steps.shown;
import static com.ixvevel.itimes.mobile.Steps.signIn;
import static com.ixvevel.itimes.mobile.Steps.text;
import static com.ixvevel.itimes.mobile.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.util.Messages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The comments of a post (job A14), opened from the post pages, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
	private Application app;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		// The application context used for the ItimesApi calls that seed comments and bookmarks.
		app = RuntimeEnvironment.getApplication();
	}

	/** Taps COMMENT on the page the opener shows, and opens the comments as it asks. */
	private static CommentActivityDialog comments(Activity opener) throws InterruptedException {
		shown(opener).findViewById(R.id.commentLayout).performClick();
		return next(opener, CommentActivityDialog.class);
	}

	/**
	 * The text is set straight on the field, then send is tapped and the looper settled, so
	 * callers can read the outcome at once.
	 */
	private static void write(CommentActivityDialog dialog, String comment) throws InterruptedException {
		((EditText) dialog.findViewById(R.id.writeComment)).setText(comment);
		dialog.findViewById(R.id.send).performClick();
		settle();
	}

	/** Job A14: comments page in on scroll, show a comment's replies, take a like and a new comment. */
	@Test
	public void commentsPageInShowRepliesTakeALikeAndANewComment() throws Exception {
		// Readers of a post leave ten more comments, so its comments take two pages.
		for (int i = 1; i <= 10; i++)
			assertEquals(200, ItimesApi.postComment(app, "u2", "p1", "Reader note " + i));
		signIn("desk@example.com", "desk123");
		CommentActivityDialog dialog = comments(openSearchResult("opening test"));
		RecyclerView list = (RecyclerView) dialog.findViewById(R.id.dummyfrag_scrollableview);
		// The first page holds ten comments; the seed comment checked next only shows after
		// scrolling.
		assertEquals(10, list.getChildCount());
		String first = "Great read, especially the bit about the second new ball.";
		list.scrollTo(0, Integer.MAX_VALUE / 2);
		settle();
		assertNotNull(row(list, first));

		row(list, first).findViewById(R.id.viewReply).performClick();
		settle();
		assertNotNull(row(list, "Thanks! Glad it was useful."));
		String likes = text(row(list, first), R.id.likeCount);
		row(list, first).findViewById(R.id.likeImage).performClick();
		settle();
		// The like count is parsed and expected one higher, for example "4" becomes "5".
		assertEquals("" + (Long.parseLong(likes) + 1), text(row(list, first), R.id.likeCount));

		String heading = text(dialog.getWindow().getDecorView(), R.id.heading);
		write(dialog, "Saving this for the second test");
		assertTrue(texts(list.getChildAt(0)).contains("Saving this for the second test"));
		// The heading is read before posting; after the post, its count less one must give the old
		// heading, for example Comments (12) now against Comments (11) before.
		assertEquals("Comments (" + (count(dialog.getWindow().getDecorView(), R.id.heading) - 1) + ")", heading);
	}

	/** Send stays off while the comment is blank, and an empty comment is refused with a message. */
	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		signIn("meera@example.com", "meera123");
		CommentActivityDialog dialog = comments(openSearchResult("window light"));
		View send = dialog.findViewById(R.id.send);
		String heading = text(dialog.getWindow().getDecorView(), R.id.heading);
		// Send starts disabled, stays so for spaces only, and enables once there is real text.
		assertFalse(send.isEnabled());
		((EditText) dialog.findViewById(R.id.writeComment)).setText("   ");
		assertFalse(send.isEnabled());
		((EditText) dialog.findViewById(R.id.writeComment)).setText("Lovely");
		assertTrue(send.isEnabled());

		// performClick calls the click listener even when send is disabled, so the empty comment
		// reaches the send handler, which shows the toast and leaves the heading as it was.
		write(dialog, "");
		assertEquals(Messages.emptyCommentMessage, ShadowToast.getTextOfLatestToast());
		assertEquals(heading, text(dialog.getWindow().getDecorView(), R.id.heading));
	}

	/** A comment posted and closed raises COMMENT (n) on the search, bookmark and notification pages. */
	@Test
	public void aPostedCommentRaisesTheCountOnThePageThatOpenedTheComments() throws Exception {
		signIn("meera@example.com", "meera123");
		// Opens p14 as a notification with content type 5.
		Intent notification = new Intent(app, NotificationDetailsPage.class).putExtra("content_type", "5")
				.putExtra("content_id", "p14").putExtra("typeOfFragment", "notification");
		// Bookmarks p18 so that the top row of the list opens a bookmark detail page below.
		assertEquals(200, ItimesApi.bookmarkContent(app, "u3", "p18", "1"));
		BookMarkedPost bookmarks = open(BookMarkedPost.class, new Intent(app, BookMarkedPost.class));
		RecyclerView list = (RecyclerView) bookmarks.findViewById(R.id.dummyfrag_scrollableview);
		list.getChildAt(0).findViewById(R.id.title).performClick();
		// The three openers: a search result, the bookmark detail page started by the tap above,
		// and the notification page.
		Activity[] openers = { openSearchResult("reverse swing"),
				next(bookmarks, BookMarkDetailsPage.class),
				open(NotificationDetailsPage.class, notification) };
		for (Activity opener : openers) {
			// The comment count on the opener's page before posting.
			long count = count(shown(opener), R.id.comment);
			CommentActivityDialog dialog = comments(opener);
			write(dialog, "Well put");
			// The cross closes the dialog, which must then be finishing.
			dialog.findViewById(R.id.crossLayout).performClick();
			assertTrue(dialog.isFinishing());
			// Robolectric does not deliver activity results by itself, so the dialog's result code
			// and intent are handed back to the opener under the intent it started.
			shadowOf(opener).receiveResult(shadowOf(opener).getNextStartedActivityForResult().intent,
					shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
			settle();
			// The opener's class name is the assertion message, so a failure names the page.
			assertEquals(opener.getClass().getSimpleName(), "COMMENT (" + (count + 1) + ")",
					text(shown(opener), R.id.comment));
		}
	}
}
