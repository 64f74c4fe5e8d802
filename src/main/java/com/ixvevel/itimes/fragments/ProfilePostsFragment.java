/*
 * Shows a profile's activity tab as a paged feed, using page numbers that start at 1. Each resume
 * empties VideoListHolder and starts a LoadPostsTask for page 1. When the task finishes,
 * UserSession's login type and email decide between a private-profile message and the feed, which
 * may be empty. The first page builds an ActivityFeedAdapter whose load-more callback adds a null
 * loading row and, 200 ms later, requests the next page number while it stays below the holder's
 * page count. Later pages only redraw the adapter and reset its loading state.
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
import com.ixvevel.itimes.adapter.ActivityFeedAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.beans.VideoListHolder;
import com.ixvevel.itimes.custom.DividerItemDecoration;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;

import java.util.ArrayList;

public class ProfilePostsFragment extends Fragment {

	private LinearLayoutManagerWrapper layoutManager;
	private RecyclerView recyclerView;

	private ProgressBar progressBar;
	private ImageView profileImage;
	/**
	 * Reassigned from VideoListHolder.getActivities() when a page loads; a null last entry marks a
	 * page request that is still pending.
	 */
	private ArrayList<ArticleItem> posts = new ArrayList<ArticleItem>();
	private ActivityFeedAdapter postAdapter;
	protected Handler handler;
	/**
	 * Fetched again from VideoListHolder.getInstance() on each resume and each response; the
	 * load-more callback reads its page count from it.
	 */
	private VideoListHolder postCache;
	/**
	 * Number of the last page requested, starting at 1; the load-more runnable raises it and a
	 * failed later page lowers it again.
	 */
	private int page = 1;
	private TextView noPostText;
	private MixpanelAPI mixpanel;
	private String loginId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loginId = getArguments().getString("LOGIN_ID");
		return inflater.inflate(R.layout.profile_post, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume always restarts at page 1 with an emptied holder; an existing adapter is redrawn
		// and hidden behind the progress bar until the new first page arrives.
		page = 1;
		postCache = VideoListHolder.getInstance();
		postCache.clear();

		if (postAdapter != null) {
			postAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}

		// Pages hold 20 items here and in the load-more path alike.
		if (AppActions.isNetworkAvailable(getActivity()))
			new LoadPostsTask(getActivity(), page, 20, recyclerView)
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
		recyclerView = (RecyclerView) view
				.findViewById(R.id.dummyfrag_scrollableview);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		profileImage = (ImageView) view.findViewById(R.id.detailsImage);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
				R.drawable.post_seprator, false));
		handler = new Handler();
		layoutManager = new LinearLayoutManagerWrapper(getActivity()
				.getBaseContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		progressBar.setVisibility(View.VISIBLE);
		noPostText = (TextView) view.findViewById(R.id.no_post_found);
		noPostText.setTypeface(AppActions.loadTypeface(getActivity(),
				"Roboto-Regular-webfont.ttf"));
	}

	/**
	 * Fetches one page of activity off the UI thread; its page field shadows the fragment's, so
	 * the page == 1 test in onPostExecute refers to this task's page, not the fragment's current
	 * one.
	 */
	private class LoadPostsTask extends AsyncTask<String, String, Integer> {

		private Activity activity;
		private int page;
		private int pageSize;
		private RecyclerView recyclerView;
		private int loginType;
		private String userEmail;

		public LoadPostsTask(Activity activity, int page, int pageSize,
				RecyclerView recyclerView) {
			this.activity = activity;
			this.page = page;
			this.pageSize = pageSize;
			this.recyclerView = recyclerView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer status = null;
			try {
				SharedPreferences sharedPref = activity
						.getSharedPreferences("ITIMES_PREF",
								Context.MODE_PRIVATE);
				// The stored LOGIN_ID is sent as the caller's key, and the profile's loginId as
				// the target.
				String authKey = sharedPref.getString("LOGIN_ID", "");

				status = ItimesApi.fetchUserActivities(activity, authKey,
						loginId, page, pageSize);
				// What this call left in the shared session, before the other tab's task clears it.
				loginType = UserSession.getInstance().getLoginType();
				userEmail = UserSession.getInstance().getUserEmail();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in the fetch or the session reads becomes -2, which onPostExecute
				// handles like every other failure.
				status = -2;
			}
			return status;
		}

		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			if (status == 200) {
				UserSession session = UserSession.getInstance();
				// Login type 101 with the email PRIVATEPROFILE, in any case, shows the bold
				// private-profile line and its follow-up instead of the feed; every other login
				// type still reaches the feed branches below.
				if (loginType == 101
						&& userEmail
								.equalsIgnoreCase("PRIVATEPROFILE")) {
					try {
						profileImage.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						recyclerView.setVisibility(View.GONE);
						noPostText
								.setVisibility(View.VISIBLE);
						noPostText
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
						e.printStackTrace();
					}

				} else if (page == 1 && recyclerView != null) {
					postCache = VideoListHolder.getInstance();
					posts = postCache.getActivities();
					if (posts.size() > 0) {
						try {
							TabLayout tabs1 = (TabLayout) getActivity()
									.findViewById(R.id.htab_tabs);
							// Tab 0 shows the holder's formatted activity count above the word
							// ACTIVITIES on a second line.
							tabs1.getTabAt(0).setText(
									AppActions.formatCount(postCache
											.getActivityCount()) + "\nACTIVITIES");
						} catch (Exception e) {
							e.printStackTrace();
						}

						progressBar.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						noPostText.setVisibility(View.GONE);
						postAdapter = new ActivityFeedAdapter(activity, posts,
								recyclerView, mixpanel);
						recyclerView.setAdapter(postAdapter);
						postAdapter
								.setOnLoadMoreListener(new LoadMoreListener() {
									@Override
									public void onLoadMore() {
										try {
											if (AppActions
													.isNetworkAvailable(getActivity())) {
												// Only ask for another page while the fragment's
												// page number is below the cache's page count,
												// so paging stops after the last page.
												if (ProfilePostsFragment.this.page < postCache
														.getTotalPages()) {
													// A null last item means a page is pending, so only
													// one loading row and one task exist at a time.
													// Example: with getTotalPages() at 3, pages 2 and 3
													// are requested; at page 3 the check 3 < 3 fails and
													// loading stops.
													if (posts.get(posts.size() - 1) != null) {
														posts.add(null);
														postAdapter
																.notifyItemInserted(posts
																		.size() - 1);
														handler.postDelayed(
																new Runnable() {
																	@Override
																	public void run() {
																		// The page number rises only when the delayed
																		// request actually starts, 200 ms after the loading
																		// row appears.
																		ProfilePostsFragment.this.page++;
																		new LoadPostsTask(
																				getActivity(),
																				ProfilePostsFragment.this.page,
																				20,
																				recyclerView)
																				.execute();
																	}
																}, 200);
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
						// An empty first page shows the no-activity text and hides the profile
						// image; the tab label is not changed.
						progressBar.setVisibility(View.GONE);
						recyclerView.setVisibility(View.GONE);
						noPostText
								.setVisibility(View.VISIBLE);
						noPostText.setText("No recent activity");
						profileImage.setVisibility(View.GONE);
					}
				} else {
					postCache = VideoListHolder.getInstance();
					posts = postCache.getActivities();
					// Later pages reuse the list the adapter already holds and redraw it, then clear
					// the adapter's loading state so the next scroll can trigger again.
					postAdapter.notifyDataSetChanged();
					postAdapter.resetLoading();
				}
				// The shared session is cleared after every successful response.
				session.clear();
			} else if (status == -1) {
				// Every non-200 code only hides the progress bar and shows the same network toast.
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
			// A failed later page gives back its loading row and its page number, so the next
			// scroll asks for that page again.
			if (status != 200 && posts.size() > 0 && posts.get(posts.size() - 1) == null) {
				posts.remove(posts.size() - 1);
				ProfilePostsFragment.this.page--;
				postAdapter.notifyDataSetChanged();
				postAdapter.resetLoading();
			}
		}

	}
}
