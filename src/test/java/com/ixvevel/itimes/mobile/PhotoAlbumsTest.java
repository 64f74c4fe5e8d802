/*
 * Opens photo albums from the stub server in Robolectric and acts on their slides as seed users.
 * It then checks the slide views and the likes and bookmarks the server stores per user. signIn
 * goes through the real login screen, openAlbum builds PhotoSlideViewPager from an intent holding
 * the album extras, and slide finds a page by its title among the pager's children. Like and
 * bookmark state is read from the views (a count in parentheses, a red text colour) and from the
 * server through user and listed. settle gives background requests real time while it advances the
 * main looper.
 */
package com.ixvevel.itimes.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.AlbumHolder;
import com.ixvevel.itimes.beans.PhotoAlbumDetail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Photo albums (job A15): the slides, a photo's own page and its full-screen zoom, signed in as seed users. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Job A15: a slide is liked, bookmarked and shared. */
	@Test
	public void aSlideIsLikedBookmarkedAndShared() throws Exception {
		// This sign-in is user u4 on the server, as the bookmark check below shows.
		signIn("desk@example.com", "desk123");
		// position is passed as a string, and 0 opens the first of the album's three photos.
		PhotoSlideViewPager slides = openAlbum(new Intent().putExtra("content_id", "p16").putExtra("position", "0"));
		assertEquals("1/3 Photos", ((TextView) slides.findViewById(R.id.toolbar_title)).getText().toString());
		View slide = slide(slides, "The lights come on");
		// The count is taken before the click, so the check holds whatever likes other tests have
		// added.
		int likes = likes(slide);
		slide.findViewById(R.id.likeLayout).performClick();
		slide.findViewById(R.id.bookmarkLayout).performClick();
		settle();
		assertEquals("LIKE (" + (likes + 1) + ")", ((TextView) slide.findViewById(R.id.like)).getText().toString());
		// Both the like label and the bookmark label turn red after the clicks.
		assertTrue(red(slide, R.id.like) && red(slide, R.id.bookMark));
		// Photos of album p16 are listed on the server as p16 plus their position counted from 1,
		// so the first slide is p16-1.
		assertTrue(listed(user("u4").getJSONArray("bookmarks"), "p16-1"));

		shadowOf(slides).clickMenuItem(R.id.action_share);
		settle();
		// The share goes through a chooser whose EXTRA_INTENT is the share intent; its text
		// carries the album's link, with the / URL-encoded as %2F.
		Intent share = shadowOf(slides).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("photo%2Fstadiums-at-dusk"));
	}

	/** Job A15: "see more" shows the photo on its own page, where it is liked; a tap on the slide zooms it. */
	@Test
	public void aPhotoHasItsOwnPageAndZoomsFullScreen() throws Exception {
		signIn("desk@example.com", "desk123");
		PhotoSlideViewPager slides = openAlbum(new Intent().putExtra("content_id", "p16").putExtra("position", "0"));
		((ViewPager) slides.findViewById(R.id.pager)).setCurrentItem(2);
		// Page 2, set on the line above, makes the pager create the third slide, so slide can find
		// it.
		View slide = slide(slides, "The pavilion");
		int likes = likes(slide);
		slide.findViewById(R.id.seeMore).performClick();
		// See more starts PhotoSingleDetail; delivered passes the intent through a parcel, so the
		// extras arrive rebuilt the way the system hands them over.
		PhotoSingleDetail single = Robolectric.buildActivity(PhotoSingleDetail.class,
				delivered(shadowOf(slides).getNextStartedActivity())).setup().get();
		View page = ((ViewGroup) single.findViewById(R.id.pager)).getChildAt(0);
		assertEquals("The pavilion", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("Ravi Kumar", ((TextView) page.findViewById(R.id.name)).getText().toString());
		page.findViewById(R.id.likeLayout).performClick();
		settle();
		assertEquals("LIKE (" + (likes + 1) + ")", ((TextView) page.findViewById(R.id.like)).getText().toString());
		// The like is stored for u4 against p16-3, the third photo, not the album's first.
		assertTrue(listed(user("u4").getJSONArray("likes"), "p16-3"));

		// The click goes to the slide in the album screen, which is still alive, and starts the
		// zoom screen.
		slide.findViewById(R.id.imageSlider).performClick();
		TouchImageActivity zoom = Robolectric.buildActivity(TouchImageActivity.class,
				shadowOf(slides).getNextStartedActivity()).setup().get();
		settle();
		// The zoom screen's content is a frame whose first child is the image.
		ViewGroup frame = (ViewGroup) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
		ImageView image = (ImageView) frame.getChildAt(0);
		assertNotNull(image.getDrawable());
		// After the pinch, the image must be scaled past 1.5x; the gesture spreads the fingers to
		// three times their starting distance.
		pinch(frame);
		assertTrue(image.getScaleX() > 1.5f);
	}

	/** Album paging: each further page is fetched once, whether the album came with its first page or not. */
	@Test
	public void furtherSlidesComeFromTheNextPageOnce() throws Exception {
		signIn("meera@example.com", "meera123");
		// This sign-in is u3; moving the pager to item 5, the sixth photo, makes the screen load
		// the slides it needs.
		PhotoSlideViewPager slides = openAlbum(new Intent().putExtra("content_id", "p2").putExtra("position", "0"));
		((ViewPager) slides.findViewById(R.id.pager)).setCurrentItem(5);
		settle();
		assertEquals("6/7 Photos", ((TextView) slides.findViewById(R.id.toolbar_title)).getText().toString());
		slide(slides, "The old bridge");
		// There are seven entries with seven distinct titles: a page fetched twice would add
		// repeated titles and leave the set smaller than the list.
		HashSet<String> ids = new HashSet<String>();
		for (PhotoAlbumDetail photo : PhotoSlideViewPager.albumList)
			ids.add(photo.getTitle());
		assertEquals(7, PhotoSlideViewPager.albumList.size());
		assertEquals(7, ids.size());

		// Fetching page 1 directly fills AlbumHolder with the first page, which is passed in
		// below; reset empties the holder before the screen opens.
		ItimesApi.fetchSlides(app, "u3", "p2", 1, "", "");
		ArrayList<PhotoAlbumDetail> firstPage = AlbumHolder.getInstance().getAlbums();
		AlbumHolder.reset();
		// The screen starts at position 4 with the first page already given, and moving on to item
		// 6 must still end with seven photos and none fetched twice.
		slides = openAlbum(new Intent().putExtra("photoAlbumList", firstPage).putExtra("content_id", "p2")
				.putExtra("position", "4"));
		((ViewPager) slides.findViewById(R.id.pager)).setCurrentItem(6);
		settle();
		slide(slides, "Evening light");
		assertEquals(7, PhotoSlideViewPager.albumList.size());
	}

	/** A like or a bookmark is the signed-in user's own: another user sees neither, and the bookmark toggles back. */
	@Test
	public void likesAndBookmarksAreEachUsersOwn() throws Exception {
		// One intent serves all three openings, because openAlbum copies it before setting the
		// class.
		Intent album = new Intent().putExtra("content_id", "p16").putExtra("position", "0");
		// This sign-in is u2, whose bookmarks are checked at the end.
		signIn("ravi@example.com", "ravi123");
		View slide = slide(openAlbum(album), "Empty stands");
		int likes = likes(slide);
		slide.findViewById(R.id.likeLayout).performClick();
		slide.findViewById(R.id.bookmarkLayout).performClick();
		settle();

		signIn("desk@example.com", "desk123");
		slide = slide(openAlbum(album), "Empty stands");
		// The second user sees the like count raised by the first user, but neither label is red.
		assertEquals(likes + 1, likes(slide));
		assertFalse(red(slide, R.id.like) || red(slide, R.id.bookMark));

		signIn("ravi@example.com", "ravi123");
		slide = slide(openAlbum(album), "Empty stands");
		assertTrue(red(slide, R.id.like) && red(slide, R.id.bookMark));
		// A second bookmark click removes the bookmark, both on screen and on the server.
		slide.findViewById(R.id.bookmarkLayout).performClick();
		settle();
		assertFalse(red(slide, R.id.bookMark));
		assertFalse(listed(user("u2").getJSONArray("bookmarks"), "p16-2"));
	}

	/** A photo's own page, opened from its slide, bookmarks that photo and not the album's first. */
	@Test
	public void aPhotosOwnPageBookmarksThatPhoto() throws Exception {
		signIn("asha@example.com", "asha123");
		PhotoSlideViewPager slides = openAlbum(new Intent().putExtra("content_id", "p16").putExtra("position", "0"));
		((ViewPager) slides.findViewById(R.id.pager)).setCurrentItem(2);
		slide(slides, "The pavilion").findViewById(R.id.seeMore).performClick();
		PhotoSingleDetail single = Robolectric.buildActivity(PhotoSingleDetail.class,
				delivered(shadowOf(slides).getNextStartedActivity())).setup().get();
		View bookmark = ((ViewGroup) single.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.bookmarkLayout);
		bookmark.performClick();
		settle();
		// The bookmarks are copied to a string after the first click, so one test checks both the
		// add and the removal.
		String bookmarks = user("u1").getJSONArray("bookmarks").toString();
		bookmark.performClick();
		settle();
		// The snapshot is also the failure message, showing what the server held after the first
		// click.
		assertTrue(bookmarks, bookmarks.contains("\"p16-3\""));
		assertFalse(listed(user("u1").getJSONArray("bookmarks"), "p16-3"));
	}

	/** Swiped to, a slide of an album fetched by the screen shares its own link. */
	@Test
	public void aSwipedSlideSharesItsOwnLink() throws Exception {
		// No one is signed in here; item 1, set below, is the second slide, Empty stands.
		PhotoSlideViewPager slides = openAlbum(new Intent().putExtra("content_id", "p16").putExtra("position", "0"));
		((ViewPager) slides.findViewById(R.id.pager)).setCurrentItem(1);
		shadowOf(slides).clickMenuItem(R.id.action_share);
		settle();
		Intent share = shadowOf(slides).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The link's query carries the slide's own title, form-encoded with + for the space.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("title=Empty+stands"));
	}

	/** Share on an album that did not load closes its progress dialog again. */
	@Test
	public void shareOnAnAlbumThatDidNotLoadLeavesNoDialog() throws Exception {
		PhotoSlideViewPager slides = openAlbum(new Intent().putExtra("content_id", "p1").putExtra("position", "0"));
		shadowOf(slides).clickMenuItem(R.id.action_share);
		settle();
		// Any dialog that share showed on this album must be dismissed by the time settle returns.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A user sent to sign in from a slide may comment on it once back. */
	@Test
	public void aUserSignedInFromASlideCommentsOnIt() throws Exception {
		// The screen is kept through a controller so the same screen can be paused and resumed
		// around the sign-in.
		ActivityController<PhotoSlideViewPager> album = Robolectric.buildActivity(PhotoSlideViewPager.class,
				new Intent(app, PhotoSlideViewPager.class).putExtra("content_id", "p16").putExtra("position", "0")).setup();
		settle();
		// With no user signed in, comment sends the user to LoginOption.
		slide(album.get(), "The lights come on").findViewById(R.id.commentLayout).performClick();
		assertEquals(LoginOption.class.getName(), shadowOf(album.get()).getNextStartedActivity().getComponent().getClassName());
		album.pause();
		signIn("desk@example.com", "desk123");
		// Resume lets the screen pick up the new session before the second comment click.
		album.resume();
		settle();
		slide(album.get(), "The lights come on").findViewById(R.id.commentLayout).performClick();
		assertEquals(CommentActivityDialog.class.getName(),
				shadowOf(album.get()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fills the real login form, then polls up to 40 times at 50 ms each (about 2 s) until the
	 * login screen finishes; it returns quietly if it never does.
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
	 * Copies the caller's intent and sets the class, so callers pass just the extras and can reuse
	 * one intent.
	 */
	private PhotoSlideViewPager openAlbum(Intent intent) throws InterruptedException {
		PhotoSlideViewPager slides = Robolectric.buildActivity(PhotoSlideViewPager.class,
				new Intent(intent).setClass(app, PhotoSlideViewPager.class)).setup().get();
		settle();
		return slides;
	}

	/** The slide the pager shows with this title. */
	private static View slide(PhotoSlideViewPager slides, String title) {
		// Only pages the pager has created are its children, which is why tests set the current
		// item before looking up a far slide; a missing title fails the test.
		ViewGroup pager = (ViewGroup) slides.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (((TextView) pager.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title))
				return pager.getChildAt(i);
		throw new AssertionError("no slide " + title);
	}

	private static int likes(View slide) {
		String text = ((TextView) slide.findViewById(R.id.like)).getText().toString();
		// Reads the number between the parentheses, so "LIKE (12)" gives 12.
		return Integer.parseInt(text.substring(text.indexOf('(') + 1, text.indexOf(')')));
	}

	private boolean red(View slide, int id) {
		// A label counts as on when its text colour equals R.color.red.
		return ((TextView) slide.findViewById(id)).getCurrentTextColor() == app.getResources().getColor(R.color.red);
	}

	/** The intent as the system hands it to the next screen: written to a parcel and read back. */
	private static Intent delivered(Intent sent) {
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		// The parcel must be rewound to position 0 before reading, and it is recycled once the
		// copy is made.
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return intent;
	}

	/** Two fingers moving apart. */
	private static void pinch(View view) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 0));
		// The second finger goes down as pointer index 1, encoded into the action through the
		// index shift.
		view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0));
		// Each move adds 20 to the spread, reaching 100 by the fifth move.
		for (int step = 1; step <= 5; step++)
			view.dispatchTouchEvent(touch(time + 20 * step, MotionEvent.ACTION_MOVE, 20 * step));
	}

	private static MotionEvent touch(long time, int action, float spread) {
		// ACTION_DOWN carries one finger, and every later event carries two.
		int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// Finger 0 sits at 200 - spread and finger 1 at 300 + spread on both axes: spread 0
			// puts them about 141 px apart, and spread 100 at (100,100) and (400,400), about 424
			// px, three times as far.
			coords[i].x = coords[i].y = i == 0 ? 200 - spread : 300 + spread;
			coords[i].pressure = coords[i].size = 1;
		}
		// Down time and event time are the same; the remaining arguments set no meta state,
		// buttons, device, edge flags, source or flags, with a precision of 1.
		return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Finds the user's record in the stub server's live data and fails the test if the id is
	 * absent.
	 */
	private static JSONObject user(String id) throws Exception {
		JSONArray users = StubServer.data().getJSONArray("users");
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getString("id").equals(id))
				return users.getJSONObject(i);
		throw new AssertionError("no user " + id);
	}

	private static boolean listed(JSONArray ids, String id) throws Exception {
		for (int i = 0; i < ids.length(); i++)
			if (ids.getString(i).equals(id))
				return true;
		return false;
	}

	private static void settle() throws InterruptedException {
		// Each of ten rounds sleeps 60 ms of real time so background requests can reach the stub
		// server and return, then runs the main looper 250 ms ahead, about 2.5 s of posted work in
		// all.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(60);
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		}
	}
}
