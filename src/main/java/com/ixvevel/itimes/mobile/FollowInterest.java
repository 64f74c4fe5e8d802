/*
 * Shows a screen where the user picks interests to follow, reached either from a profile screen
 * (extra "class_key" equal to "profile") or from an onboarding flow. onCreate records that source
 * and starts LoadInterestsTask, which fetches trending interests in the background. When the task
 * finishes with status 200, it builds the RecyclerView adapter, sets the heading and the enabled
 * state of the Next/Done button, and wires search filtering and selection callbacks. The shared
 * click listener then either saves the selected interests through AppActions.saveInterests, moves
 * on, or asks for more picks. The followedInterests, interestAdapter and nextButton fields are
 * written in onCreate and the task and read by the click handler, so their order of setup matters.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.adapter.FollowInterestAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.CategoryHolder;
import com.ixvevel.itimes.beans.CategoryItem;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.Messages;
import in.til.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FollowInterest extends AppCompatActivity {
	/**
	 * Empty by default so the equalsIgnoreCase("profile") checks work when no "class_key" extra is
	 * passed.
	 */
	private String source = "";
	/**
	 * Stays null until a status-200 load reaches the 403 or 101 login-type branch; the Next
	 * handler uses null to mean no list has been built yet.
	 */
	private FollowInterestAdapter interestAdapter;
	private TextView nextButton;
	private MixpanelAPI mixpanel;
	private ImageView searchIcon;
	/**
	 * Interest names read from the session store on each successful load or Next press, and
	 * counted against the minimum of five.
	 */
	private ArrayList<String> followedInterests;

	/**
	 * Runs the trending-interests fetch off the UI thread and builds the list on the UI thread
	 * afterwards; mode and limit are passed unchanged to ItimesApi.fetchTrendingInterests.
	 */
	class LoadInterestsTask extends AsyncTask<String, Integer, Integer> {
		Activity activity;
		ProgressDialog progressDialog;
		int mode;
		int limit;

		public LoadInterestsTask(Activity activity, int mode, int limit) {
			this.activity = activity;
			this.mode = mode;
			this.limit = limit;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Starts at -2, so if reading prefs or the fetch throws, onPostExecute still gets a
			// failure code and shows the network error dialog.
			int statusCode = -2;
			try {
				// The login id comes from the "ITIMES_PREF" private prefs and is an empty string
				// when none has been stored.
				SharedPreferences prefs = activity.getSharedPreferences(
						"ITIMES_PREF", Context.MODE_PRIVATE);
				String loginId = prefs.getString("LOGIN_ID", "");
				statusCode = ItimesApi.fetchTrendingInterests(activity, mode,
						limit, loginId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return statusCode;
		}

		@Override
		protected void onPostExecute(Integer statusCode) {
			super.onPostExecute(statusCode);
			try {
				// Wrapped in try because the dialog may not have been created, or its window may
				// already be gone; either way the result is still handled below.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (statusCode == 200) {
					UserSession userSession = UserSession.getInstance();
					// Login type 403 gets an adapter with no rows, so the list is empty but
					// interestAdapter is non-null, and the Next handler takes its adapter path.
					if (userSession.getLoginType() == 403) {
						RecyclerView recyclerView = (RecyclerView) findViewById(R.id.follow_interesT_recyler);
						ArrayList<ArrayList<CategoryItem>> noItems = new ArrayList<ArrayList<CategoryItem>>();
						interestAdapter = new FollowInterestAdapter(
								FollowInterest.this, noItems);
						recyclerView.setAdapter(interestAdapter);
                        TextView heading = (TextView) findViewById(R.id.heading);
                        heading.setTypeface(AppActions.loadTypeface(FollowInterest.this, "Roboto-Light-webfont.ttf"));
						MyApplication app = (MyApplication) getApplicationContext();
						followedInterests = app.getSessionStore()
								.getInterestNames();
						String devicId = app.getPushHelper().getLogin()
								.getAvatarUrl();

						// Outside the profile flow, the follow dialog is shown and the screen
						// event tracked each time a load succeeds.
						if (!source.equalsIgnoreCase("profile")) {
							AppActions
									.trackEvent(FollowInterest.this, "Screens",
											"welcome popup screen");
							AppActions.showFollowDialog(FollowInterest.this,
									false, followedInterests, devicId, true);
						}
						// More than 4 followed means the minimum of 5 is met. With 3 followed, the
						// heading reads "Follow at least 2 more interests" and Next is dimmed to
						// half opacity and disabled.
						if (followedInterests.size() > 4) {
							heading.setText("Follow Interests");
							nextButton.setEnabled(true);
							nextButton.setAlpha(1.0f);
						} else if (followedInterests.size() == 0) {
							heading.setText(Html.fromHtml("Follow at least <b>5</b> interests"));
							nextButton.setEnabled(false);
							nextButton.setAlpha(0.5f);
						} else {
							heading.setText(Html.fromHtml("Follow at least<b> "
									+ +(5 - followedInterests.size())
									+ " </b>more interests"));
							nextButton.setEnabled(false);
							nextButton.setAlpha(0.5f);
						}
					}else if(userSession.getLoginType()== 101) {
                        CategoryHolder categoryHolder = CategoryHolder.getInstance();
                        final TextView heading = (TextView) findViewById(R.id.heading);
                        heading.setTypeface(AppActions.loadTypeface(FollowInterest.this, "Roboto-Light-webfont.ttf"));
                        MyApplication app = (MyApplication) getApplicationContext();
                        followedInterests = app.getSessionStore()
                                .getInterestNames();
                        String devicId = app.getPushHelper().getLogin()
                                .getAvatarUrl();
                        if (!source.equalsIgnoreCase("profile")) {
                            AppActions.trackEvent(FollowInterest.this, "Screens", "welcome popup screen");
                            // Same call as the 403 branch except for the last argument, which is
                            // false here.
                            AppActions.showFollowDialog(FollowInterest.this, false, followedInterests, devicId, false);
                        }
                        // From the profile any selection may be saved, so Done stays on there.
                        if(followedInterests.size() > 4 || source.equalsIgnoreCase("profile")){
                            heading.setText("Follow Interests");
                            nextButton.setEnabled(true);
                            nextButton.setAlpha(1.0f);
                        }else if(followedInterests.size() == 0){
                            heading.setText(Html.fromHtml("Follow at least <b>5</b> interests"));
                            nextButton.setEnabled(false);
                            nextButton.setAlpha(0.5f);
                        }else {
                            String text = "Follow at least<b> "+ +(5 - followedInterests.size())+" </b>more interests";
                            heading.setText(Html.fromHtml(text));
                            nextButton.setEnabled(false);
                            nextButton.setAlpha(0.5f);
                        }
                        // density scales the text size and padding in measureTextWidth;
                        // screenWidth is the raw pixel width the row packing compares against.
                        DisplayMetrics display = getResources().getDisplayMetrics();
                        float density = display.density;
                        float screenWidth = getResources().getDisplayMetrics().widthPixels;
                        int total = 0;

                        // Pack the items into rows that fit within the screen width
                        ArrayList<ArrayList<CategoryItem>> rows = new ArrayList<ArrayList<CategoryItem>>();
                        ArrayList<CategoryItem> row = new ArrayList<CategoryItem>();
                        // Greedy packing: each item's width is added to the running total, and
                        // when the next one would pass screenWidth, the current row is closed
                        // first. With density 2 and a name measuring 100 px, the width is 100 +
                        // 240 = 340; on a 1080 px screen, three such items total 1020, and the
                        // fourth (1360) starts a new row.
                        for (int i = 0; i < categoryHolder.getItems().size(); i++) {
                            int width = measureTextWidth(density, categoryHolder.getItems().get(i).getName(), 16);
                            if(total + width > screenWidth){
                                rows.add(row);
                                row = new ArrayList<CategoryItem>();
                                total = 0;
                            }
                            total += width;
                            row.add(categoryHolder.getItems().get(i));
                            // Closes the row holding the last item, since no later item would
                            // trigger the overflow check.
                            if(i == categoryHolder.getItems().size() - 1){
                                rows.add(row);
                                row = new ArrayList<CategoryItem>();
                            }
                        }
                        rows.add(row);
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.follow_interesT_recyler);
                        // A vertical LinearLayoutManager lays the packed rows out one under
                        // another, each row being one adapter item.
                        recyclerView.setLayoutManager(new LinearLayoutManager(FollowInterest.this));
                        recyclerView.setHasFixedSize(false);
                        interestAdapter = new FollowInterestAdapter(
                                FollowInterest.this, rows);
                        recyclerView.setAdapter(interestAdapter);
                        // Re-evaluates the heading and button on every selection change, using the
                        // followed count fixed at load time plus the adapter's live selection
                        // count.
                        interestAdapter.setOnSelectionChangedListener(new FollowInterestAdapter.OnSelectionChangedListener() {
                            @Override
                            public void onSelectionChanged(int selectionCount) {
                                try {
                                    // The count is followed interests plus current selections. For
                                    // example, 3 followed and 2 selected reach 5 and enable Next.
                                    // From the profile Done stays on whatever the count.
                                    if(followedInterests.size() + selectionCount >= 5 || source.equalsIgnoreCase("profile")){
                                        heading.setText("Follow Interests");
                                        nextButton.setEnabled(true);
                                        nextButton.setAlpha(1.0f);
                                    }else if(followedInterests.size() + selectionCount == 0){
                                        heading.setText(Html.fromHtml("Follow at least <b>5</b> interests"));
                                        nextButton.setEnabled(false);
                                        nextButton.setAlpha(0.5f);
                                    }else {
                                        // With 1 followed and 2 selected, this shows "Follow at
                                        // least 2 more interests".
                                        String text = "Follow at least<b> "+ +(5 - (followedInterests.size() + selectionCount))+" </b>more interests";
                                        heading.setText(Html.fromHtml(text));
                                        nextButton.setEnabled(false);
                                        nextButton.setAlpha(0.5f);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                        // The search box only filters the adapter; pressing Done on the keyboard
                        // just hides it.
                        EditText editSearch = (EditText) findViewById(R.id.search);
                        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if(actionId == EditorInfo.IME_ACTION_DONE){
                                    try{
                                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        inputManager.hideSoftInputFromWindow(findViewById(R.id.search).getWindowToken(),0);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                // Returning false leaves the default editor action handling in
                                // place after the keyboard is hidden.
                                return false;
                            }
                        });
                        editSearch.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Filters on every keystroke using the trimmed text, so leading or
                                // trailing spaces don't change the result.
                                interestAdapter.getFilter().filter(s.toString().trim());
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    }
				} else if (statusCode == -1) {
					// Each non-200 code, including the -2 default from doInBackground, leads to
					// the same retry dialog.
					showNetworkErrorDialog();
				} else if (statusCode == -2) {
					showNetworkErrorDialog();
				} else if (statusCode == -3) {
					showNetworkErrorDialog();
				} else {
					showNetworkErrorDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progressDialog = new ProgressDialog(activity, R.style.MyTheme);
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Retry dialog: "Try Again" restarts the load with the same mode and limit as onCreate when a
	 * network is available, and otherwise shows this dialog again, so the user can keep retrying
	 * until a connection appears.
	 */
	private void showNetworkErrorDialog() {
		new AlertDialog.Builder(
				FollowInterest.this)
				.setMessage("Network Problem! Please try again.")
				.setCancelable(true)
				.setPositiveButton("Try Again",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (AppActions.isNetworkAvailable(FollowInterest.this)) {
									new LoadInterestsTask(FollowInterest.this, 1, 2000).execute();
								} else {
									showNetworkErrorDialog();
								}
							}
						}).show();
	}
    /**
     * Returns the width of text drawn at size*density pixels plus a fixed padding of 120*density,
     * rounded down. At density 3 with size 16, the text is measured at 48 px and the padding is
     * 360 px.
     */
    int measureTextWidth(float density, String text, int size) {
        Paint p = new Paint();
        p.setTextSize(size * density);
        return (int)p.measureText(text)+(int)(4 * 30 * density);
    }
	/**
	 * One listener serves both the Next/Done button and the search icon, told apart by view
	 * identity.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == nextButton) {
				try {
					// No adapter means no list was built. The handler re-reads followed interests
					// and, if there are at least five, leaves the screen (finish from profile,
					// HomeActivity otherwise); if not, it starts the load again.
					if (interestAdapter == null) {
						if (AppActions.isNetworkAvailable(FollowInterest.this)) {
							MyApplication app = (MyApplication) getApplicationContext();
							followedInterests = app.getSessionStore().getInterestNames();
							if (followedInterests.size() > 4) {
								if (source.equalsIgnoreCase("profile")) {
									finish();
									overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
								} else {
									AppActions.openScreen(FollowInterest.this, HomeActivity.class, true, null, false, 1);
								}
							} else {
								new LoadInterestsTask(FollowInterest.this, 1, 2000).execute();
							}
						} else {
							showNetworkErrorDialog();
						}
					} else {
						if (AppActions.isNetworkAvailable(FollowInterest.this)) {
							// Maps each selected interest's name (key) to its id (value); both are
							// joined below into the strings passed to saveInterests.
							HashMap<String, String> selectedItems = interestAdapter.getSelectedItems();
							// From the profile, any number of selections is accepted: one or more
							// are saved, and none simply closes the screen.
							if (source.equalsIgnoreCase("profile")) {
								if (selectedItems.size() > 0) {
									String title = "";
									String id = "";
									// Keys are joined with "," and values with "~", each with a
									// trailing separator that is trimmed afterwards. Selections
									// A->1 and B->2 give "A,B" and "1~2", in HashMap iteration
									// order.
									for (Map.Entry<String, String> itr : selectedItems.entrySet()) {
										title += itr.getKey() + ",";
										id += itr.getValue() + "~";
										try {
											AnalyticsTracker.getInstance().trackEvent("ua", "FollowInterests:" + itr.getKey());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									if (title.endsWith(",")) {
										title = title.substring(0, title.length() - 1);
									}
									if (id.endsWith("~")) {
										id = id.substring(0, id.length() - 1);
									}

									// Kept in its own try so a null current focus while hiding the
									// keyboard does not stop the save that follows.
									try {
										InputMethodManager inputManager = (InputMethodManager) getSystemService(
												FollowInterest.this.INPUT_METHOD_SERVICE);
										inputManager
												.hideSoftInputFromWindow(
														FollowInterest.this
																.getCurrentFocus()
																.getWindowToken(),
														0);
									} catch (Exception e) {
										e.printStackTrace();
									}

									AppActions.saveInterests(FollowInterest.this, title, id, source);
								} else {
									try {
										InputMethodManager inputManager = (InputMethodManager) getSystemService(
												FollowInterest.this.INPUT_METHOD_SERVICE);
										inputManager
												.hideSoftInputFromWindow(
														FollowInterest.this
																.getCurrentFocus()
																.getWindowToken(),
														0);
									} catch (Exception e) {
										e.printStackTrace();
									}
									finish();
									overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
								}
							} else {
								// Outside the profile flow, the followed plus newly selected count
								// must reach 5 before anything is saved. If the minimum is already
								// met by followed interests alone and nothing is selected, the app
								// goes straight to HomeActivity.
								if (followedInterests.size() + selectedItems.size() >= 5) {
									if (selectedItems.size() > 0) {
										String title = "";
										String id = "";
										for (Map.Entry<String, String> itr : selectedItems.entrySet()) {
											title += itr.getKey() + ",";
											id += itr.getValue() + "~";
											try {
												AnalyticsTracker.getInstance().trackEvent("ua", "FollowInterests:" + itr.getKey());
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										if (title.endsWith(",")) {
											title = title.substring(0, title.length() - 1);
										}
										if (id.endsWith("~")) {
											id = id.substring(0, id.length() - 1);
										}
										AppActions.saveInterests(FollowInterest.this, title, id, source);
									} else {
										AppActions.openScreen(FollowInterest.this, HomeActivity.class, true, null, false, 1);
									}
								} else {
									// Below the minimum, the user only sees a toast and stays on
									// the screen.
									AppActions.showToast(FollowInterest.this, Messages.FOLLOW_MORE_INTERESTS);
								}
							}
						} else {
							// Unlike the load failures, a missing network on Next shows a toast
							// rather than the retry dialog.
							AppActions.showToast(FollowInterest.this, "Network Problem! Please try again.");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (view == searchIcon) {
				try {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(
							FollowInterest.this.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(findViewById(R.id.search).getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The transition is overridden after super so it applies to the finish that back triggers.
		super.onBackPressed();
		overridePendingTransition(R.anim.trans_right_in,
				R.anim.trans_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.follow_interest);
			AppActions.trackEvent(this, "Screens", "interest list screen");
			mixpanel = MixpanelAPI.getInstance(this,
					"YOUR_MIXPANEL_TOKEN");
			Bundle b = getIntent().getExtras();
			// Without extras, or without "class_key", source stays empty and the onboarding
			// behaviour applies.
			if (b != null) {
				if (b.containsKey("class_key")) {
					source = b.getString("class_key");
				}
			}
			// The task starts before nextButton is looked up, but onPostExecute runs on the UI
			// thread only after onCreate returns, so nextButton is set by the time the task uses
			// it.
			new LoadInterestsTask(FollowInterest.this, 1, 2000).execute();
			nextButton = (TextView) findViewById(R.id.next);
			searchIcon = (ImageView) findViewById(R.id.searchImageView);
			nextButton.setOnClickListener(clickListener);
			nextButton.setTypeface(AppActions.loadTypeface(FollowInterest.this, "Roboto-Light-webfont.ttf"));
			// From the profile, the button reads "Done" and starts enabled; in onboarding, it
			// stays as laid out until a load sets its state.
			if (source.equalsIgnoreCase("profile")) {
				nextButton.setText("Done");
				nextButton.setEnabled(true);
			} else {
				nextButton.setText("Next");
			}
			searchIcon.setOnClickListener(clickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Sends any queued Mixpanel events before the activity goes away; the try covers the
			// case where mixpanel was never assigned because onCreate threw.
			mixpanel.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Pauses the analytics session while the screen is not in the foreground.
			AnalyticsTracker.getInstance().pauseSession();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The null check covers onCreate failing before mixpanel was assigned.
			if (mixpanel != null) {
				mixpanel.getPeople().showNotificationIfAvailable(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
