/*
 * Shows a poll's results in a list under a toolbar titled "Poll Result". When the launching intent
 * has no content_id, the poll held in DetailAdapter.selectedPoll is shown at once and the received
 * position is sent back as the activity result. Otherwise PollLoadTask loads the poll in the
 * background. The task shows a non-cancelable progress dialog, then calls ItimesApi.fetchContent
 * with the stored LOGIN_ID preference. Back on the main thread it reads the returned status. On
 * 200 it either toasts UserSession's getUserEmail() or shows ArticleContentHolder's singleton
 * through a BlogDetailAdapter, and then clears the session.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixvevel.itimes.adapter.BlogDetailAdapter;
import com.ixvevel.itimes.adapter.DetailAdapter;
import com.ixvevel.itimes.beans.ArticleContentHolder;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.util.AppActions;

public class PollResultActivity extends AppCompatActivity {
	/**
	 * Parsed from the "position" extra, which arrives as a string; stays 0 when the extra is
	 * absent.
	 */
	private int position = 0;
	/**
	 * Left empty unless the intent carries content_id; empty selects the local poll path instead
	 * of a network load.
	 */
	private String contentId = "";
	private RecyclerView recyclerView;
	private TextView titleView;
	private BlogDetailAdapter adapter;
	private Toolbar toolbar;
	private android.support.v7.app.ActionBar actionBar;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The call comes after super.onBackPressed(); 0 gives no enter animation and
		// slide_out_down animates the exit.
		overridePendingTransition(0, R.anim.slide_out_down);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.result_layout);
			Bundle b = getIntent().getExtras();
			if (b != null && b.containsKey("position")) {
				// A non-numeric string makes parseInt throw, and the outer catch then skips the
				// rest of onCreate.
				position = Integer.parseInt(b.getString("position"));
			}
			if (b != null && b.containsKey("content_id")) {
				contentId = b.getString("content_id");
			}
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setHomeAsUpIndicator(R.drawable.crossicon);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			titleView = (TextView) findViewById(R.id.toolbar_title);
			Typeface typeface = AppActions.loadTypeface(this,
					"Roboto-Light-webfont.ttf");
			titleView.setTypeface(typeface);
			titleView.setText("Poll Result");
			recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
			if (contentId.equalsIgnoreCase("")) {
				// no content id: show the poll already held by the detail adapter
				ArticleContentHolder item = DetailAdapter.selectedPoll;
				if (item != null) {
					adapter = new BlogDetailAdapter(this, item);
					recyclerView.setAdapter(adapter);
					recyclerView.setLayoutManager(new LinearLayoutManager(this));
				} else
					AppActions
							.showToast(PollResultActivity.this,
									"Network Problem! Please try again.");
				Intent intent = getIntent();
				// The string extra is overwritten under the same key with the parsed int, and
				// result code 1 carries it back to the caller.
				intent.putExtra("position", position);
				setResult(1, intent);
			} else {
				// A String[] is assignable to the raw Object... parameter, so it becomes the
				// params array itself, and the cast to String[] in doInBackground succeeds.
				new PollLoadTask(PollResultActivity.this, contentId)
						.execute(new String[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsumed;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// The transition is set after finish() so that it applies to this activity's exit,
			// matching onBackPressed.
			overridePendingTransition(0, R.anim.slide_out_down);
			isConsumed = true;
			break;

		default:
			isConsumed = super.onOptionsItemSelected(item);
			break;
		}
		return isConsumed;
	}

	/**
	 * A raw AsyncTask, so params and result are plain Objects, cast in doInBackground and
	 * onPostExecute.
	 */
	class PollLoadTask extends AsyncTask {
		private Activity activity;
		private String pollId;
		private ProgressDialog progressDialog;

		public PollLoadTask(Activity activity, String pollId) {
			this.activity = activity;
			this.pollId = pollId;
		}

		protected Integer loadPoll(String... args) {
			// -2 marks a thrown exception; any other value comes straight from fetchContent.
			Integer status = -2;
			try {
				SharedPreferences prefs = activity.getSharedPreferences(
						"ITIMES_PREF", 0);
				String userName = prefs.getString("LOGIN_ID", "");
				status = ItimesApi.fetchContent(activity, pollId, "poll?",
						userName);
			} catch (Exception e) {
				e.printStackTrace();
				status = -2;
			}
			return status;
		}

		protected void showResult(Integer result) {
			// This reaches AsyncTask's own onPostExecute, not the override below, so it does not
			// recurse back into showResult.
			super.onPostExecute(result);
			try {
				// progressDialog is null if onPreExecute failed, and dismiss can throw once the
				// window is gone; both catches let result handling continue.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (result == 200) {
					UserSession userSessionObj = UserSession.getInstance();
					int loginStatus = userSessionObj.getLoginType();
					// 403: the server refused the request, show its message
					if (loginStatus == 403) {
						AppActions.showToast(activity,
								userSessionObj.getUserEmail());
					} else {
						try {
							ArticleContentHolder item = ArticleContentHolder
									.getInstance();
							adapter = new BlogDetailAdapter(
									PollResultActivity.this, item);
							recyclerView.setAdapter(adapter);
							recyclerView.setLayoutManager(new LinearLayoutManager(
									PollResultActivity.this));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					userSessionObj.clear();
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
					AppActions
							.showToast(activity,
									"Network Problem! Please try again.");
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadPoll((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Integer) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progressDialog = new ProgressDialog(activity, R.style.MyTheme);
				// The dialog can't be cancelled by the user, so only showResult dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
