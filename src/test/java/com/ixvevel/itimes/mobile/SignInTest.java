/*
 * Tests the sign-in chooser (LoginOption) and the e-mail form (ItimesLogin) under Robolectric with
 * the stub server. setUp clears the Facebook token and the Google account so each test starts
 * signed out, and it opens the ITIMES_PREF preferences where the sign-in records LOGIN_ID and
 * ISLOGGEDIN. A test clicks a button and then either reads the next started intent at once, when
 * the click only navigates, or calls the local settle, when it waits on the server. settle ends on
 * the first toast or when the screen finishes, so each assertion reads the answer to the click
 * just made.
 */
package com.ixvevel.itimes.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.ixvevel.itimes.util.Messages;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs A3 and A4: the sign-in chooser and the e-mail sign-in, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	/**
	 * This is cast to MyApplication so the push helper's login can be read after a Google sign-in.
	 */
	private MyApplication app;
	/**
	 * These are the same preferences that Steps reads LOGIN_ID from.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
		// Without a current token, the first Facebook click finds no account and is cancelled.
		AccessToken.setCurrentAccessToken(null);
		// This clears the account that the Google button signs in with, until a test sets one.
		Plus.setAccount(null, null, null);
	}

	/** Job A3: Facebook with no account cancels; with one, and Google, sign the user in. */
	@Test
	public void chooserSignsInWithFacebookAndGoogle() throws Exception {
		LoginOption chooser = Robolectric.buildActivity(LoginOption.class, new Intent(app, LoginOption.class)).setup().get();
		chooser.findViewById(R.id.face_book_btn).performClick();
		settle(chooser);
		assertEquals("Login Cancel", ShadowToast.getTextOfLatestToast());
		// getBoolean defaults to false, so this holds whether the key is absent or false.
		assertFalse(prefs.getBoolean("ISLOGGEDIN", false));

		// The token's JSON carries the id, name and e-mail that the server matches to user u3.
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token", new JSONObject()
				.put("id", "fb-1003").put("name", "Meera Iyer").put("email", "meera@example.com")));
		chooser.findViewById(R.id.face_book_btn).performClick();
		settle(chooser);
		assertEquals("u3", prefs.getString("LOGIN_ID", ""));
		assertTrue(prefs.getBoolean("ISLOGGEDIN", false));

		// The user allows what the app asks for; a device grants only what the manifest declares.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		// A new chooser is built after the permissions are granted and the account is set, and
		// then the Google button is clicked on it.
		Plus.setAccount("asha@example.com", "g-token", new Person("g-2001", "Asha Rao", "1990-04-12", 1, null));
		chooser = Robolectric.buildActivity(LoginOption.class, new Intent(app, LoginOption.class)).setup().get();
		chooser.findViewById(R.id.g_plus_btn).performClick();
		settle(chooser);
		assertEquals("u1", prefs.getString("LOGIN_ID", ""));
		// After a Google sign-in, the session id of the push helper's login holds the account's
		// display name.
		assertEquals("Asha Rao", app.getPushHelper().getLogin().getSessionId());
	}

	/** The chooser's other ways: e-mail sign-in (passing the referral flow on), skip, terms, privacy. */
	@Test
	public void chooserOpensEmailSignInHomeAndThePolicyPages() throws Exception {
		// The typeOfActivity extra has to reach ItimesLogin unchanged.
		Intent intent = new Intent(app, LoginOption.class).putExtra("typeOfActivity", "refer_earn");
		LoginOption chooser = Robolectric.buildActivity(LoginOption.class, intent).setup().get();
		chooser.findViewById(R.id.itimes_login_btn).performClick();
		// Navigation clicks are recorded at once by the shadow, so no settle is needed here.
		Intent next = shadowOf(chooser).getNextStartedActivity();
		assertEquals(ItimesLogin.class.getName(), next.getComponent().getClassName());
		assertEquals("refer_earn", next.getStringExtra("typeOfActivity"));
		// With no "fragment" extra, skipping opens HomeActivity.
		chooser.findViewById(R.id.crossView).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
		chooser.findViewById(R.id.tc).performClick();
		// The static-page keys end in "?", exactly as asserted.
		assertEquals("terms-of-service?", shadowOf(chooser).getNextStartedActivity().getStringExtra("typeOfStaticPage"));
		chooser.findViewById(R.id.policy).performClick();
		assertEquals("privacy-policy?", shadowOf(chooser).getNextStartedActivity().getStringExtra("typeOfStaticPage"));

		// Opened over another screen, skip only closes the chooser.
		intent = new Intent(app, LoginOption.class).putExtra("fragment", "yes");
		// With "fragment" set to "yes", skipping only finishes the chooser and starts no screen.
		chooser = Robolectric.buildActivity(LoginOption.class, intent).setup().get();
		chooser.findViewById(R.id.crossView).performClick();
		assertTrue(chooser.isFinishing());
		assertNull(shadowOf(chooser).getNextStartedActivity());
	}

	/** Job A4: a wrong password is refused by the server; forgot password and sign-up reach theirs. */
	@Test
	public void emailSignInRefusesAWrongPasswordAndHelpsTheUser() throws Exception {
		ItimesLogin screen = Robolectric.buildActivity(ItimesLogin.class, new Intent(app, ItimesLogin.class)).setup().get();
		type(screen, "asha@example.com", "wrong");
		screen.findViewById(R.id.itimes_login_btn).performClick();
		settle(screen);
		// The server's refusal comes back as a toast, and the screen stays open.
		assertEquals("The password is incorrect", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("ISLOGGEDIN", false));
		assertFalse(screen.isFinishing());

		// The reset request is sent for the e-mail still typed in the field.
		screen.findViewById(R.id.forgetPwd).performClick();
		settle(screen);
		assertEquals("A link to reset your password has been sent to asha@example.com", ShadowToast.getTextOfLatestToast());

		// Sign-up goes to WebViewActivity with the "signup" page, recorded at once.
		screen.findViewById(R.id.signup).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("signup", next.getStringExtra("typeOfStaticPage"));
	}

	/** The form's checks: an empty e-mail, then an empty password, each refused on its field before any call. */
	@Test
	public void emptyFieldsAreRefusedOnTheirFields() throws Exception {
		ItimesLogin screen = Robolectric.buildActivity(ItimesLogin.class, new Intent(app, ItimesLogin.class)).setup().get();
		EditText email = (EditText) screen.findViewById(R.id.emailID);
		EditText password = (EditText) screen.findViewById(R.id.password);
		type(screen, "", "asha123");
		screen.findViewById(R.id.itimes_login_btn).performClick();
		// An empty e-mail stops the check at the e-mail field, and the password field gets no
		// error.
		assertEquals(Messages.emailError, email.getError().toString());
		assertNull(password.getError());

		type(screen, "asha@example.com", "");
		// The old error is cleared first, so a null here shows the e-mail now passed.
		email.setError(null);
		screen.findViewById(R.id.itimes_login_btn).performClick();
		assertEquals(Messages.passwordError, password.getError().toString());
		assertNull(email.getError());

		// Forgot password checks the e-mail the same way and asks nothing of the server.
		type(screen, "asha", "");
		// "asha", which has no domain, fails the same e-mail check.
		screen.findViewById(R.id.forgetPwd).performClick();
		settle(screen);
		assertEquals(Messages.emailError, email.getError().toString());
		// No toast arrives, so settle waits its full two seconds and the screen stays open.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("ISLOGGEDIN", false));
	}

	/**
	 * Sets both fields, and an empty string leaves a field blank.
	 */
	private static void type(Activity screen, String email, String password) {
		((EditText) screen.findViewById(R.id.emailID)).setText(email);
		((EditText) screen.findViewById(R.id.password)).setText(password);
	}

	/** Waits for the server's answer (a toast or the screen closing). */
	private static void settle(Activity screen) throws InterruptedException {
		// The reset keeps a toast from an earlier step from being taken as this answer.
		ShadowToast.reset();
		// It polls at most 40 times 50 ms, about two seconds, and stops early on a toast or when
		// the screen finishes.
		for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null && !screen.isFinishing(); i++) {
			Thread.sleep(50);
			// This runs what the background threads posted to the main thread.
			ShadowLooper.idleMainLooper();
		}
	}
}
