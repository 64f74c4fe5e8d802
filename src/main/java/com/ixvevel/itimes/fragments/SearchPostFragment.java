/*
 * Shows post search results for one query and loads further pages as the user scrolls.
 * onViewCreated binds a RecyclerView adapter to the list object held by FeedCache, so the two
 * share one list. When the adapter asks for more, the listener appends a null placeholder row and,
 * after 200 ms on the main thread, raises page and starts SearchTask. The task calls
 * ItimesApi.search in the background and then either refreshes the adapter or removes the
 * placeholder and lowers page again.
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
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.adapter.SearchResultAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.FeedCache;
import com.ixvevel.itimes.beans.FeedItem;
import com.ixvevel.itimes.custom.DividerItemDecoration;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;

import java.util.ArrayList;

public class SearchPostFragment extends Fragment {

    private ArrayList<FeedItem> posts = new ArrayList<FeedItem>();
    private SearchResultAdapter adapter;
    /**
     * The last page requested; the next load-more asks for page + 1 and stops once page reaches
     * FeedCache's total page count.
     */
    private int page = 1;
    private LinearLayoutManagerWrapper layoutManager;
    protected Handler handler;

    private MixpanelAPI mixpanel;

    private String searchKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // The fragment must be created with an arguments Bundle; without one getArguments returns
        // null and this line throws. A missing search_key leaves searchKey null, and that null is
        // passed on to every search.
        Bundle bb = getArguments();
        searchKey = bb.getString("search_key");


        View v = inflater.inflate(R.layout.search_post_intrst, container, false);


        return v;
    }

    @Override
    public void onDetach() {

        super.onDetach();

    }




    @Override
    public void onResume() {
        super.onResume();
        // Redraws the adapter's rows each time the fragment returns to the foreground, picking up
        // changes made to the list it was given.
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // On failure mixpanel stays null and is handed to the adapter as null.
            mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            SearchView searchView = (SearchView) getActivity().findViewById( R.id.mySearchView );
            searchView.requestFocus();

            // The search box inside the activity's SearchView is made unfocusable and, 200 ms
            // later, the soft keyboard is hidden from it; any failure, including a missing view,
            // is only logged.
            final EditText searchText = (EditText) searchView.findViewById( R.id.search_src_text);
            searchText.setFocusable(false);


            searchText.postDelayed(new Runnable()
            {

                public void run()
                {
                    try {
                        // getActivity() returns null if the fragment was detached during the
                        // delay; the resulting NullPointerException is caught and logged.
                        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {

                        e.printStackTrace();
                    }




                }
            }, 200);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reset on every view creation, so paging restarts at page 2 on top of whatever FeedCache
        // already holds.
        page = 1;

        ProgressBar pbb = (ProgressBar)view.findViewById(R.id.progressBar1);
        pbb.setVisibility(View.GONE);

        final RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.dummyfrag_scrollableview);
        recyclerView.setVisibility(View.VISIBLE);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.post_seprator, true));



        // Created here on the main thread, so runnables posted to it run on the main thread, where
        // AsyncTask.execute must be called.
        handler = new Handler();

        layoutManager = new LinearLayoutManagerWrapper(getActivity().getBaseContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        final FeedCache cache = FeedCache.getInstance();

        // posts is the cache's own list object, not a copy, so the null placeholder added below
        // also appears in FeedCache.
        posts = cache.getItems();

        adapter = new SearchResultAdapter(getActivity(), posts, recyclerView, mixpanel);

        recyclerView.setAdapter(adapter);


        adapter.setLoadMoreListener(new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                try {

                    boolean loadMore = AppActions.isNetworkAvailable(getActivity());

                    if (loadMore) {
                        // Example: with 3 total pages, page 1 loads page 2, then page 2 loads page
                        // 3, and at page 3 the test fails and no request is made.
                        if (page < cache.getTotalPages()) {
                            //add loading progress view
                            posts.add(null);
                            adapter.notifyItemInserted(posts.size() - 1);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The page number is raised before the task is built, so the
                                    // task fetches the next page. A failed request rolls it back.
                                    page++;
                                    // The empty String array reaches loadPosts, which ignores it;
                                    // the task gets its inputs through the constructor.
                                    new SearchTask(
                                            getActivity(),
                                            page,
                                            searchKey ,"all", "post", recyclerView).execute(new String[0]);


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
    }

    private class SearchTask extends AsyncTask{

        private ProgressDialog progressDialog;
        private Activity activity;
        /**
         * The task's own copy of the requested page; it shadows the fragment's field, so lowering
         * the fragment's page must name SearchPostFragment.this.page.
         */
        private int page;
        String query;
        String scope;
        String contentType;

        private RecyclerView recyclerView;


        public SearchTask(Activity activity, int page, String query, String scope, String contentType,  RecyclerView recyclerView) {

            this.activity = activity;
            this.page = page;
            this.query = query;
            this.scope = scope;
            this.contentType = contentType;

            this.recyclerView = recyclerView;
        }

        /**
         * Runs on the background thread through doInBackground. The login id comes from the
         * ITIMES_PREF preferences, defaulting to an empty string, and any Exception from the call
         * becomes -1.
         */
        protected Integer loadPosts(String... data) {
            int result = 0;
            try {

                SharedPreferences settings = this.activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
                String loginId = settings.getString("LOGIN_ID", "");

                result = ItimesApi.search(this.activity, this.page, loginId, this.query, this.scope, this.contentType);

            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            }
            return result;
        }

        protected void showResult(Integer result) {
            super.onPostExecute(result);
            // 200 counts as success: posts is pointed again at FeedCache's current list before the
            // adapter is refreshed and told loading is finished. Every other code, including -1
            // from loadPosts, shows the same network toast.
            if(result == 200) {

                FeedCache feedCache = FeedCache.getInstance();
                posts = feedCache.getItems();

                adapter.notifyDataSetChanged();

                layoutManager.setScrollEnabled(true);
                adapter.finishLoading();

            }
            else if (result == -1)
                AppActions.showToast(activity, "Network Problem! Please try again.");
            else if (result == -2)
                AppActions.showToast(activity, "Network Problem! Please try again.");
            else if (result == -3)
                AppActions.showToast(activity, "Network Problem! Please try again.");
            else
                AppActions.showToast(activity, "Network Problem! Please try again.");

            // A failed page gives back its null loading row and its page number, so the next
            // scroll asks for that page again.
            if (result != 200 && posts.size() > 0 && posts.get(posts.size() - 1) == null) {
                // This needs the last row to still be the null placeholder; if it is already gone,
                // nothing is removed and page stays raised.
                posts.remove(posts.size() - 1);
                SearchPostFragment.this.page--;
                adapter.notifyDataSetChanged();
                adapter.finishLoading();
            }

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast succeeds because execute was handed a String[] itself as the varargs array;
            // a plain Object[] passed there would throw ClassCastException.
            return  loadPosts((String[]) params);


        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, so showResult may touch posts and the adapter; the value is
            // always the Integer that loadPosts returned.
            showResult((Integer)o);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    };


}
