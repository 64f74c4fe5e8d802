/*
 * Shows the feed of posts from followed interests to a logged-in user, or a login prompt
 * otherwise. Both onCreateView and onViewCreated choose by the ISLOGGEDIN preference, so the setup
 * matches the inflated layout. Posts live in the ArticleListHolder list: PostsLoadTask fetches a
 * page through ItimesApi in the background, then rereads that list, builds or redraws the
 * HomeFeedAdapter and switches between the list and the no-posts view. Paging is driven by the
 * adapter's LoadMoreListener, which appends a null progress row and starts the next page 200 ms
 * later. currentPage tracks the last page requested; a successful refresh resets it and
 * showFallback steps it back when a page fails.
 */
package com.ixvevel.itimes.fragments;

import android.app.Activity;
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
import com.ixvevel.itimes.beans.ArticleListHolder;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.custom.DividerItemDecoration;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.LoginOption;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AllPostsFragment extends Fragment {
    /**
     * Reassigned to the ArticleListHolder list at setup and after each load; load-more appends its
     * null progress row to this list.
     */
    private ArrayList<ArticleItem> stories = new ArrayList<ArticleItem>();
    private TextView newStoriesView;
    private HomeFeedAdapter adapter;
    /**
     * The last page requested. It starts at 1, goes up just before each next-page task, and goes
     * back down in showFallback when that page fails.
     */
    private int currentPage=1;
    protected Handler handler;
    /**
     * Number of items per page sent with every fetch.
     */
    private int pageSize=20;
    private SharedPreferences prefs;
    private TextView noPostFoundView;
    private LinearLayoutManagerWrapper layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private MixpanelAPI tracker;
    /**
     * Created in onCreateView, passed to every HomeFeedAdapter built here, and destroyed in
     * onDestroy.
     */
    private ColombiaAdManager adManager;
    public AllPostsFragment() {

    }

    /**
     * The layout depends on the login flag, and onViewCreated reads the same flag to know which
     * views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        prefs = getActivity().getSharedPreferences("ITIMES_PREF", getActivity().MODE_PRIVATE);
        tracker = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
        adManager = ColombiaAdManager.create(getActivity());
        AppActions.trackEvent(getActivity(), "Home Screen", "all post tab");
        if (prefs.getBoolean("ISLOGGEDIN", false)) {
            View rootView = inflater.inflate(R.layout.all_posts_new_stories, container, false);
            return rootView;
        }else{
            View rootView = inflater.inflate(R.layout.not_login_fragment, container, false);
            return rootView;
        }
    }

    /**
     * Releases the ad manager before the fragment is destroyed; a failure there is printed and
     * does not stop super.onDestroy().
     */
    @Override
    public void onDestroy() {
        try {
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
        if(adapter!=null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try{
            // Any failure during setup is printed, and the screen is left as far as setup got.
            if (prefs.getBoolean("ISLOGGEDIN", false)) {
                try{
                    JSONObject props = new JSONObject();
                    props.put("home screen", "all post tab");
                    tracker.track("home screen", props);
                }catch (Exception e){
                    e.printStackTrace();
                }
                final RecyclerView recyclerView=(RecyclerView)view.findViewById(R.id.dummyfrag_scrollableview);
                newStoriesView=(TextView)view.findViewById(R.id.new_stories);
                // Tapping the new-stories bar reloads page 1 as a refresh, with the progress
                // dialog forced on.
                newStoriesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(AppActions.isNetworkAvailable(getActivity())){
                            new PostsLoadTask(getActivity(), 1, pageSize,"0",recyclerView,true,true).execute();
                        }else{
                            AppActions.showToast(getActivity(), "Network Problem! Please try again.");
                        }
                    }
                });
                swipeRefresh=(SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
                // Pull to refresh reloads page 1 as a refresh without the dialog. The spinner is
                // stopped in onPostExecute, or right here when there is no network.
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if(AppActions.isNetworkAvailable(getActivity())){
                            new PostsLoadTask(getActivity(), 1, pageSize,"0",recyclerView,true,false).execute();
                        }else{
                            AppActions.showToast(getActivity(), "Network Problem! Please try again.");
                            swipeRefresh.setRefreshing(false);
                        }

                    }
                });
                swipeRefresh.setColorSchemeResources(R.color.green);
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.post_seprator, true));
                // The handler belongs to the main thread, where onViewCreated runs, and is used to
                // delay next-page tasks.
                handler = new Handler();
                layoutManager = new LinearLayoutManagerWrapper(getActivity().getBaseContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.VISIBLE);
                noPostFoundView=(TextView)view.findViewById(R.id.no_post_found);

                // Posts already in the shared holder are shown at once, without fetching page 1
                // again.
                final  ArticleListHolder listHolder=ArticleListHolder.getInstance();
                stories = listHolder.getItems();
                if (stories.size() > 0) {
                    adapter = new HomeFeedAdapter(getActivity(), stories, recyclerView, "allpost", adManager);
                    recyclerView.setAdapter(adapter);
                    adapter.setLoadMoreListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            try {
                                if (AppActions.isNetworkAvailable(getActivity())) {
                                    // Paging stops once currentPage reaches getTotalPages(). With
                                    // 3 total pages, page 3 is requested from currentPage 2, and
                                    // after that nothing more is requested.
                                    if (currentPage < listHolder.getTotalPages()) {
                                        // null entry shows the progress row while the next page loads
                                        stories.add(null);
                                        adapter.notifyItemInserted(stories.size() - 1);
                                        // After the progress row is inserted, the page bump and
                                        // the task start run 200 ms later on the handler.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                currentPage++;
                                                new PostsLoadTask(getActivity(), currentPage, pageSize,"0",recyclerView,false,false).execute();
                                            }
                                        }, 200);
                                    }
                                } else
                                    AppActions.showToast(getActivity(), "Network Problem! Please try again.");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                }else{
                    // With nothing held yet, this fetches page 1 and leaves PostsLoadTask to build
                    // the adapter.
                    if (AppActions.isNetworkAvailable(getActivity())) {
                        currentPage=1;
                        new PostsLoadTask(getActivity(), currentPage, pageSize,"0", recyclerView, false, false).execute();
                    }else{
                        // Offline with no posts: showFallback shows the error and builds an
                        // adapter over the empty list.
                        showFallback(recyclerView, Messages.NETWORK_ERROR);
                        AppActions.showToast(getActivity(), "Network Problem! Please try again.");
                    }
                }
            } else {
                try{
                    JSONObject props = new JSONObject();
                    props.put("home screen (pre login)", "home screen (pre login)");
                    tracker.track("home screen (pre login)",props);
                }catch (Exception e){
                    e.printStackTrace();
                }
                TextView loginMsg = (TextView) view.findViewById(R.id.plz_login);
                loginMsg.setTypeface(AppActions.loadTypeface(getActivity(), "Roboto-Regular-webfont.ttf"));
                loginMsg.setText("Login to read personalized stories");
                TextView loginButton = (TextView) view.findViewById(R.id.login);
                loginButton.setTypeface(AppActions.loadTypeface(getActivity(), "Roboto-Regular-webfont.ttf"));
                // Opens the login screen with a fragment flag; this tab shows the feed only once
                // the login preference is set and the view is created again.
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> keyValueList = new HashMap<String, String>();
                        keyValueList.put("fragment", "yes");
                        AppActions.openScreen(getActivity(), LoginOption.class, false, keyValueList, false, 1);
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches one page on a background thread and updates the views on the main thread. refresh
     * marks a reload of page 1 that replaces the list, and showProgress forces the dialog to show.
     */
    private class PostsLoadTask extends AsyncTask<String, Void, Integer> {
        private int pageNumber;
        private int pageSize;
        private RecyclerView recyclerView;
        private String categoryId;
        private Activity activity;
        private boolean refresh=false;
        private boolean showProgress=false;
        public PostsLoadTask(Activity activity, int pageNumber,int pageSize,String categoryId,RecyclerView recyclerView,boolean refresh,boolean showProgress){
            this.activity=activity;
            this.pageNumber = pageNumber;
            this.pageSize=pageSize;
            this.categoryId=categoryId;
            this.recyclerView=recyclerView;
            this.refresh=refresh;
            this.showProgress=showProgress;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // && binds tighter than ||, so the dialog shows for a first non-refresh load or
                // whenever showProgress is set.
                if (!refresh && pageNumber == 1 || showProgress) {
                    getActivity().showDialog(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(final String... params) {
            Integer result;
            try {
                SharedPreferences prefs = activity.getSharedPreferences("ITIMES_PREF", activity.MODE_PRIVATE);
                String loginId=prefs.getString("LOGIN_ID","");
                // Runs off the main thread; any exception becomes -2, which onPostExecute handles
                // like any other failure.
                result= ItimesApi.fetchFollowingInterestPosts(activity, loginId, pageNumber, pageSize, categoryId,refresh);
            } catch (Exception e) {
                e.printStackTrace();
                result = -2;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only result 200 updates the list; every other code, including -2 from
            // doInBackground, shows the network error through showFallback.
            if (result == 200) {
                UserSession session = UserSession.getInstance();
                // Login type 403 takes its own path, which only redraws an existing adapter and
                // never builds one.
                if (session.getLoginType() == 403) {
                    try {
                        final ArticleListHolder listHolder = ArticleListHolder.getInstance();
                        stories = listHolder.getItems();

                        // Without an adapter, this path shows the no-posts view even when posts
                        // arrived.
                        if(stories.size()==0 || adapter==null) {
                            recyclerView.setVisibility(View.GONE);
                            swipeRefresh.setVisibility(View.GONE);
                            noPostFoundView.setVisibility(View.VISIBLE);
                        }else{
                            recyclerView.setVisibility(View.VISIBLE);
                            swipeRefresh.setVisibility(View.VISIBLE);
                            noPostFoundView.setVisibility(View.GONE);
                            // Drops the progress row left by load-more before the redraw.
                            if (stories.get(stories.size()- 1) == null) {
                                stories.remove(stories.size() - 1);
                            }
                            adapter.notifyDataSetChanged();
                            adapter.resetLoadRequested();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Any successful load on this path hides the new-stories bar.
                        if(newStoriesView!=null && newStoriesView.getVisibility()==View.VISIBLE) newStoriesView.setVisibility(View.GONE);
                        // A refresh hands the fresh list to the adapter and restarts paging from
                        // page 1.
                        if (refresh) {
                            try {
                                currentPage=1;
                                ArticleListHolder listHolder = ArticleListHolder.getInstance();
                                stories = listHolder.getItems();
                                adapter.replaceItems(stories);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } else if (pageNumber == 1 && categoryId.equalsIgnoreCase("0") && recyclerView!=null) {
                            final ArticleListHolder listHolder = ArticleListHolder.getInstance();
                            stories = listHolder.getItems();

                            if(stories.size()>0){
                                recyclerView.setVisibility(View.VISIBLE);
                                swipeRefresh.setVisibility(View.VISIBLE);
                                noPostFoundView.setVisibility(View.GONE);
                                adapter = new HomeFeedAdapter(activity, stories, recyclerView,"allpost",adManager);
                                recyclerView.setAdapter(adapter);
                                adapter.setLoadMoreListener(new LoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        try{
                                            if (AppActions.isNetworkAvailable(getActivity())) {
                                                if (currentPage < listHolder.getTotalPages()) {
                                                    // Same paging step as in onViewCreated: append a
                                                    // progress row, then bump the page and fetch 200 ms
                                                    // later.
                                                    stories.add(null);
                                                    adapter.notifyItemInserted(stories.size() - 1);
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            currentPage++;
                                                            new PostsLoadTask(getActivity(), currentPage, pageSize, "0", recyclerView, false,false).execute();
                                                        }
                                                    }, 200);
                                                }
                                            } else
                                                AppActions.showToast(getActivity(), "Network Problem! Please try again.");
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else{
                                recyclerView.setVisibility(View.GONE);
                                swipeRefresh.setVisibility(View.GONE);
                                noPostFoundView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // Any other success is a further page; the adapter redraws the shared
                            // list.
                            final ArticleListHolder listHolder=ArticleListHolder.getInstance();
                            stories = listHolder.getItems();
                            adapter.notifyDataSetChanged();
                            adapter.resetLoadRequested();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // The session is cleared after every successful load, whatever its login type.
                session.clear();
            } else if(result == -1) {
                showFallback(recyclerView,Messages.NETWORK_ERROR);
                AppActions.showToast(activity, "Network Problem! Please try again.");
            } else if(result == -2) {
                showFallback(recyclerView,Messages.NETWORK_ERROR);
                AppActions.showToast(activity, "Network Problem! Please try again.");
            } else if(result == -3) {
                showFallback(recyclerView,Messages.NETWORK_ERROR);
                AppActions.showToast(activity, "Network Problem! Please try again.");
            }else{
                showFallback(recyclerView,Messages.NETWORK_ERROR);
                AppActions.showToast(activity, "Network Problem! Please try again.");
            }

            // Only refresh loads stop the swipe spinner.
            if (refresh && swipeRefresh!=null) {
                swipeRefresh.setRefreshing(false);
            }
            try {
                // Runs after every result; the catch covers a fragment that is no longer attached
                // or a dialog that was never shown.
                getActivity().dismissDialog(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows errorMsg while keeping the list visible, then either rolls back a failed next page or
     * rebuilds the adapter over whatever stories holds.
     */
    private void showFallback(RecyclerView recyclerView, String errorMsg){
        try{
            noPostFoundView.setVisibility(View.VISIBLE);
            noPostFoundView.setText(errorMsg);
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.VISIBLE);
            // A failed next page gives back its progress row and its page number, and the adapter
            // keeps its load-more listener, so scrolling asks for that page again.
            if (stories.size() > 0 && stories.get(stories.size() - 1) == null) {
                stories.remove(stories.size() - 1);
                currentPage--;
                adapter.notifyDataSetChanged();
                adapter.resetLoadRequested();
                return;
            }
            // With no pending progress row, the adapter is rebuilt, for example over an empty list
            // after a failed first load. No load-more listener is set on this adapter.
            adapter = new HomeFeedAdapter(getActivity(), stories, recyclerView, "allpost",adManager);
            recyclerView.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
