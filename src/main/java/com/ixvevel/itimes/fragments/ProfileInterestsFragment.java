/*
 * Shows a profile's interests tab as a paged list, fetching each page in a background task and
 * reading the results from shared singletons. Each resume empties GroupHolder and starts a
 * LoadInterestsTask at offset 0. When that task finishes, UserSession's login type and email
 * decide whether a private-profile message, an empty state or the list is shown. The first page
 * builds an InterestAdapter whose load-more callback adds a null loading row and, 200 ms later,
 * starts a new task at the holder's next offset. Later pages only redraw the adapter, and every
 * 200 response ends by clearing the session.
 */
package com.ixvevel.itimes.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.adapter.InterestAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ArticleInfo;
import com.ixvevel.itimes.beans.GroupHolder;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;

import java.util.ArrayList;

public class ProfileInterestsFragment extends Fragment {

	private LinearLayoutManagerWrapper layoutManager;
	private RecyclerView recyclerView;

	private ProgressBar progressBar;
	private ImageView profileImage;
	/**
	 * Reassigned from GroupHolder.getItems() when a page loads; a null last entry marks a page
	 * request that is still pending.
	 */
	private ArrayList<ArticleInfo> interests = new ArrayList<ArticleInfo>();
	private InterestAdapter interestAdapter;
	protected Handler handler;
	/**
	 * Offset of the page to request: 0 for the first page, then whatever holder.getNextOffset()
	 * returns; a task built with 0 is the one that creates the adapter.
	 */
	private int page = 0;
	private TextView noInterestText;
	private MixpanelAPI mixpanel;
	/**
	 * True when the profile's LOGIN_ID argument equals the LOGIN_ID stored in ITIMES_PREF; the
	 * value is passed on to InterestAdapter.
	 */
	private boolean isOwnProfile = true;
	private String loginId;
	private String authorName;
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment's arguments must carry LOGIN_ID, the profile being viewed, and author_name;
		// onViewCreated later compares loginId with the stored one.
		loginId = getArguments().getString("LOGIN_ID");
		authorName=getArguments().getString("author_name");
		return inflater.inflate(R.layout.profile_interest, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume always starts over: the shared holder is emptied, and if an adapter exists from
		// an earlier visit, the offset and the cached interest count go back to 0 and the list
		// hides behind the progress bar until the first page returns.
		GroupHolder.getInstance().clear();
		if (interestAdapter != null) {
			BookmarkCache.cachedCount = 0;
			page = 0;
			interestAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}

		// The task copies page and recyclerView now, so the offset it uses is 0 on every resume.
		if (AppActions.isNetworkAvailable(getActivity()))
			new LoadInterestsTask(getActivity(), page, recyclerView)
					.execute();
		else {
			AppActions.showToast(getActivity(), "Network Problem! Please try again.");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			mixpanel = MixpanelAPI.getInstance(getActivity(),
					"YOUR_MIXPANEL_TOKEN");
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences sharedPref = getActivity().getSharedPreferences(
				"ITIMES_PREF", Context.MODE_PRIVATE);
		String LOGIN_ID = sharedPref.getString("LOGIN_ID", "");
		if (loginId
				.equals(LOGIN_ID)) {
			isOwnProfile = true;
		} else {
			isOwnProfile = false;
		}
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		recyclerView = (RecyclerView) view
				.findViewById(R.id.dummyfrag_scrollableview);
		progressBar.setVisibility(View.VISIBLE);
		noInterestText = (TextView) view.findViewById(R.id.no_post_found);
		profileImage = (ImageView) view.findViewById(R.id.detailsImage);
		noInterestText.setTypeface(AppActions.loadTypeface(getActivity(),
				"Roboto-Regular-webfont.ttf"));
		// The Handler is created on the main thread, so the delayed load-more runnables also run
		// there and may start AsyncTasks.
		handler = new Handler();
		layoutManager = new LinearLayoutManagerWrapper(getActivity()
				.getBaseContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
	}

	/**
	 * Fetches one page of interests off the UI thread and updates the views when it finishes; its
	 * page field shadows the fragment's, which is why the fragment's offset is always written
	 * ProfileInterestsFragment.this.page.
	 */
	private class LoadInterestsTask extends AsyncTask<String, String, Integer> {

		private Activity activity;
		private int page;
		private RecyclerView recyclerView;
		private int loginType;
		private String userEmail;

		public LoadInterestsTask(Activity activity, int page,
				RecyclerView recyclerView) {
			this.activity = activity;
			this.page = page;
			this.recyclerView = recyclerView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer status = null;
			SharedPreferences sharedPref = activity.getSharedPreferences(
					"ITIMES_PREF", Context.MODE_PRIVATE);
			String LOGIN_ID = sharedPref.getString("LOGIN_ID", "");
			// The signed-in LOGIN_ID is sent as the caller and the profile's loginId as the
			// target, asking for 20 items from offset page; onPostExecute reads the data from
			// GroupHolder and UserSession, so only the status comes back here.
			status = ItimesApi.fetchUserInterests(activity, LOGIN_ID,
					loginId, page, 20);
			// What this call left in the shared session, before the other tab's task clears it.
			loginType = UserSession.getInstance().getLoginType();
			userEmail = UserSession.getInstance().getUserEmail();
			return status;
		}

		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			if (status == 200) {
				UserSession session = UserSession.getInstance();
				// Login type 101 with the email PRIVATEPROFILE, in any case, keeps the list hidden
				// and shows the two private-profile strings as a bold line, a line break and a
				// plain line.
				if (loginType == 101
						&& userEmail
								.equalsIgnoreCase("PRIVATEPROFILE")) {
					try {
						profileImage.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						recyclerView.setVisibility(View.GONE);
						noInterestText
								.setVisibility(View.VISIBLE);
						noInterestText
								.setText(Html
										.fromHtml("<b>"
												+ getActivity()
														.getResources()
														.getString(
																R.string.private_profile_msg)
												+ "</b><br/>"
												+ getActivity()
														.getResources()
														.getString(
																R.string.private_profile_msg_next)));
					} catch (Exception e) {

					}
				} else if (loginType == 101) {
					// page here is the task's own offset, so only a task built with 0 sets up the
					// adapter; every later task falls through to the redraw branch.
					if (page == 0 && recyclerView != null) {
						final GroupHolder holder = GroupHolder.getInstance();
						interests = holder.getItems();
						if (interests.size() > 0) {
							try {
								// The cached count and the tab label both use the holder's total;
								// the tab shows the formatted total above the word INTERESTS on a
								// second line.
								BookmarkCache.cachedCount = holder
										.getInterestCount();
								TabLayout tabs1 = (TabLayout) getActivity()
										.findViewById(R.id.htab_tabs);

								tabs1.getTabAt(1).setText(
										AppActions.formatCount((holder
												.getInterestCount()))
												+ "\nINTERESTS");
							} catch (Exception e) {
								e.printStackTrace();
							}

							progressBar.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
							interestAdapter = new InterestAdapter(activity,
									interests, recyclerView, mixpanel, isOwnProfile, authorName);
							recyclerView.setAdapter(interestAdapter);
							interestAdapter
									.setLoadMoreListener(new LoadMoreListener() {
										@Override
										public void onLoadMore() {
											try {
												if (AppActions
														.isNetworkAvailable(getActivity())) {

													// Loading continues while the holder has fewer items
													// than getInterestCount(), the total count, which
													// is also what the tab
													// label shows.
													if (holder.getItems()
															.size() < holder
															.getInterestCount()) {

														// A null last item means a page is already pending,
														// so repeated load-more calls add only one loading
														// row and start only one task. Example: with 20
														// items held and a total of 45, a row is added; once
														// 45 are held, the callback does nothing.
														if (interests
																.get(interests
																		.size() - 1) != null) {
															interests.add(null);
															interestAdapter
																	.notifyItemInserted(interests
																			.size() - 1);
															// A new task is built for each page because an
															// AsyncTask instance can execute only once.
															handler.postDelayed(
																	new Runnable() {
																		@Override
																		public void run() {
																			// The next request's page is taken from
																			// holder.getNextOffset() rather than incremented, so the
																			// holder decides where the following page starts.
																			ProfileInterestsFragment.this.page = holder
																					.getNextOffset();
																			new LoadInterestsTask(
																					getActivity(),
																					ProfileInterestsFragment.this.page,
																					recyclerView)
																					.execute();
																		}
																	},
																	200);
														}
													}
												} else {
													AppActions
															.showToast(
																	getActivity(),
																	"Network Problem! Please try again.");
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

						} else {
							// An empty first page resets tab 1 to 0 and shows the no-interest text
							// in place of the list.
							try {
								TabLayout tabs1 = (TabLayout) getActivity()
										.findViewById(R.id.htab_tabs);
								tabs1.getTabAt(1).setText(
										"0\nINTERESTS");
								progressBar.setVisibility(View.GONE);
								recyclerView.setVisibility(View.GONE);
								noInterestText
										.setVisibility(View.VISIBLE);
								noInterestText.setText("No interest found");
								profileImage.setVisibility(View.GONE);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// For later pages, interests is reassigned from the holder, the adapter
						// redraws, and resetLoading lets load-more fire again.
						try {
							GroupHolder holder = GroupHolder.getInstance();
							interests = holder.getItems();
							interestAdapter.notifyDataSetChanged();
							interestAdapter.resetLoading();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} else {
					// Any login type other than 101 gets the same empty state as a profile with no
					// interests.
					try {
						TabLayout tabs1 = (TabLayout) getActivity()
								.findViewById(R.id.htab_tabs);
						tabs1.getTabAt(1).setText(
								"0\nINTERESTS");
						progressBar.setVisibility(View.GONE);
						recyclerView.setVisibility(View.GONE);
						noInterestText.setVisibility(View.VISIBLE);
						noInterestText.setText("No interest found");
						profileImage.setVisibility(View.GONE);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// The session is cleared after every 200 response, whichever view was chosen, so a
				// later task never reads this response's login type or email.
				session.clear();
			} else if (status == -1) {
				// Every non-200 code, whether -1, -2, -3 or any other, only hides the progress bar
				// and shows the same network toast.
				progressBar.setVisibility(View.GONE);
				AppActions.showToast(activity,
										"Network Problem! Please try again.");
			} else if (status == -2) {
				progressBar.setVisibility(View.GONE);
				AppActions.showToast(activity,
										"Network Problem! Please try again.");
			} else if (status == -3) {
				progressBar.setVisibility(View.GONE);
				AppActions.showToast(activity,
										"Network Problem! Please try again.");
			} else {
				progressBar.setVisibility(View.GONE);
				AppActions.showToast(activity,
										"Network Problem! Please try again.");
			}
			// A failed later page gives back its loading row, so the next scroll asks for it
			// again.
			if (status != 200 && interests.size() > 0 && interests.get(interests.size() - 1) == null) {
				interests.remove(interests.size() - 1);
				interestAdapter.notifyDataSetChanged();
				interestAdapter.resetLoading();
			}
		}

	}
}
