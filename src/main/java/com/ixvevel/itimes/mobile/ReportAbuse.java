/*
 * Shows a list of report reasons for one piece of content and sends the chosen reason to the
 * server. onCreate reads the content id, key, type and list position from the launching intent,
 * then starts LoadReasonsTask, which fetches the reasons off the main thread and fills the
 * RecyclerView. The adapter's selection callback writes the chosen text into the reason field. The
 * submit button reads that field and, if it is not empty and the network is up, starts
 * SubmitReportTask, which posts the report with the stored login id and closes the screen on a 200
 * response. Both tasks show a spinner dialog while they run.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.adapter.ReportAbuseAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ReasonStore;
import com.ixvevel.itimes.beans.ToggleState;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.Messages;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReportAbuse extends AppCompatActivity {
	private RecyclerView recyclerView;
	
	private Toolbar toolbar;
	private android.support.v7.app.ActionBar  actionBar;
	private TextView titleView;
	private Button submitButton;
	/**
	 * contentId, key and type identify the reported item; they are filled from intent extras in
	 * onCreate and passed unchanged to ItimesApi.reportPost, staying empty strings when the extras
	 * are missing.
	 */
	private String contentId="";
	private LinearLayoutManagerWrapper layoutManager;
	private String key = "";
	private String type="";
	/**
	 * Selected reason text; empty until the adapter's listener fires, and the submit button
	 * refuses to send while it is empty.
	 */
	private String reason="";
	private SharedPreferences prefs;
	private MixpanelAPI mixpanel;
	/**
	 * Returned to the caller in the result intent under "position"; stays 0 when no such extra is
	 * present.
	 */
	private int position=0;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit animation with a slide-down; 0 means no enter animation for
		// the screen underneath.
		overridePendingTransition(0, R.anim.slide_out_down);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

			prefs = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);

			setContentView(R.layout.report_abuse);

			Bundle b=getIntent().getExtras();
			if(b!=null){
				// key and type are only read when content_id is present; position is optional and
				// must be a decimal string, since parseInt on anything else throws and the catch
				// at the end of onCreate skips all remaining setup.
				if(b.containsKey("content_id")){
					contentId=b.getString("content_id");
					key=b.getString("key");
					type=b.getString("type");
					if(b.containsKey("position")){
						position=Integer.parseInt(b.getString("position"));
					}
				}
			}

			toolbar = (Toolbar) findViewById(R.id.toolbar);
			submitButton = (Button) findViewById(R.id.submit_report);

			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			titleView = (TextView) findViewById(R.id.toolbar_title);
			titleView.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));
			titleView.setText("Report Abuse");

			recyclerView = (RecyclerView) findViewById(R.id.dummyfrag_scrollableview);
			layoutManager = new LinearLayoutManagerWrapper(this);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setVisibility(View.VISIBLE);
			recyclerView.setHasFixedSize(true);
			recyclerView.setVisibility(View.VISIBLE);

			// Reasons load asynchronously; until LoadReasonsTask succeeds the list has no adapter
			// and reason stays empty.
			new LoadReasonsTask(ReportAbuse.this).execute(new String[0]);

			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(AppActions.isNetworkAvailable(ReportAbuse.this)){
						// reason is only set by the adapter's selection callback, so an empty
						// value means nothing has been picked yet.
						if(reason.equalsIgnoreCase("")){
							AppActions.showToast(ReportAbuse.this, Messages.NO_REASON_SELECTED);
						}else{
							new SubmitReportTask(ReportAbuse.this, reason).execute(new String[0]);
						}
					}else{
						AppActions.showToast(ReportAbuse.this, "Network Problem! Please try again.");
					}

				}
			});
			
			// The result is set once, up front, so whichever path finishes this screen (back, the
			// up arrow or a successful submit) hands the caller result code 1 with the position
			// extra.
			Intent data=getIntent();
			data.putExtra("position", position);
			setResult(1, data);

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
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;

		// Handle item selection
		switch (item.getItemId()) {
		// The toolbar's up arrow closes the screen with a right-side transition, unlike the
		// slide-down used by back and by a successful submit.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.trans_right_in,
					R.anim.trans_right_out);
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}

		return retValue;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Posts the report off the main thread; the reason is captured when the task is created, while
	 * key, contentId and type are read from the activity's fields when doInBackground runs.
	 */
	class SubmitReportTask extends AsyncTask {
		private Activity activity;
		private String reason;
		private ProgressDialog progressDialog;

		public SubmitReportTask(Activity activity, String reason) {
			this.activity = activity;
			this.reason = reason;
		}

		protected Integer submitReport(String... param) {
			// Stays -2 if reading the login id or the API call throws, which leads showResult to
			// the network-problem toast.
			Integer resultCode = -2;

			try {
				SharedPreferences prefs = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
				// An empty login id is sent when none is stored.
				String loginId = prefs.getString("LOGIN_ID", "");
				resultCode = ItimesApi.reportPost(activity,
						loginId, key, contentId, type, reason);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resultCode;
		}

		protected void showResult(Integer resultCode) {
			super.onPostExecute(resultCode);
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only 200 counts as success; -1, -2, -3 and any other code all produce the same
			// network-problem toast.
			if (resultCode == 200) {

				AppActions.trackEvent(ReportAbuse.this, "Screens", "Report abuse (submit)");
				UserSession userSession = UserSession.getInstance();
				// The text shown on success is whatever UserSession currently holds in its email
				// field; the session is cleared right after.
				String errorMessage = userSession.getUserEmail();
				AppActions.showToast(activity, errorMessage);
				userSession.clear();
				activity.finish();
				overridePendingTransition(0, R.anim.slide_out_down);
			} else if (resultCode == -1) {
				AppActions.showToast(activity, "Network Problem! Please try again.");
			} else if (resultCode == -2) {
				AppActions.showToast(activity, "Network Problem! Please try again.");
			} else if (resultCode == -3) {
				AppActions.showToast(activity, "Network Problem! Please try again.");
			} else {
				AppActions.showToast(activity, "Network Problem! Please try again.");

			}
		}

		@Override
		protected Object doInBackground(Object[] param) {

			// The cast holds because both call sites pass a String array to execute, which arrives
			// here as the params array itself.
			return submitReport((String[]) param);
		}

		@Override
		protected void onPostExecute(Object resultCode) {
			showResult((Integer) resultCode);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog is not cancelable, so the user cannot dismiss it and act again while
				// the report is being sent.
				progressDialog = new ProgressDialog(activity,R.style.MyTheme);
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				progressDialog.show();
			}catch(Exception e) { e.printStackTrace(); }
		}
	}

	/**
	 * Fetches the reasons; on success the list is read from ReasonStore, because the call itself
	 * returns only a status code.
	 */
	private class LoadReasonsTask extends AsyncTask {

		private ProgressDialog progressDialog;
		private Activity activity;

		public LoadReasonsTask(Activity activity) {
			this.activity = activity;
		}

		protected Integer fetchReasons(String... param) {
			return ItimesApi.fetchReportReasons(activity);
		}

		protected void showResult(Integer resultCode) {
			super.onPostExecute(resultCode);
			try {

				// Dismissal errors are caught and logged so the result below is still handled.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (resultCode == 200) {

				UserSession userSession = UserSession.getInstance();

				// A 200 response can still carry a login type of 403; then the session's message
				// text is shown and the screen closes without listing reasons.
				if (userSession.getLoginType() == 403) {
					String errorMessage = userSession.getUserEmail();
					AppActions.showToast(activity, errorMessage);
					finish();
				}
				 else {
					try {
						try {
							JSONObject properties = new JSONObject();
							properties.put("Report abuse", type);
							mixpanel.track("Report abuse", properties);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Each ToggleState is one selectable reason; the adapter passes a String
						// for the selected entry to onSelected.
						ArrayList<ToggleState> reasonForViewing = ReasonStore.getInstance().getReasons();

						ReportAbuseAdapter adapterRecycle = new ReportAbuseAdapter(activity,reasonForViewing);
						recyclerView.setAdapter(adapterRecycle);

						adapterRecycle.setListener(new ReportAbuseAdapter.OnReportSelectedListener() {
							@Override
							public void onSelected(String src) {
								// Writing the outer field here is what lets the submit button send
								// a report.
								reason = src;
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The session is cleared after every 200 response, whether or not the 403 branch
				// ran.
				userSession.clear();

			} else if (resultCode == -1) {
				AppActions.showToast(activity, "Network Problem! Please try again.");
			} else if (resultCode == -2) {
				AppActions.showToast(activity, "Network Problem! Please try again.");
			} else if (resultCode == -3) {
				AppActions.showToast(activity, "Network Problem! Please try again.");
			} else {
				AppActions.showToast(activity, "Network Problem! Please try again.");
			}
		}

		@Override
		protected Object doInBackground(Object[] param) {
			return fetchReasons((String[]) param);

		}

		@Override
		protected void onPostExecute(Object resultCode) {
			showResult((Integer) resultCode);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(activity,R.style.MyTheme);
			progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			progressDialog.show();
		}
	}
}
