/*
 * Checks the profile screen and its privacy settings as signed-in stub users, using the shared
 * UserSteps helpers to sign in, wait and read texts. Settings tests change u3's stored privacy on
 * the server, so an @After step sets it back to status 0 after every test. The paging test adds
 * posts and interests under a lock on the shared data and restores saved copies in a finally
 * block. openProfile waits long enough for both tabs to load before assertions run.
 */
package com.ixvevel.itimes.mobile;

import static com.ixvevel.itimes.mobile.UserSteps.settle;
import static com.ixvevel.itimes.mobile.UserSteps.signIn;
import static com.ixvevel.itimes.mobile.UserSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvevel.itimes.api.ItimesApi;
import com.urbanairship.UAirship;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Jobs A17 and A18: a profile with its two tabs, and the privacy settings with logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Cast to MyApplication to reach its push helper and session store.
	 */
	private MyApplication app;
	/**
	 * The app's own preferences file, where it keeps login state and each user's notification
	 * setting.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
	}

	/** The settings tests leave the server's profile of u3 public, as they found it. */
	@After
	public void makeMeeraPublicAgain() {
		ItimesApi.updateProfileStatus(app, "u3", 0);
	}

	@Test
	public void theOwnProfileShowsPointsActivitiesAndInterestsAndOpensTheSettings() throws Exception {
		signIn("asha@example.com", "asha123");
		ProfileActivity profile = openProfile("u1");
		assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.name)).getText().toString());
		// The points label is the text "Points : " followed by the number.
		assertEquals("Points : 120", ((TextView) profile.findViewById(R.id.points)).getText().toString());
		List<String> tabs = texts(profile.findViewById(R.id.htab_tabs));
		// The activity count only has to be a positive number with no leading zero, followed by a
		// newline and the label.
		assertTrue(tabs.toString(), tabs.get(0).matches("[1-9]\\d*\nACTIVITIES"));
		// User u1 has exactly three interests, the names checked below.
		assertEquals("3\nINTERESTS", tabs.get(1));
		List<String> pages = texts(profile.findViewById(R.id.htab_viewpager));
		assertTrue(pages.contains("Asha Rao posted this"));
		assertTrue(pages.containsAll(Arrays.asList("Cricket", "Cooking", "Photography")));

		((ViewPager) profile.findViewById(R.id.htab_viewpager)).setCurrentItem(1);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.bottomLayout).getVisibility());
		shadowOf(profile).clickMenuItem(R.id.action_setting);
		assertEquals(ProfilePrivacy.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPrivateProfileShowsOthersNeitherActivitiesNorInterests() throws Exception {
		signIn("asha@example.com", "asha123");
		// User u2's private profile, opened by a different signed-in user.
		ProfileActivity profile = openProfile("u2");
		assertEquals(View.GONE, profile.findViewById(R.id.pointLayout).getVisibility());
		List<String> pages = texts(profile.findViewById(R.id.htab_viewpager));
		// Exactly two texts, one per tab, each beginning with the private-profile message.
		assertEquals(2, pages.size());
		for (String page : pages)
			assertTrue(page, page.startsWith(app.getString(R.string.private_profile_msg)));
	}

	@Test
	public void settingsMakeTheProfilePrivateTurnPushOffAndLogOut() throws Exception {
		signIn("meera@example.com", "meera123");
		ProfilePrivacy settings = openSettings();
		assertEquals("meera@example.com", ((TextView) settings.findViewById(R.id.emailID)).getText().toString());
		// The privacy toggle starts off, which the @After reset ensures for u3.
		assertFalse(toggle(settings, R.id.toggleButton).isChecked());

		// Turning privacy on calls the server; settle(6) lets that call finish before the toast is
		// read.
		toggle(settings, R.id.toggleButton).performClick();
		settle(6);
		assertEquals("Your profile is now private", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.note).getVisibility());
		assertEquals(1, app.getPushHelper().getLogin().getServerTime());
		toggle(settings, R.id.toggleButtonNoti).performClick();
		// The notification setting is stored under the login id followed by "NOTIFIC_STATUS", here
		// "u3NOTIFIC_STATUS", and is "0" when off.
		assertEquals("0", prefs.getString("u3NOTIFIC_STATUS", ""));
		assertFalse(UAirship.shared().getPushManager().getUserNotificationsEnabled());

		// Logout first asks for confirmation; the positive button confirms it.
		settings.findViewById(R.id.logout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(1);
		assertEquals(LoginOption.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// The defaults true and null make a missing key fail, so logout must write these values.
		assertFalse(prefs.getBoolean("ISLOGGEDIN", true));
		assertEquals("", prefs.getString("LOGIN_ID", null));
		assertEquals("", app.getPushHelper().getColumnValue("login_id"));
		// Logout also clears the session's interest names.
		assertTrue(app.getSessionStore().getInterestNames().isEmpty());
	}

	@Test
	public void privacyAndPushSettingsAreShownAgainAsStored() throws Exception {
		signIn("meera@example.com", "meera123");
		ProfilePrivacy settings = openSettings();
		toggle(settings, R.id.toggleButton).performClick();
		toggle(settings, R.id.toggleButtonNoti).performClick();
		settle(6);

		// A new settings screen reads the stored state again, so the toggles must come back as set
		// above.
		settings = openSettings();
		assertTrue(toggle(settings, R.id.toggleButton).isChecked());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.note).getVisibility());
		assertFalse(toggle(settings, R.id.toggleButtonNoti).isChecked());
		toggle(settings, R.id.toggleButton).performClick();
		settle(6);
		assertEquals("Your profile is now public", ShadowToast.getTextOfLatestToast());

		settings = openSettings();
		assertFalse(toggle(settings, R.id.toggleButton).isChecked());
		assertEquals(View.GONE, settings.findViewById(R.id.note).getVisibility());
	}

	/** Job A17: a next page of either tab that the server fails to give is asked for again by the next scroll. */
	@Test
	public void aFailedNextPageOfEitherTabIsAskedForAgain() throws Exception {
		JSONObject data = StubServer.data();
		// The three arrays are saved as JSON strings so they can be rebuilt unchanged in the
		// finally block.
		String[] keys = { "posts", "interests", "users" }, saved = new String[3];
		synchronized (data) {
			for (int i = 0; i < 3; i++)
				saved[i] = data.getJSONArray(keys[i]).toString();
			JSONArray posts = data.getJSONArray("posts"), interests = data.getJSONArray("interests");
			// Adds 18 copies of post index 4 and of interest index 0, with ids "more0" to
			// "more17", and gives each new interest to user 0, so both tabs have rows beyond their
			// first load.
			for (int i = 0; i < 18; i++) {
				posts.put(new JSONObject(posts.getJSONObject(4).toString()).put("id", "more" + i)); // by Asha
				interests.put(new JSONObject(interests.getJSONObject(0).toString()).put("id", "more" + i));
				data.getJSONArray("users").getJSONObject(0).getJSONArray("interests").put("more" + i);
			}
		}
		try {
			signIn("asha@example.com", "asha123");
			ProfileActivity profile = openProfile("u1");
			RecyclerView[] lists = { list(profile, 0), list(profile, 1) };
			Steps.pageFailsThenLoads(lists);
			// Once paging is done, neither list may still show a progress row.
			assertEquals(null, lists[0].findViewById(R.id.progressBar1));
			assertEquals(null, lists[1].findViewById(R.id.progressBar1));
			// Each tab's title counts its rows; the interests' list has a header row besides.
			List<String> tabs = texts(profile.findViewById(R.id.htab_tabs));
			// For example, a title of "21\nACTIVITIES" needs 21 rows in the activities list, and
			// "21\nINTERESTS" needs 22 rows in the interests list.
			assertEquals(tabs.get(0), tabs.get(0).split("\n")[0], "" + lists[0].getChildCount());
			assertEquals(tabs.get(1), tabs.get(1).split("\n")[0], "" + (lists[1].getChildCount() - 1));
		} finally {
			// Replaces each array with a fresh copy parsed from its saved string.
			synchronized (data) {
				for (int i = 0; i < 3; i++)
					data.put(keys[i], new JSONArray(saved[i]));
			}
		}
	}

	/** The list on the profile's tab at that index. */
	private static RecyclerView list(ProfileActivity profile, int tab) {
		// Walks the pager's attached child views and asks the adapter which one belongs to the
		// fragment at that tab. It returns null if that page is not attached.
		ViewPager pager = (ViewPager) profile.findViewById(R.id.htab_viewpager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pages.isViewFromObject(pager.getChildAt(i), pages.getItem(tab)))
				return (RecyclerView) pager.getChildAt(i).findViewById(R.id.dummyfrag_scrollableview);
		return null;
	}

	/** Opens the profile as the home screen's header does, and waits for both tabs' loads. */
	private ProfileActivity openProfile(String loginId) throws InterruptedException {
		Intent intent = new Intent(app, ProfileActivity.class).putExtra("LOGIN_ID", loginId).putExtra("name", "")
				.putExtra("img_url", "");
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		// settle(20) waits longer than elsewhere, because both tabs load their lists.
		settle(20);
		return profile;
	}

	private ProfilePrivacy openSettings() {
		// Each call builds a new settings screen, which shows whatever is stored at that moment.
		return Robolectric.buildActivity(ProfilePrivacy.class, new Intent(app, ProfilePrivacy.class)).setup().get();
	}

	private static CompoundButton toggle(ProfilePrivacy settings, int id) {
		return (CompoundButton) settings.findViewById(id);
	}
}
