package com.ixvevel.itimes.services;

import static com.ixvevel.itimes.mobile.UserSteps.settle;
import static com.ixvevel.itimes.mobile.UserSteps.signIn;
import static com.ixvevel.itimes.mobile.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;

import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.mobile.HomeActivity;
import com.ixvevel.itimes.mobile.MyApplication;
import com.ixvevel.itimes.mobile.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Job A9's suggestion strip: following one interest through FollowInterestService. Robolectric's
 * ResultReceiver answers on the sending thread rather than through the receiver's handler, so the
 * service's work is run on the main thread, where the app's receiver gets its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowInterestServiceTest {
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void followingASuggestionFromTheFeedsStripMarksItFollowed() throws Exception {
		signIn("meera@example.com", "meera123");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
		settle(10);
		stripRow(home, "Technology").findViewById(R.id.follow_button).performClick();
		assertEquals(View.VISIBLE, stripRow(home, "Technology").findViewById(R.id.progressBar1).getVisibility());

		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals("i3", intent.getStringExtra("interest_id"));
		Robolectric.buildService(FollowInterestService.class, intent).create().get().onHandleIntent(intent);
		settle(2);
		assertEquals(View.VISIBLE, stripRow(home, "Technology").findViewById(R.id.followed).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.new_stories).getVisibility());
		assertTrue(app.getSessionStore().getInterestNames().contains("Technology"));
		ItimesApi.followInterest(app, "u3", "i3", 1);
	}

	@Test
	public void aFollowMadeOrAlreadyInPlaceIsDoneAndARefusalIsNot() throws Exception {
		app.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).edit().putString("LOGIN_ID", "u3").commit();
		assertEquals(100, follow("i1", "Cricket", 4)); // status 101
		assertEquals(100, follow("i1", "Cricket", 4)); // 403 with status 1: already followed
		assertEquals(0, follow("i99", "Gone", 5)); // 403: no such interest
		assertTrue(app.getSessionStore().getInterestNames().contains("Cricket"));
		assertFalse(app.getSessionStore().getInterestNames().contains("Gone"));
		ItimesApi.followInterest(app, "u3", "i1", 1);
	}

	/** A follow that the server fails to answer is reported as not done. */
	@Test
	public void aFollowTheServerFailsToAnswerIsNotDone() throws Exception {
		app.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).edit().putString("LOGIN_ID", "u3").commit();
		JSONObject data = StubServer.data();
		Object interests;
		synchronized (data) {
			interests = data.remove("interests"); // the server fails on every follow until it is back
		}
		try {
			assertEquals(0, follow("i2", "Cooking", 3));
		} finally {
			synchronized (data) {
				data.put("interests", interests);
			}
		}
	}

	/** The strip's row of the named interest, as it is drawn now. */
	private static View stripRow(HomeActivity home, String name) {
		View row = (View) withText(home.getWindow().getDecorView(), name).getParent();
		while (row.findViewById(R.id.follow_button) == null)
			row = (View) row.getParent();
		return row;
	}

	/** The progress the service reports for one follow; checks the position comes back. */
	private int follow(String id, String name, int position) {
		final Bundle[] answer = new Bundle[1];
		Intent intent = new Intent(app, FollowInterestService.class).putExtra("position", position)
				.putExtra("interest_id", id).putExtra("interest_name", name)
				.putExtra("receiver", new ResultReceiver(null) {
					@Override
					protected void onReceiveResult(int resultCode, Bundle resultData) {
						assertEquals(8344, resultCode);
						answer[0] = resultData;
					}
				});
		Robolectric.buildService(FollowInterestService.class, intent).create().get().onHandleIntent(intent);
		assertEquals(position, answer[0].getInt("position"));
		return answer[0].getInt("progress");
	}
}
