/*
 * Drives the e-mail sign-in screen under Robolectric against a stub server, then checks what
 * sign-in leaves behind: the ITIMES_PREF shared preferences, the login held by the application's
 * push helper, the session store's follow count and the screen's next step. setUp starts the stub
 * server before each test. signIn fills both fields, clicks the button, then pumps the main looper
 * until the screen finishes or about two seconds pass, so each assertion reads the state left
 * after that wait.
 */
package com.ixvevel.itimes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ixvevel.itimes.beans.ConfigHolder;
import com.ixvevel.itimes.mobile.FollowInterest;
import com.ixvevel.itimes.mobile.ItimesLogin;
import com.ixvevel.itimes.mobile.MyApplication;
import com.ixvevel.itimes.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** What AppActions.socialLogin leaves for the screens, through the e-mail sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class AppActionsTest {
	private MyApplication app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
	}

	private ItimesLogin signIn(Intent intent, String email, String password) throws InterruptedException {
		ItimesLogin screen = Robolectric.buildActivity(ItimesLogin.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.emailID)).setText(email);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.itimes_login_btn).performClick();
		// At most 40 rounds of 50 ms, about 2 seconds: the sleep gives work off the main thread
		// time to post back, and idleMainLooper runs what was posted; a screen that never finishes
		// is returned anyway after the last round.
		for (int i = 0; i < 40 && !screen.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return screen;
	}

	@Test
	public void signInStoresTheUserUnderTheKeysTheScreensReadAndGoesOnToPickInterests() throws Exception {
		ItimesLogin screen = signIn(new Intent(), "asha@example", "asha123");
		// asha@example is rejected on the field itself with Messages.emailError, and nothing is
		// marked as logged in.
		assertEquals(Messages.emailError, ((EditText) screen.findViewById(R.id.emailID)).getError().toString());
		assertFalse(prefs.getBoolean("ISLOGGEDIN", false));

		// A new activity is built for the retry, since signIn always builds its own screen from
		// the intent.
		screen = signIn(new Intent(), "asha@example.com", "asha123");
		assertTrue(prefs.getBoolean("ISLOGGEDIN", false));
		assertEquals("u1", prefs.getString("LOGIN_ID", ""));
		assertEquals("1", prefs.getString("ISBRANCHSHARE", ""));
		// Each getter is checked against the value sign-in puts there: the login id under
		// getAvatarUrl, the name under getSessionId, the e-mail under getUserPhone.
		ConfigHolder login = app.getPushHelper().getLogin();
		assertEquals("u1", login.getAvatarUrl());
		assertEquals("Asha Rao", login.getSessionId());
		assertEquals("asha@example.com", login.getUserPhone());
		assertEquals("120", login.getFontSize());
		// Three followed interests are fewer than the five the home feed needs.
		assertEquals(3, app.getSessionStore().countByFollowStatus(1));
		// Robolectric records the started intent, so the next screen is checked by its class name.
		assertEquals(FollowInterest.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signInForTheReferralScreenClosesBackWithResult100() throws Exception {
		// The refer_earn value of typeOfActivity makes the screen finish back to its caller with a
		// result.
		Intent intent = new Intent().putExtra("typeOfActivity", "refer_earn");
		ItimesLogin screen = signIn(intent, "ravi@example.com", "ravi123");
		assertTrue(screen.isFinishing());
		assertEquals(100, shadowOf(screen).getResultCode());
		assertEquals("refer_earn", shadowOf(screen).getResultIntent().getStringExtra("refer_earn"));
		// u2 shows this sign-in stored the second account, not the one from the other test.
		assertEquals("u2", prefs.getString("LOGIN_ID", ""));
	}
}
