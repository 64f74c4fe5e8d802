/*
 * Drives the interest picker with Robolectric against a local stub server, which setUp starts
 * before each test. One test signs a new user in and follows the screen from the sign-in's intent
 * through to home. The others open the screen from the profile with the "profile" class_key. The
 * helpers act as a user would: type fills the search box and lets the filter run, pick clicks the
 * cell around a name, and shownInterests reads the grid's names back so the heading, button,
 * session store and server answers can be checked.
 */
package com.ixvevel.itimes.mobile;

import static com.ixvevel.itimes.mobile.UserSteps.settle;
import static com.ixvevel.itimes.mobile.UserSteps.signIn;
import static com.ixvevel.itimes.mobile.UserSteps.texts;
import static com.ixvevel.itimes.mobile.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.util.Messages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

/** Job A9: picking interests on FollowInterest, after sign-in and from the profile. */
@RunWith(RobolectricTestRunner.class)
public class FollowInterestTest {
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// The application Robolectric created for this test; its session store is where the
		// followed interest names end up.
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void aNewUserPicksFiveInterestsPartlyThroughTheFilterAndGoesHome() throws Exception {
		// FollowInterest is built with the intent signIn returns, so the screen opens as it would
		// after this sign-in; settle(10) lets the interests arrive from the stub server.
		Intent next = signIn("desk@example.com", "desk123");
		FollowInterest screen = Robolectric.buildActivity(FollowInterest.class, next).setup().get();
		settle(10);
		TextView heading = (TextView) screen.findViewById(R.id.heading);
		assertEquals("Follow at least 5 interests", heading.getText().toString());
		assertFalse(screen.findViewById(R.id.next).isEnabled());

		// Filtering on "o" leaves four of the five names asserted below (all but Cricket), so
		// picking every shown one brings the count to 4 and the heading to 5 - 4 = 1 more.
		type(screen, "o");
		for (String name : shownInterests(screen))
			pick(screen, name);
		assertEquals("Follow at least 1 more interests", heading.getText().toString());
		// Clearing the filter brings Cricket back into the grid; this fifth pick meets the minimum
		// and the heading drops its count.
		type(screen, "");
		pick(screen, "Cricket");
		assertEquals("Follow Interests", heading.getText().toString());

		screen.findViewById(R.id.next).performClick();
		settle(10);
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(new HashSet<String>(Arrays.asList("Cooking", "Technology", "Bollywood", "Photography", "Cricket")),
				new HashSet<String>(app.getSessionStore().getInterestNames()));
		// The server follows them too: following them again is refused as already done.
		assertEquals(200, ItimesApi.followInterest(app, "u4", "i1~i2~i3~i5~i6", 0));
		// The status is read from the UserSession singleton after the call above, not from that
		// call's return value.
		assertEquals(1, com.ixvevel.itimes.beans.UserSession.getInstance().getStatus());
		ItimesApi.followInterest(app, "u4", "i1~i2~i3~i5~i6", 1);
	}

	@Test
	public void theFilterMatchesPartsOfNamesInAnyCaseAndKeepsWhatWasPicked() throws Exception {
		signIn("meera@example.com", "meera123");
		// The "profile" class_key opens the screen as reached from the profile, where the button
		// reads Done and finishes the screen instead of going on to home.
		Intent intent = new Intent(app, FollowInterest.class).putExtra("class_key", "profile");
		FollowInterest screen = Robolectric.buildActivity(FollowInterest.class, intent).setup().get();
		settle(10);
		assertEquals(6, shownInterests(screen).size());
		assertEquals("Done", ((TextView) screen.findViewById(R.id.next)).getText().toString());

		// Leading and trailing spaces and mixed case still match Cooking, so the filter trims the
		// text and ignores case.
		type(screen, "  cOOk ");
		assertEquals(Arrays.asList("Cooking"), shownInterests(screen));
		pick(screen, "Cooking");
		// A filter that matches nothing empties the grid and shows the NO_RESULT_FOUND toast.
		type(screen, "zz");
		assertTrue(shownInterests(screen).isEmpty());
		assertEquals(Messages.NO_RESULT_FOUND, ShadowToast.getTextOfLatestToast());
		type(screen, "");
		assertEquals(6, shownInterests(screen).size());
		// Cooking, picked under the "cOOk" filter, must still carry the check mark once the filter
		// is cleared.
		View cooking = (View) withText(screen.findViewById(R.id.follow_interesT_recyler), "Cooking").getParent();
		assertTrue(texts(cooking).contains("✓"));
	}

	/** From the profile Done is on whatever the counts, and saves a single new interest. */
	@Test
	public void fromTheProfileDoneSavesASingleNewInterest() throws Exception {
		signIn("meera@example.com", "meera123");
		Intent intent = new Intent(app, FollowInterest.class).putExtra("class_key", "profile");
		FollowInterest screen = Robolectric.buildActivity(FollowInterest.class, intent).setup().get();
		settle(10);
		// Unlike the new-user route, the profile route enables the button both before and after a
		// pick.
		assertTrue(screen.findViewById(R.id.next).isEnabled());
		pick(screen, "Cricket");
		assertTrue(screen.findViewById(R.id.next).isEnabled());
		screen.findViewById(R.id.next).performClick();
		settle(10);
		assertTrue(screen.isFinishing());
		assertTrue(app.getSessionStore().getInterestNames().contains("Cricket"));
		ItimesApi.followInterest(app, "u3", "i1", 1);
	}

	/**
	 * Sets the search box, then gives the filter two settle rounds to redraw the grid.
	 */
	private static void type(FollowInterest screen, String text) throws InterruptedException {
		((EditText) screen.findViewById(R.id.search)).setText(text);
		settle(2);
	}

	/**
	 * The name's TextView sits inside the cell, and clicking its parent is what toggles the pick.
	 */
	private static void pick(FollowInterest screen, String name) {
		((View) withText(screen.findViewById(R.id.follow_interesT_recyler), name).getParent()).performClick();
	}

	/** The names in the interest grid (each cell shows a name, then its post count). */
	private static List<String> shownInterests(FollowInterest screen) {
		// Dropping digit-only texts (post counts) and the check mark leaves one name per cell, in
		// grid order.
		List<String> names = new ArrayList<String>();
		for (String text : texts(screen.findViewById(R.id.follow_interesT_recyler)))
			if (!text.matches("\\d+|✓"))
				names.add(text);
		return names;
	}
}
