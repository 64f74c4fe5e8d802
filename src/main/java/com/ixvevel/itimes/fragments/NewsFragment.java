/*
 * Shows a paged news feed in a RecyclerView whose items come from the shared HistoryHolder. When
 * the view is created, it either wraps the holder's current items in a HomeFeedAdapter or starts a
 * NewsLoadTask for page 1. The task calls ItimesApi.fetchNewsList off the main thread and gets
 * back a status code. applyResult then reads the holder's items again and builds, redraws or
 * refills the adapter. Scrolling to the end adds a null placeholder row and loads the next page
 * 200 ms later, while pull-to-refresh reloads page 1. The page counter, posts list and adapter are
 * shared by the task, the listeners and showListWithMessage.
 */
package com.ixvevel.itimes.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.itimes.adapter.HomeFeedAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.HistoryHolder;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.custom.DividerItemDecoration;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.Messages;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewsFragment extends Fragment {

	private HomeFeedAdapter adapter;
	private LinearLayoutManagerWrapper layoutManager;
	private ArrayList<ArticleItem> posts = new ArrayList<>();
	/**
	 * page is the last page asked for. It goes up just before each load-more task is created and
	 * comes back down in showListWithMessage when that page fails. pageSize is passed to every
	 * request unchanged.
	 */
	private int page = 1, pageSize = 20;
	private SharedPreferences prefs;
	/**
	 * Created in onViewCreated. It is only used to delay load-more requests by 200 ms.
	 */
	protected Handler handler;
	private TextView emptyView;
	private MixpanelAPI analytics;
	private ColombiaAdManager adManager;
	private SwipeRefreshLayout swipeRefresh;

	
	/**
	 * Raw AsyncTask. doInBackground returns the Integer status from fetchPosts, and onPostExecute
	 * casts it back for applyResult. The task keeps its own copy of page, so its checks use the
	 * page it was started for, even after the fragment's counter has moved.
	 */
	private class NewsLoadTask extends AsyncTask {
		/**
		 * true only for pull-to-refresh tasks. It skips the progress dialog and makes applyResult
		 * refill the adapter and reset the fragment's page to 1.
		 */
		private boolean refresh = false;
		private Activity activity;
		private int page, pageSize;
		private String category;
		private RecyclerView list;

		public NewsLoadTask(Activity act, int pag, int pagSiz, String cat, RecyclerView li, boolean contref) {
			activity = act;
			page = pag;
			pageSize = pagSiz;
			category = cat;
			list = li;
			refresh = contref;
		}

		/**
		 * Runs on the worker thread and ignores its arguments. The login id (empty by default) and
		 * the login flag come from the ITIMES_PREF preferences. Any exception becomes -2, which
		 * applyResult handles like every other status that is not 200.
		 */
		protected Integer fetchPosts(String... params) {
			int statuCode = 0;
			try {
				SharedPreferences pref = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
				String loginId = pref.getString("LOGIN_ID", "");
				boolean islogin = pref.getBoolean("ISLOGGEDIN", false);
				statuCode = ItimesApi.fetchNewsList(activity, loginId, page, pageSize, islogin, refresh);
			} catch (Exception e) {
				e.printStackTrace();
				statuCode = -2;
			}

			return statuCode;
		}

		/**
		 * Runs on the main thread. On 200 it picks a branch from the login type, the refresh flag
		 * and page/category, then clears the UserSession. Every other status goes to
		 * showListWithMessage with a toast. Afterwards it stops the swipe spinner and dismisses
		 * dialog 1, each in its own try so one failure does not skip the other.
		 */
		protected void applyResult(Integer result) {
			super.onPostExecute(result);
			if (result == 200) {
				UserSession ses = UserSession.getInstance();
				// For login type 403 the existing adapter is only redrawn; with no adapter yet the
				// empty view shows.
				if (ses.getLoginType() == 403) {

					try {
						final HistoryHolder historyhold = HistoryHolder.getInstance();
						// posts is taken again from the holder so the adapter, the listeners and
						// showListWithMessage all see the items the request just stored.
						posts = historyhold.getItems();
						if (posts.size() == 0 || adapter == null) {
							list.setVisibility(View.GONE);
							swipeRefresh.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						} else {
							list.setVisibility(View.VISIBLE);
							swipeRefresh.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
							// check if last item is null or not.
							if ((posts.get(posts.size() - 1)) == null) {
								posts.remove(posts.size() - 1);
							}

							adapter.notifyDataSetChanged();
							adapter.resetLoadRequested();
						}

					} catch (Exception e) {

					}
				} else {
					if (refresh) {
						try {
							// Sets the fragment's counter, not this task's copy, so the next
							// load-more raises it to 2 and fetches page 2.
							NewsFragment.this.page = 1;
							final HistoryHolder historyhold = HistoryHolder.getInstance();
							posts = historyhold.getItems();

							adapter.replaceItems(posts);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// On page 1 of category "11" the adapter and its load-more listener are
						// built fresh. Later pages fall to the else branch and reuse them.
						if (page == 1 && category.equalsIgnoreCase("11") && list != null) {
							final HistoryHolder historyhold = HistoryHolder.getInstance();
							posts = historyhold.getItems();
							if (posts.size() > 0) {
								list.setVisibility(View.VISIBLE);
								swipeRefresh.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);

								// Replaces any earlier adapter. The listener below is attached to
								// this new instance.
								adapter = new HomeFeedAdapter(activity, posts, list, "news", adManager);
								list.setAdapter(adapter);

								adapter.setLoadMoreListener(new LoadMoreListener() {
									@Override
									public void onLoadMore() {
										try {
											if (AppActions.isNetworkAvailable(getActivity())) {
												// Paging stops when page reaches
												// historyhold.getTotalPages(); with page 4 and
												// 4 pages nothing is fetched.
												if (NewsFragment.this.page < historyhold.getTotalPages()) {
													// The null entry is the loading placeholder row at
													// the end of posts. If the page fails,
													// showListWithMessage takes it off again.
													posts.add(null);

													adapter.notifyItemInserted(posts.size() - 1);

													// The counter is raised inside the delayed runnable,
													// so starting from page 1 the task is created with
													// page 2.
													handler.postDelayed(new Runnable() {
														@Override
														public void run() {

															NewsFragment.this.page++;
															NewsLoadTask lazyLoadingTask2 = new NewsLoadTask(getActivity(),
																	NewsFragment.this.page, pageSize, "11", list, false);
															lazyLoadingTask2.execute(new String[0]);

														}
													}, 200);
												}
											} else {
												AppActions.showToast(getActivity(), "Network Problem! Please try again.");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							} else {
								list.setVisibility(View.GONE);
								swipeRefresh.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
							}
						} else {
							// Later pages only take the holder's items and redraw the adapter that
							// the page-1 branch created.
							final HistoryHolder historyhold = HistoryHolder.getInstance();
							posts = historyhold.getItems();
							adapter.notifyDataSetChanged();
							adapter.resetLoadRequested();
						}
					}

				}
				// Cleared on every 200 result, after its login type has been read above.
				ses.clear();

			} else if (result == -1) {
				// Every non-200 status, including -2 from fetchPosts, gets the same message and
				// toast.
				showListWithMessage(list, Messages.LOAD_ERROR_MESSAGE);
				AppActions.showToast(activity, "Network Problem! Please try again.");
			} else if (result == -2) {
				showListWithMessage(list, Messages.LOAD_ERROR_MESSAGE);
				AppActions.showToast(activity, "Network Problem! Please try again.");
			} else if (result == -3) {
				showListWithMessage(list, Messages.LOAD_ERROR_MESSAGE);
				AppActions.showToast(activity, "Network Problem! Please try again.");

			} else {
				showListWithMessage(list, Messages.LOAD_ERROR_MESSAGE);
				AppActions.showToast(activity, "Network Problem! Please try again.");
			}

			try {
				// Only refresh tasks started the spinner. onRefresh stops it itself when offline.
				if (refresh && swipeRefresh != null) {
					swipeRefresh.setRefreshing(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Runs for every task, even though onPreExecute showed dialog 1 only for a first,
				// non-refresh load. Any exception from the call is caught and printed.
				getActivity().dismissDialog(1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchPosts((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyResult((Integer) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first, non-refresh load blocks with dialog 1. Later pages show the
			// placeholder row instead, and refreshes show the swipe spinner.
			if (!refresh && page == 1) {
				getActivity().showDialog(1);
			}
		}
	}

	/**
	 * Shows the list together with the given error message.
	 */
	private void showListWithMessage(RecyclerView listView, String msg) {
		// Keeps the list visible under the message; a failed next page gives back its placeholder
		// row and its page number and keeps the adapter with its load-more listener, any other
		// failure rebuilds the adapter without one.
		try {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(msg);

			listView.setVisibility(View.VISIBLE);
			swipeRefresh.setVisibility(View.VISIBLE);
			// Example: posts [a, b, null] at page 3 becomes [a, b] at page 2.
			if (posts.size() > 0 && posts.get(posts.size() - 1) == null) {
				posts.remove(posts.size() - 1);
				page--;
				adapter.notifyDataSetChanged();
				adapter.resetLoadRequested();
				return;
			}
			adapter = new HomeFeedAdapter(getActivity(), posts, listView, "news", adManager);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// prefs must be set here because onViewCreated reads the login flag from it.
		this.prefs = getActivity().getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
		analytics = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
		adManager = ColombiaAdManager.create(getActivity());
		AppActions.trackEvent(getActivity(), "Home Screen", "news tab");
		return inflater.inflate(R.layout.all_posts, container, false);
	}

	@Override
	public void onDestroy() {
		try {
			// adManager is null if onCreateView never ran.
			if(adManager!=null)
				adManager.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The login flag chooses which of the two analytics events is tracked.
		boolean islogin = this.prefs.getBoolean("ISLOGGEDIN", false);

		if (islogin) {
			try {
				JSONObject properties = new JSONObject();
				properties.put("home screen", "news tab");
				analytics.track("home screen", properties);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject properties = new JSONObject();
				properties.put("home screen (pre login)", "home screen (pre login)");
				analytics.track("home screen (pre login)", properties);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final RecyclerView listView = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);

		// SwipeRefreshLayout
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (AppActions.isNetworkAvailable(getActivity())) {
					// Refresh always asks for page 1. The fragment's page is reset only later, in
					// applyResult, on success.
					NewsLoadTask lazyLoadingTask = new NewsLoadTask(getActivity(), 1, pageSize, "11", listView, true);
					lazyLoadingTask.execute(new String[0]);
				} else {
					AppActions.showToast(getActivity(), "Network Problem! Please try again.");
					swipeRefresh.setRefreshing(false);
				}
			}
		});
		swipeRefresh.setColorSchemeResources(R.color.green);

		DividerItemDecoration deco = new DividerItemDecoration(getActivity(), R.drawable.post_seprator, true);

		listView.addItemDecoration(deco);


		// Built on the main thread, so the delayed runnables and the tasks they start are posted
		// there.
		handler = new Handler();

		layoutManager = new LinearLayoutManagerWrapper(getActivity().getBaseContext());
		listView.setLayoutManager(layoutManager);
		listView.setHasFixedSize(true);
		listView.setVisibility(View.VISIBLE);
		swipeRefresh.setVisibility(View.VISIBLE);
		emptyView = (TextView) view.findViewById(R.id.no_post_found);
		// Default text that showListWithMessage overwrites on a load error.
		emptyView.setText("Something went wrong. Please try again.");

		final HistoryHolder holder = HistoryHolder.getInstance();

		posts = holder.getItems();
		// Items the holder already has are shown without a request. Load-more then continues from
		// this fragment's page, which starts at 1.
		if (posts.size() > 0) {
			adapter = new HomeFeedAdapter(getActivity(), posts, listView, "news", adManager);
			listView.setAdapter(adapter);

			adapter.setLoadMoreListener(new LoadMoreListener() {
				@Override
				public void onLoadMore() {
					try {
						if (AppActions.isNetworkAvailable(getActivity())) {
							// Same stop rule as in applyResult, bounded by holder.getTotalPages().
							if (page < holder.getTotalPages()) {
								posts.add(null);

								adapter.notifyItemInserted(posts.size() - 1);
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {

										page++;
										NewsLoadTask lazyLoadingTask2 = new NewsLoadTask(getActivity(), page, pageSize, "11", listView,
												false);
										lazyLoadingTask2.execute(new String[0]);

									}
								}, 200);
							}
						} else {
							AppActions.showToast(getActivity(), "Network Problem! Please try again.");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// With nothing cached, page 1 of category "11" is fetched, and applyResult builds the
			// adapter and listener.
			if (AppActions.isNetworkAvailable(getActivity())) {
				page = 1;
				NewsLoadTask ltsk = new NewsLoadTask(getActivity(), page, pageSize, "11", listView, false);
				ltsk.execute(new String[0]);
			} else {
				// Offline with nothing cached, showListWithMessage builds an adapter over the
				// empty posts list with no load-more listener.
				showListWithMessage(listView, Messages.LOAD_ERROR_MESSAGE);
				AppActions.showToast(getActivity(), "Network Problem! Please try again.");
			}
		}

	}

}
