/*
 * Shows the interest results of a search as a list bound to PlaylistHolder's items, and loads
 * further pages as the user scrolls. Creating the view builds an InterestAdapter2 over the
 * holder's list. Its load-more callback adds a null loading row and, after 200 ms, runs a
 * SearchTask for the next page while the page number is below the holder's page count. On 200, the
 * task redraws the adapter and allows loading again. This fragment itself only requests pages from
 * 2 onward.
 */
package com.ixvevel.itimes.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.adapter.InterestAdapter2;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ArticleInfo;
import com.ixvevel.itimes.beans.PlaylistHolder;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;

import java.util.ArrayList;

public class SearchInterestsFragment extends Fragment {

	private LinearLayoutManagerWrapper layoutManager;
	private ArrayList<ArticleInfo> results = new ArrayList<ArticleInfo>();
	private InterestAdapter2 searchAdapter;
	protected Handler handler;
	/**
	 * Number of the latest page request, starting at 1; it rises before each load-more request and
	 * falls back when that request fails.
	 */
	private int page = 1;
	private String searchKey;
	private MixpanelAPI mixpanel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment's arguments must carry search_key, which is sent with every page request.
		searchKey = getArguments().getString("search_key");
		return inflater.inflate(R.layout.search_post_intrst, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Resume only redraws the adapter; it never refetches.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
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
		// Reset to 1 each time the view is rebuilt, so paging counts again from the holder's first
		// page.
		page = 1;
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.progressBar1);
		// Results come straight from the holder, so the spinner stays hidden and the list is
		// visible from the start.
		progressBar.setVisibility(View.GONE);

		final RecyclerView recyclerView = (RecyclerView) view
				.findViewById(R.id.dummyfrag_scrollableview);
		recyclerView.setVisibility(View.VISIBLE);
		handler = new Handler();
		layoutManager = new LinearLayoutManagerWrapper(getActivity()
				.getBaseContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);

		// The adapter is bound to the holder's list itself, so results the search task appends
		// show up through a redraw without rebuilding the adapter.
		final PlaylistHolder holder = PlaylistHolder.getInstance();
		results = holder.getItems();
		searchAdapter = new InterestAdapter2(getActivity(), results,
				recyclerView, mixpanel);
		recyclerView.setAdapter(searchAdapter);
		searchAdapter.setLoadMoreListener(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				try {
					if (AppActions.isNetworkAvailable(getActivity())) {
						// Load-more continues only while the page number is below
						// holder.getTotalPages(), the search's page count.
						if (page < holder.getTotalPages()) {
							// Example: with getTotalPages() at 4, scrolling requests pages 2, 3
							// and 4; once page is 4, the check fails and no row is added.
							results.add(null);
							searchAdapter.notifyItemInserted(results.size() - 1);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// The page number rises only when the request starts, 200 ms
									// after the loading row is inserted.
									page++;
									// The arguments go by position: the search key fills the scope
									// slot, "all" the sort-order slot and "interest" the search
									// type.
									new SearchTask(getActivity(), page,
											searchKey, "all", "interest",
											recyclerView).execute();
								}
							}, 200);
						}
					} else {
						AppActions.showToast(getActivity(),
								"Network Problem! Please try again.");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Runs one search request off the UI thread; its page field holds the page given at
	 * construction and shadows the fragment's.
	 */
	private class SearchTask extends AsyncTask<String, String, Integer> {

		private ProgressDialog progressDialog;
		String scope, sortOrder, searchType;
		private Activity activity;
		private int page;
		private RecyclerView recyclerView;

		public SearchTask(Activity activity, int page, String scope,
				String sortOrder, String searchType, RecyclerView recyclerView) {
			this.activity = activity;
			this.page = page;
			this.scope = scope;
			this.sortOrder = sortOrder;
			this.searchType = searchType;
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
				SharedPreferences sharedPref = activity.getSharedPreferences(
						"ITIMES_PREF", Context.MODE_PRIVATE);
				String LOGIN_ID = sharedPref.getString("LOGIN_ID", "");
				status = ItimesApi.search(activity, page, LOGIN_ID, scope,
						sortOrder, searchType);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in the preference read or the API call becomes -1.
				status = -1;
			}

			return status;
		}

		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			// On 200, the holder's list is redrawn, scrolling on the wrapper layout manager is
			// turned on, and resetLoading lets the adapter fire load-more again.
			if (status == 200) {
				PlaylistHolder holder = PlaylistHolder.getInstance();
				results = holder.getItems();
				searchAdapter.notifyDataSetChanged();
				layoutManager.setScrollEnabled(true);
				searchAdapter.resetLoading();
			} else if (status == -1) {
				// Every non-200 code shows the same network toast.
				AppActions.showToast(activity,
						"Network Problem! Please try again.");
			} else if (status == -2) {
				AppActions.showToast(activity,
						"Network Problem! Please try again.");
			} else if (status == -3) {
				AppActions.showToast(activity,
						"Network Problem! Please try again.");
			} else {
				AppActions.showToast(activity,
						"Network Problem! Please try again.");
			}
			// A failed page gives back its loading row and its page number, so the next scroll
			// asks for that page again.
			if (status != 200 && results.size() > 0 && results.get(results.size() - 1) == null) {
				results.remove(results.size() - 1);
				SearchInterestsFragment.this.page--;
				searchAdapter.notifyDataSetChanged();
				searchAdapter.resetLoading();
			}
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
