/*
 * Sets up the process-wide services when the app starts: crash reporting, Branch, Urban Airship
 * push and comScore. It then creates four DAO objects bound to the application context, three of
 * which have getters. The Google Analytics tracker is created lazily on first request and shared
 * after that. The push setup reads the saved notification preference for the logged-in user.
 */
package com.ixvevel.itimes.mobile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.comscore.analytics.comScore;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ixvevel.itimes.database.FollowRespDao;
import com.ixvevel.itimes.database.InterestFollowDao;
import com.ixvevel.itimes.database.LoginRespDao;
import com.ixvevel.itimes.database.RecentSearchDao;
import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {
	/**
	 * Each helper is created once at the end of onCreate, so its getter returns null only before
	 * that point.
	 */
	private LoginRespDao pushHelper = null;
	private FollowRespDao crashHelper = null;
	private InterestFollowDao sessionStore = null;
	private RecentSearchDao analyticsHelper = null;

	private Tracker tracker;
	/**
	 * synchronized so that concurrent first callers share one tracker; LoginOption fetches it
	 * during its onCreate.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(
					"YOUR_GA_TRACKING_ID");
			tracker.enableAdvertisingIdCollection(true);
		}
		return tracker;
	}
	
	public LoginRespDao getPushHelper() {
		return pushHelper;
	}

	public InterestFollowDao getSessionStore() {
		return this.sessionStore;
	}
	
	public RecentSearchDao getAnalyticsHelper() {
		return this.analyticsHelper;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		Branch.getAutoInstance(this);
		
		// takeOff calls back once the push service is ready. The preference key is the saved
		// LOGIN_ID followed by "NOTIFIC_STATUS": for LOGIN_ID "42" the key is "42NOTIFIC_STATUS",
		// and with no login it is just "NOTIFIC_STATUS". A missing value defaults to "1", which
		// enables notifications.
		UAirship.takeOff(this, new UAirship.OnReadyCallback() {
			@Override
			public void onAirshipReady(UAirship airship) {
				try {
					SharedPreferences sharedPref = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
					String subscriptionStatus = sharedPref.getString(sharedPref.getString("LOGIN_ID", "") 
							+ "NOTIFIC_STATUS", "1");

					if ((subscriptionStatus).equalsIgnoreCase("1")) 
						airship.getPushManager().setUserNotificationsEnabled(true);
					else 
						airship.getPushManager().setUserNotificationsEnabled(false);

					DefaultNotificationFactory defaultNotificationFactory = new DefaultNotificationFactory(
							getApplicationContext());
					// On API 21 and above the notification gets a red tint and icon_test; older
					// versions use R.drawable.icon.
					if (Build.VERSION.SDK_INT >= 21) {
						defaultNotificationFactory.setColor(getResources().getColor(
								R.color.red));
						defaultNotificationFactory.setSmallIconId(R.drawable.icon_test);
						
					} else {
						defaultNotificationFactory.setSmallIconId(R.drawable.icon);
						
					}
					airship.getPushManager().setNotificationFactory(defaultNotificationFactory);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		comScore.setAppContext(this.getApplicationContext());
		comScore.setCustomerC2("YOUR_COMSCORE_CUSTOMER_C2");
		comScore.setAppName("itimes");
		comScore.setPublisherSecret("YOUR_COMSCORE_PUBLISHER_SECRET");
		
		// The DAOs are created after the SDK setup, and every one gets the application as its
		// context.
		pushHelper = new LoginRespDao(this);
		crashHelper = new FollowRespDao(this);
		sessionStore = new InterestFollowDao(this);
		analyticsHelper = new RecentSearchDao(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
