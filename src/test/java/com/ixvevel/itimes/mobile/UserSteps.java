package com.ixvevel.itimes.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Steps a user takes in the tests of the screens: signing in, waiting, reading the screen. */
public final class UserSteps {
	private UserSteps() {
	}

	/** Signs in by e-mail on ItimesLogin; returns the screen the app opens next. */
	public static Intent signIn(String email, String password) throws InterruptedException {
		ItimesLogin screen = Robolectric.buildActivity(ItimesLogin.class, new Intent()).setup().get();
		((EditText) screen.findViewById(R.id.emailID)).setText(email);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.itimes_login_btn).performClick();
		for (int i = 0; i < 40 && !screen.isFinishing(); i++)
			settle(1);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Lets the background calls end and the main looper run what they posted. */
	public static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The texts shown under view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** The shown view under view whose text is text, or null. */
	public static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
