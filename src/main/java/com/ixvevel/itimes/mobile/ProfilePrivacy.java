/*
 * Runs the privacy settings screen, with a private-profile toggle, a push-notification toggle and
 * a logout link. On creation it builds the toolbar and texts, then sets both toggles from stored
 * state before attaching their listeners. Flipping the privacy toggle starts a PrivacyUpdateTask,
 * which shows a progress dialog, sends 1 or 0 to the API on a background thread and rewrites the
 * explanatory texts when the reply is 200. The notification toggle saves a per-user flag in
 * SharedPreferences and pushes the same choice to Mixpanel and Urban Airship. Logout asks for
 * confirmation, records analytics events and then hands off to AppActions.logout.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.apsalar.sdk.Apsalar;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ConfigHolder;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.util.AppActions;
import com.urbanairship.UAirship;

import org.json.JSONObject;

public class ProfilePrivacy extends AppCompatActivity {
	private ToggleButton privateToggle, notificationToggle;
	private TextView toolbarTitle, privateLabel, messageView;
	private TextView noteView, emailView, logoutView;
	private MixpanelAPI mixpanel;
	private Toolbar toolbar;
	private android.support.v7.app.ActionBar actionBar;
	private MyApplication app;
	private String statusMessage = "";

	@Override 
	public void onBackPressed() { 
		super.onBackPressed(); 
		// Plays the same right-slide exit transition that the toolbar home arrow uses.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out); 
	} 	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup sits in one try block, so an exception is printed and the screen keeps
		// whatever was built before it.
		try{
			setContentView(R.layout.profile_privacy);

			mixpanel = MixpanelAPI.getInstance(this,
					"YOUR_MIXPANEL_TOKEN");
			AppActions.trackEvent(ProfilePrivacy.this, "Screens", "Settings screen");

			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);	
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);

			toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
			toolbarTitle.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));

			toolbarTitle.setText("Privacy Settings");
			privateToggle = (ToggleButton) findViewById(R.id.toggleButton);
			notificationToggle = (ToggleButton) findViewById(R.id.toggleButtonNoti);
			privateLabel = (TextView)findViewById(R.id.privateMyProfile);
			privateLabel.setTypeface(AppActions.loadTypeface(this, "Roboto-Regular-webfont.ttf"));
			messageView = (TextView)findViewById(R.id.msg);
			messageView.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));
			noteView = (TextView)findViewById(R.id.note);
			noteView.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));
			emailView = (TextView)findViewById(R.id.emailID);
			emailView.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));
			app = (MyApplication)this.getApplicationContext();
			// The stored login config drives the initial state: a getServerTime value of exactly 1
			// is shown as a private profile, and any other value shows the public text.
			ConfigHolder config = app.getPushHelper().getLogin();
			emailView.setText(config.getUserPhone());
			logoutView = (TextView)findViewById(R.id.logout);

			if (config.getServerTime() == 1 ) {
				privateToggle.setChecked(true);
				noteView.setVisibility(View.VISIBLE);
				noteView.setText("Note: Your activities will still be seen on respective posts");
				messageView.setText("No one can see your activities, interests and saved posts on your profile except you");
			} else {
				privateToggle.setChecked(false);
				noteView.setVisibility(View.GONE);	
				messageView.setText("Everyone can see your activities, interests and saved posts on your profile");
			}
			logoutView.setTypeface(AppActions.loadTypeface(this, "Roboto-Regular-webfont.ttf"));
			// The listener is attached after setChecked above, so loading the initial state does
			// not send an update request.
			privateToggle
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(
						CompoundButton buttonView,
						boolean isChecked) {
					// When offline only a toast is shown, no request is sent, and the toggle keeps
					// its new checked position.
					if(AppActions.isNetworkAvailable(ProfilePrivacy.this)){
						if (isChecked) {
							statusMessage = "private Off";
							// Checked sends 1 and unchecked sends 0, and the task reuses that
							// value to update the texts when the request succeeds.
							new PrivacyUpdateTask(ProfilePrivacy.this, 1)
							.execute();
						} else {
							statusMessage = "private On";
							new PrivacyUpdateTask(ProfilePrivacy.this, 0)
							.execute();
						}
					}else{
						AppActions.showToast(ProfilePrivacy.this, "Network Problem! Please try again.");
					}
				}
			});
			// Notification preference is stored per logged-in user
			final SharedPreferences prefs = getSharedPreferences("ITIMES_PREF", MODE_PRIVATE);
			// The key is the login id with a suffix, for example LOGIN_ID "42" gives
			// "42NOTIFIC_STATUS". If no login id is stored the key is just "NOTIFIC_STATUS".
			final String notificationKey = prefs.getString("LOGIN_ID", "") + "NOTIFIC_STATUS";
			// A missing entry defaults to "1", so notifications start switched on for a user who
			// has never changed the setting.
			if (prefs.getString(notificationKey, "1").equalsIgnoreCase("1"))
				notificationToggle.setChecked(true);
			else
				notificationToggle.setChecked(false);
			// Registered after the initial setChecked so that reading the stored flag does not
			// write it back or call the push services.
			notificationToggle
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(AppActions.isNetworkAvailable(ProfilePrivacy.this)){
						SharedPreferences.Editor editor = prefs.edit();
						if (isChecked) {
							editor.putString(notificationKey, "1");
							mixpanel.getPeople().set("Push Notifications", "ON");
							UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
						} else {
							editor.putString(notificationKey, "0");
							mixpanel.getPeople().set("Push Notifications", "OFF");
							UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
						}
						mixpanel.flush();
						// commit writes synchronously on the UI thread. The analytics flush above
						// is started before the flag is saved.
						editor.commit();
					}else{
						AppActions.showToast(ProfilePrivacy.this, "Network Problem! Please try again.");
					}

				}
			});
			// The dialog is not cancelable, so only Logout or Cancel closes it. Cancel has a null
			// listener and just dismisses the dialog.
			logoutView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(ProfilePrivacy.this);
					alert.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							// Each analytics call has its own try block, so a failure in either
							// one still lets AppActions.logout run.
							try{
								Apsalar.event("Logout");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							try {
								JSONObject eventList = new JSONObject();
								eventList.put("Settings", "Logout");
								mixpanel.track("Settings Screen",
										eventList);
							} catch (Exception e) {
								e.printStackTrace();
							}
							AppActions.logout(ProfilePrivacy.this);
						}
					})
					.setNegativeButton("Cancel",
							null)
							.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Sends any queued Mixpanel events before the activity goes away. The guard also
			// covers a null mixpanel when onCreate failed before assigning it.
			mixpanel.flush();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * AsyncTask flow: onPreExecute shows the dialog on the UI thread, doInBackground runs the API
	 * call, and onPostExecute passes the result code to handleResult.
	 */
	class PrivacyUpdateTask extends AsyncTask<String, Void, Integer> {

		private Activity activity;
		/**
		 * 1 for a private profile and 0 for a public one, as chosen by the toggle listener.
		 */
		private int privateValue;
		private ProgressDialog progressDialog;

		public PrivacyUpdateTask(Activity activity, int privateValue) {
			this.activity = activity;
			this.privateValue = privateValue;
		}

		protected Integer requestPrivacyUpdate(String... params) {
			// Holds whatever code the API returns, or -2 if any exception occurs while reading
			// prefs or calling the API.
			Integer resultCode = 0;
			try {
				String preferenceKey = "ITIMES_PREF";
				SharedPreferences pref = activity.getSharedPreferences(
						preferenceKey, MODE_PRIVATE);
				// An empty user id is sent when no login id is stored.
				String userId = pref.getString("LOGIN_ID", "");

				resultCode = ItimesApi.updateProfileStatus(activity, userId,
						privateValue);
			} catch (Exception e) {
				e.printStackTrace();
				resultCode = -2;
			}
			return resultCode;
		}

		@Override
		protected Integer doInBackground(String... params) {

			return requestPrivacyUpdate(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		protected void handleResult(Integer result) {
			super.onPostExecute(result);
			try {
				// If the dialog was never created because onPreExecute failed, the
				// NullPointerException is caught by the generic handler below.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				// Only 200 counts as success. Every other code, including -1, -2 and -3, shows the
				// same network toast.
				if (result == 200) {
					UserSession session = UserSession.getInstance();
					// On success the push helper receives the new privacy value before the texts
					// are rewritten to match it.
					app.getPushHelper().updatePrivacy(privateValue);
					AppActions.showToast(activity, session.getUserEmail());
					if (privateValue == 1) {
						noteView.setVisibility(View.VISIBLE);
						// This path renders "Note:" in bold through Html.fromHtml, while onCreate
						// sets the note as plain text.
						noteView.setText(Html.fromHtml("<b>Note:</b> Your activities will still be seen on respective posts"));
						messageView.setText("No one can see your activities, interests and saved posts on your profile except you");
					} else {
						noteView.setVisibility(View.GONE);
						messageView.setText("Everyone can see your activities, interests and saved posts on your profile");
					}
					session.clear();
				} else if (result == -1) {
					AppActions.showToast(activity,
							"Network Problem! Please try again.");
				} else if (result == -2) {
					AppActions.showToast(activity,
							"Network Problem! Please try again.");
				} else if (result == -3) {
					AppActions.showToast(activity,
							"Network Problem! Please try again.");
				} else {
					AppActions.showToast(activity,
							"Network Problem! Please try again.");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog is not cancelable, so the user cannot dismiss it while the request
				// runs. It stays until handleResult closes it.
				progressDialog = new ProgressDialog(activity, R.style.MyTheme);
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()){ 
		// The toolbar home arrow finishes the activity with the same transition as the back
		// button.
		case android.R.id.home: 
			finish(); 
			overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out); 
			return true; 
		default: 
			return super.onOptionsItemSelected(item); 
		} 
	} 
}
