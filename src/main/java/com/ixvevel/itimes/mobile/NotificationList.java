/*
 * Shows the signed-in user's notifications in a list, or a login prompt when the ISLOGGEDIN
 * preference is false. onCreate picks the layout from that flag and sets up the toolbar. For a
 * logged-in user it then starts NotificationLoadTask, which calls ItimesApi.fetchNotifications off
 * the main thread. On status 200 the task reads the items from the shared SubItemHolder singleton
 * and binds them to a NotificationAdapter; any other status shows a network toast. Leaving with
 * Back clears that holder, and onResume refreshes the adapter once it exists.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.adapter.NotificationAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.SubItem;
import com.ixvevel.itimes.beans.SubItemHolder;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.util.AppActions;

import java.util.ArrayList;

public class NotificationList extends AppCompatActivity {

	private SharedPreferences prefs;
	private Toolbar toolbar;
	private TextView titleView;
	private NotificationAdapter adapter;
	/**
	 * Replaced by the holder's own list in onCreate and again in handleResult, so the adapter
	 * works over the list that SubItemHolder hands out.
	 */
	private ArrayList<SubItem> notifications = new ArrayList<SubItem>();
	private int page = 1;
	private Handler handler;
	private android.support.v7.app.ActionBar actionBar;
	private LinearLayoutManagerWrapper layoutManager;
	/**
	 * Set only on the logged-in path; it stays null for the login prompt, which is why
	 * onBackPressed checks it before clearing.
	 */
	private SubItemHolder notificationStore = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (notificationStore != null) {
			// Clearing the shared holder means the next screen that reads SubItemHolder starts
			// without these notifications.
			notificationStore.clear();
		}
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	private MixpanelAPI analytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup runs inside one try, so an exception at any step is printed and the screen
		// keeps whatever was built before it.
		try {
			analytics = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
			AppActions.trackEvent(NotificationList.this, "Screens",
					"Notification screen");
			prefs = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
			// The two layouts hold different views. The same flag is tested again below, so each
			// branch looks up only ids from the layout chosen here.
			if (prefs.getBoolean("ISLOGGEDIN", false))
				setContentView(R.layout.bookmarked_post);
			else
				setContentView(R.layout.not_login_fragment);
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			titleView = ((TextView) findViewById(R.id.toolbar_title));
			titleView.setTypeface(AppActions.loadTypeface(this,
					"Roboto-Light-webfont.ttf"));
			titleView.setText("Notifications");

			toolbar.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			if (prefs.getBoolean("ISLOGGEDIN", false)) {
				RecyclerView recyclerView = (RecyclerView) this
						.findViewById(R.id.dummyfrag_scrollableview);
				handler = new Handler();
				layoutManager = new LinearLayoutManagerWrapper(this);
				recyclerView.setLayoutManager(layoutManager);
				recyclerView.setVisibility(View.VISIBLE);
				recyclerView.setHasFixedSize(true);
				recyclerView.setVisibility(View.VISIBLE);
				notificationStore = SubItemHolder.getInstance();
				notifications = notificationStore.getSubItems();
				// page is passed as showProgress. With its starting value of 1, onPreExecute shows
				// a progress dialog.
				new NotificationLoadTask(this, page, recyclerView).execute();
			} else {
				TextView view = (TextView) this.findViewById(R.id.plz_login);
				view.setTypeface(AppActions.loadTypeface(this,
						"Roboto-Regular-webfont.ttf"));
				view.setText("Please login or register to view \nyour notifications");

				final TextView login = (TextView) this.findViewById(R.id.login);
				login.setTypeface(AppActions.loadTypeface(this,
						"Roboto-Regular-webfont.ttf"));

				login.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The login link opens LoginOption. This screen does not reload
						// notifications after a later sign-in.
						AppActions
								.openScreen(NotificationList.this,
										LoginOption.class, false, null, false,
										3);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return true;
	}

	@Override
	protected void onDestroy() {
		try {
			// analytics is null if onCreate failed before assigning it. The catch keeps that from
			// skipping super.onDestroy().
			analytics.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.trans_right_in,
					R.anim.trans_right_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter stays null until a load returns 200 with a normal login type, so resuming before
		// that does nothing.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads notifications in the background and binds them to recyclerView on the main thread. The
	 * result is an Integer status: the API's own code, or -2 when an exception was thrown while
	 * fetching.
	 */
	private class NotificationLoadTask extends
			AsyncTask<String, Void, Integer> {

		private ProgressDialog progressDialog;
		private Activity activity;
		private int showProgress;
		private RecyclerView recyclerView;

		public NotificationLoadTask(Activity activity, int showProgress,
				RecyclerView recyclerView) {
			this.activity = activity;
			this.showProgress = showProgress;
			this.recyclerView = recyclerView;
		}

		@Override
		protected Integer doInBackground(String... params) {
			int returnStatus;
			try {
				SharedPreferences prefs = activity.getSharedPreferences(
						"ITIMES_PREF", Context.MODE_PRIVATE);
				String userLoginId = prefs.getString("LOGIN_ID", "");
				returnStatus = ItimesApi.fetchNotifications(activity, 1,
						userLoginId, "0");
			} catch (Exception ex) {
				ex.printStackTrace();
				// -2 marks a local exception, so handleResult shows the network toast for it
				// instead of binding anything.
				returnStatus = -2;
			}
			return returnStatus;
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog only appears when showProgress is exactly 1. Otherwise progressDialog
			// stays null, and handleResult skips the dismiss.
			if (showProgress == 1) {
				try {
					progressDialog = new ProgressDialog(activity,
							R.style.MyTheme);
					progressDialog
							.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
					progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private void handleResult(Integer result) {
			super.onPostExecute(result);
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Example: 200 with loginType 403 shows the session's email text as a toast and
				// finishes the activity; 200 with any other login type builds the adapter. Both
				// paths then clear the UserSession singleton.
				if (result.intValue() == 200) {
					UserSession userSession = UserSession.getInstance();
					if (userSession.getLoginType() == 403) {
						AppActions.showToast(activity,
								userSession.getUserEmail());
						finish();
					} else {
						SubItemHolder subItemsHolder = SubItemHolder
								.getInstance();
						notifications = subItemsHolder.getSubItems();
						adapter = new NotificationAdapter(activity,
								notifications, recyclerView, analytics);
						recyclerView.setAdapter(adapter);
					}
					userSession.clear();
				} else if (result.intValue() == -1)
					AppActions.showToast(activity,
							"Network Problem! Please try again.");
				else if (result.intValue() == -2)
					AppActions.showToast(activity,
							"Network Problem! Please try again.");
				else if (result.intValue() == -3)
					AppActions.showToast(activity,
							"Network Problem! Please try again.");
				else {
					// Every status other than 200 ends in the same network toast, whether -1, -2,
					// -3 or any other value.
					AppActions.showToast(activity,
							"Network Problem! Please try again.");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
