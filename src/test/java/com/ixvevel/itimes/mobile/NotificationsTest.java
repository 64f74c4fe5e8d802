/*
 * Signs in, opens the notification list against the stub server and clicks rows. It then checks
 * the screen each row starts and the read flag the server stores for that notification. Steps
 * supplies sign-in, opening, row lookup by text and the next started screen, and read looks a
 * notification up in the server's data.
 */
package com.ixvevel.itimes.mobile;

import static com.ixvevel.itimes.mobile.Steps.next;
import static com.ixvevel.itimes.mobile.Steps.open;
import static com.ixvevel.itimes.mobile.Steps.row;
import static com.ixvevel.itimes.mobile.Steps.signIn;
import static com.ixvevel.itimes.mobile.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The notifications list and what its rows open (job A13) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	private Application app;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Job A13: the list shows the user's notifications; a post's opens the post, an album's its slides. */
	@Test
	public void notificationsListAndOpenThePostOrTheAlbum() throws Exception {
		signIn("asha@example.com", "asha123");
		NotificationList screen = open(NotificationList.class, new Intent(app, NotificationList.class));
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.dummyfrag_scrollableview);
		assertTrue(row(list, "You earned 10 points") != null);

		String dal = "Ravi Kumar commented on your post A weeknight dal that takes 20 minutes";
		// The row is looked up again after the click, so the red unread dot is checked on the row
		// as the list now shows it.
		row(list, dal).findViewById(R.id.notificatioTop).performClick();
		assertEquals(View.GONE, row(list, dal).findViewById(R.id.red_circle).getVisibility());
		// next builds the screen the click started, and the post's title must appear somewhere in
		// its window.
		NotificationDetailsPage post = next(screen, NotificationDetailsPage.class);
		assertTrue(texts(post.getWindow().getDecorView()).contains("A weeknight dal that takes 20 minutes"));
		// Opening the notification must leave its read flag at 1 on the server.
		assertEquals(1, read("nt1"));

		row(list, "Meera Iyer commented on your post Street food of Old Delhi").findViewById(R.id.notificatioTop)
				.performClick();
		// An album notification opens the slides, whose window text includes Kulfi.
		PhotoSlideViewPager album = next(screen, PhotoSlideViewPager.class);
		assertTrue(texts(album.getWindow().getDecorView()).contains("Kulfi"));
		assertEquals(1, read("nt4"));
	}

	/** The read flag the server keeps for the notification. */
	private static int read(String id) throws Exception {
		JSONArray notifications = StubServer.data().getJSONArray("notifications");
		for (int i = 0; i < notifications.length(); i++)
			if (notifications.getJSONObject(i).getString("id").equals(id))
				return notifications.getJSONObject(i).getInt("read");
		// An id that is not in the data gives -1, which fails any check for 1.
		return -1;
	}
}
