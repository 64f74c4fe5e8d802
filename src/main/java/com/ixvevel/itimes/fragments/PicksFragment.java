/*
 * Shows the paged "itimes picks" feed in a RecyclerView whose items come from the shared
 * PageListHolder. It follows the same cycle as the news tab: it shows the holder's items or starts
 * a PicksLoadTask for page 1. ItimesApi.fetchJustIn runs off the main thread and returns a status,
 * and applyResult re-reads the holder's items to build, redraw or refill a HomeFeedAdapter.
 * Reaching the end of the list adds a null placeholder and, after 200 ms, raises page and loads
 * it, while pull-to-refresh reloads page 1. The page, posts and adapter fields are shared by the
 * task, the listeners and showListWithMessage.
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
import com.ixvevel.itimes.beans.PageListHolder;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.custom.DividerItemDecoration;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.Messages;

import java.util.ArrayList;

import org.json.JSONObject;

public class PicksFragment extends Fragment {

	private HomeFeedAdapter adapter;
	private LinearLayoutManagerWrapper layoutManager;
	private ArrayList<ArticleItem> posts = new ArrayList<>();
	/**
	 * The last page requested. Load-more raises it before starting a task, and showListWithMessage
	 * lowers it again when that page fails.
	 */
	private int page = 1;
	private int pageSize = 20;
	private SharedPreferences prefs;
	/**
	 * Assigned in onViewCreated and used only to delay load-more requests.
	 */
	protected Handler handler;
	private TextView emptyView;
	private MixpanelAPI analytics;
	private ColombiaAdManager adManager;
	private SwipeRefreshLayout swipeRefresh;

	/**
	 * Untyped AsyncTask. The Integer status from fetchPosts travels through Object and is cast
	 * back in onPostExecute. Each task keeps its own page, category and refresh values, which
	 * applyResult and onPreExecute read instead of the fragment's fields.
	 */
	private class PicksLoadTask extends AsyncTask {
		/**
		 * Set only for pull-to-refresh. It suppresses the progress dialog and sends a 200 result
		 * to the refill branch.
		 */
		private boolean refresh = false;
		private Activity activity;
		private int page, pageSize;
		private String category;
		private RecyclerView list;

		public PicksLoadTask(Activity act, int pg, int pagSize, String ctgry, RecyclerView li, boolean contRef) {
			activity = act;
			page = pg;
			pageSize = pagSize;
			category = ctgry;
			list = li;
			refresh = contRef;
		}

		/**
		 * Runs on the worker thread and does not use its arguments. It reads the login id,
		 * defaulting to empty, and the login flag from ITIMES_PREF. A thrown exception is turned
		 * into -2, which then takes the shared error path.
		 */
		protected Integer fetchPosts(String... parm) {
			int statuCode = 0;
			try {
				SharedPreferences pref = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
				String loginId = pref.getString("LOGIN_ID", "");
				boolean islogin = pref.getBoolean("ISLOGGEDIN", false);
				statuCode = ItimesApi.fetchJustIn(activity, loginId, page, pageSize, islogin, refresh);
			} catch (Exception e) {
				e.printStackTrace();
				statuCode = -2;
			}
			return statuCode;
		}

		/**
		 * Runs on the main thread. A 200 status picks one of four branches from the login type,
		 * refresh flag, page and category, and then clears the UserSession. Any other status shows
		 * the error message and a toast. In both cases it then stops the refresh spinner for
		 * refresh tasks and dismisses dialog 1, each guarded separately.
		 */
		protected void applyResult(Integer result) {
			super.onPostExecute(result);
			if (result == 200) {

				UserSession ses = UserSession.getInstance();
				// For login type 403 the adapter is only refreshed, never created; with no adapter
				// yet the empty view shows.
				if (ses.getLoginType() == 403) {
					try {
						final PageListHolder holder = PageListHolder.getInstance();
						// Re-read so that everything sharing posts sees what the request just
						// stored in the holder.
						posts = holder.getItems();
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
							// Sets the fragment's counter back to 1, so the next load-more asks
							// for page 2.
							PicksFragment.this.page = 1;
							final PageListHolder holder = PageListHolder.getInstance();
							posts = holder.getItems();

							// The existing adapter and its load-more listener are kept, and only
							// its items are swapped.
							adapter.replaceItems(posts);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// The adapter is built only for the first page of category "0"; later
						// pages only redraw the existing adapter.
						if (page == 1 && category.equalsIgnoreCase("0") && list != null) {
							final PageListHolder holder = PageListHolder.getInstance();
							posts = holder.getItems();
							if (posts.size() > 0) {
								list.setVisibility(View.VISIBLE);
								swipeRefresh.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);

								// This new adapter replaces any earlier one, and the load-more
								// listener below is bound to it.
								adapter = new HomeFeedAdapter(activity, posts, list, "itimespics", adManager);
								list.setAdapter(adapter);

								adapter.setLoadMoreListener(new LoadMoreListener() {
									@Override
									public void onLoadMore() {
										try {
											if (AppActions.isNetworkAvailable(getActivity())) {
												// page is compared with holder.getTotalPages(), so
												// loading stops once page reaches that value; with
												// page 3 and a value of 3 no request is made.
												if (PicksFragment.this.page < holder.getTotalPages()) {
													// Null marks the loading row at the end of posts.
													// showListWithMessage removes it if the page fails.
													posts.add(null);

													adapter.notifyItemInserted(posts.size() - 1);
													handler.postDelayed(new Runnable() {
														@Override
														public void run() {

															// Raised inside the delayed runnable, so from page 1
															// the new task is created with page 2.
															PicksFragment.this.page++;
															PicksLoadTask lazyLoadingTask = new PicksLoadTask(getActivity(),
																	PicksFragment.this.page, pageSize, "0", list, false);
															lazyLoadingTask.execute(new String[0]);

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
							final PageListHolder holder = PageListHolder.getInstance();
							// Later pages only re-read the holder's items and redraw the adapter
							// built for page 1.
							posts = holder.getItems();
							adapter.notifyDataSetChanged();
							adapter.resetLoadRequested();
						}
					}

				}
				// Runs after every 200 result, once the login type has already been read.
				ses.clear();

			} else if (result == -1) {
				// All non-200 statuses get the same message and toast.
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
				if (refresh && swipeRefresh != null) {
					// Only refresh tasks have a spinner running. onRefresh stops it itself when
					// there is no network.
					swipeRefresh.setRefreshing(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Called for every task, whether or not onPreExecute showed dialog 1. Exceptions
				// from it are caught and printed.
				getActivity().dismissDialog(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Object doInBackground(Object[] parm) {
			return fetchPosts((String[]) parm);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyResult((Integer) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The blocking dialog appears only for a first, non-refresh load. Paged loads use the
			// placeholder row, and refreshes use the spinner.
			if (!refresh && page == 1) {
				getActivity().showDialog(1);
			}
		}
	}

	/**
	 * Shows the list together with the given error message.
	 */
	private void showListWithMessage(RecyclerView listView, String msg) {
		try {
			// The message is shown while the list stays visible beneath it.
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(msg);

			listView.setVisibility(View.VISIBLE);
			swipeRefresh.setVisibility(View.VISIBLE);
			// A failed next page gives back its placeholder row and its page number, and the
			// adapter keeps its load-more listener, so scrolling asks for that page again.
			if (posts.size() > 0 && posts.get(posts.size() - 1) == null) {
				// Example: posts [a, b, c, null] at page 4 becomes [a, b, c] at page 3.
				posts.remove(posts.size() - 1);
				page--;
				adapter.notifyDataSetChanged();
				adapter.resetLoadRequested();
				return;
			}
			// Reached when no placeholder row is pending, so the new adapter is built over the
			// current posts without a load-more listener.
			adapter = new HomeFeedAdapter(getActivity(), posts, listView, "itimespics", adManager);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Must be set here, since onViewCreated reads the login flag from it.
		this.prefs = getActivity().getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
		analytics = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
		adManager = ColombiaAdManager.create(getActivity());
		AppActions.trackEvent(getActivity(), "Home Screen", "itimes picks tab");
		return inflater.inflate(R.layout.all_posts, container, false);
	}

	@Override
	public void onDestroy() {
		try {
			// Null when onCreateView never ran for this fragment.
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
		// Redraws the existing adapter on every resume.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The login flag decides which of the two analytics events is tracked.
		boolean islogin = this.prefs.getBoolean("ISLOGGEDIN", false);

		if (islogin) {
			try {
				JSONObject properties = new JSONObject();
				properties.put("home screen", "itimes picks tab");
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
					// Refresh always requests page 1, and the fragment's page becomes 1 only in
					// applyResult on success.
					PicksLoadTask lazyLoadingTask = new PicksLoadTask(getActivity(), 1, pageSize, "0", listView, true);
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
		// Created on the main thread, so the delayed runnables and the tasks they start run there.
		handler = new Handler();

		layoutManager = new LinearLayoutManagerWrapper(getActivity().getBaseContext());
		listView.setLayoutManager(layoutManager);
		listView.setHasFixedSize(true);
		listView.setVisibility(View.VISIBLE);
		swipeRefresh.setVisibility(View.VISIBLE);

		emptyView = (TextView) view.findViewById(R.id.no_post_found);
		// Default text, replaced by showListWithMessage after a failed load.
		emptyView.setText("Something went wrong. Please try again.");

		final PageListHolder holder = PageListHolder.getInstance();
		posts = holder.getItems();
		// Cached holder items are shown immediately with no request. Paging then continues from
		// this fragment's page, which starts at 1.
		if (posts.size() > 0) {

			adapter = new HomeFeedAdapter(getActivity(), posts, listView, "itimespics", adManager);
			listView.setAdapter(adapter);

			adapter.setLoadMoreListener(new LoadMoreListener() {
				@Override
				public void onLoadMore() {
					try {
						if (AppActions.isNetworkAvailable(getActivity())) {
							// Same stop rule as in applyResult: no request once page reaches
							// holder.getTotalPages().
							if (page < holder.getTotalPages()) {
								posts.add(null);

								adapter.notifyItemInserted(posts.size() - 1);

								handler.postDelayed(new Runnable() {
									@Override
									public void run() {

										page++;
										PicksLoadTask lazyLoadingTask = new PicksLoadTask(getActivity(), page, pageSize, "0", listView,
												false);
										lazyLoadingTask.execute(new String[0]);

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
			// With an empty holder, page 1 of category "0" is fetched, and applyResult builds the
			// adapter and listener.
			if (AppActions.isNetworkAvailable(getActivity())) {
				page = 1;
				PicksLoadTask ltsk = new PicksLoadTask(getActivity(), page, pageSize, "0", listView, false);
				ltsk.execute(new String[0]);
			} else {
				// Offline with nothing cached, this leaves an adapter over the empty posts list
				// and no load-more listener.
				showListWithMessage(listView, Messages.LOAD_ERROR_MESSAGE);
				AppActions.showToast(getActivity(), "Network Problem! Please try again.");
			}
		}

	}

}
