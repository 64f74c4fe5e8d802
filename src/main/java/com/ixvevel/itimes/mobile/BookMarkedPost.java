/*
 * Shows the signed-in user's bookmarked posts as a paged list, or a login prompt when the stored
 * login flag is false. onCreate prepares the list and starts LoadBookmarksTask for offset 0. The
 * task calls ItimesApi on a background thread and then reads the rows from the ReviewCache
 * singleton. The first page builds the adapter and its listeners; the load-more listener queues
 * later tasks whose offset comes from the cache's loaded count. The activity and its tasks share
 * the bookmarks list, the adapter, the handler and the empty-state view.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.adapter.BookmarkAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.ReviewCache;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.custom.DividerItemDecoration;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.util.AppActions;

import java.util.ArrayList;

public class BookMarkedPost extends AppCompatActivity {

    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView titleView;
    private LinearLayoutManagerWrapper layoutManager;
    private BookmarkAdapter adapter;
    private TextView noPostView;
    private SharedPreferences prefs;
    /**
     * After a successful load this points at the list returned by ReviewCache.getReviews(), and
     * the adapter is built over it, so appends here go through that list.
     */
    private ArrayList<ArticleItem> bookmarks = new ArrayList<ArticleItem>();
    private Handler handler;
    /**
     * Offset of the page most recently requested: 0 for the first load, then whatever
     * cache.getLoaded() returned when more rows were asked for.
     */
    private int page = 0;
    /**
     * Set to the freshly reset cache in onCreate; the task looks up the singleton again for
     * itself.
     */
    private ReviewCache store = null;
    private MixpanelAPI mixpanel;

    /**
     * Uses the same right-slide transition as the toolbar's home button, so both ways out look
     * alike.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Raw AsyncTask whose background result is the Integer status from ItimesApi.fetchBookmarks;
     * the rows themselves are read from ReviewCache once it finishes.
     */
    private class LoadBookmarksTask extends AsyncTask {

        private ProgressDialog progressDialog;
        private Activity activity;
        /**
         * Zero means first page: only then is a progress dialog shown and the adapter created.
         */
        private int offset;
        private int limit;
        private RecyclerView recyclerView;

        public LoadBookmarksTask(Activity activity, int offset, int limit, RecyclerView recyclerView) {
            this.activity = activity;
            this.offset = offset;
            this.limit = limit;
            this.recyclerView = recyclerView;
        }


        /**
         * Runs on the background thread; the login id comes from the same private preferences file
         * the activity reads, defaulting to an empty string.
         */
        protected Integer fetchPage(String... params) {
            String loginid = activity.getSharedPreferences("ITIMES_PREF", activity.MODE_PRIVATE).getString("LOGIN_ID", "");
            return ItimesApi.fetchBookmarks(activity, loginid, offset, limit);
        }


        protected void showResult(Integer result) {

            super.onPostExecute(result);
            // The dialog is dismissed before the status is handled, so it closes on both success
            // and error.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == 200) {
                UserSession userSession = UserSession.getInstance();
                try {
                    // A login type of 403 is treated as nothing to show, even though the request
                    // returned 200.
                    if (userSession.getLoginType() == 403) {
                        recyclerView.setVisibility(View.GONE);
                        noPostView.setVisibility(View.VISIBLE);

                    } else {
                        // The first page builds the list UI. A later page, which only grows the
                        // existing adapter, takes the else branch.
                        if (offset==0 && recyclerView!=null){
                            final ReviewCache cache = ReviewCache.getInstance();
                            bookmarks = cache.getReviews();
                            // An empty cache after the first load shows the no-bookmarks text
                            // instead of the list.
                            if (bookmarks.size() > 0) {
                                recyclerView.addItemDecoration(new DividerItemDecoration(BookMarkedPost.this, R.drawable.post_seprator, true));
                                recyclerView.setVisibility(View.VISIBLE);
                                noPostView.setVisibility(View.GONE);
                                adapter = new BookmarkAdapter(activity, bookmarks, recyclerView,"bookmark",mixpanel);
                                recyclerView.setAdapter(adapter);
                                // When the adapter reports position 0, the empty message replaces
                                // the list; any other value shows the list again.
                                adapter.setPositionListener(new BookmarkAdapter.PositionListener() {
                                    @Override
                                    public void onPositionChanged(int position) {
                                        if (position == 0) {
                                            recyclerView.setVisibility(View.GONE);
                                            noPostView.setVisibility(View.VISIBLE);
                                        } else {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            noPostView.setVisibility(View.GONE);
                                        }
                                    }
                                });

                                // Asks for the next page only while the cache holds fewer rows
                                // than its total, e.g. 20 of 45. A null entry is appended as the
                                // loading row before the request.
                                adapter.setLoadMoreListener(new LoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        try{
                                            if(cache.getReviews().size() < cache.getTotal()) {
                                                bookmarks.add(null);
                                                adapter.notifyItemInserted(bookmarks.size() - 1);
                                                // The Handler was created on the main thread in
                                                // onCreate, so the new task is started from the UI
                                                // thread, 200 ms after the loading row is announced.
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The next offset is the cache's loaded count, not
                                                        // page plus 20, so it follows whatever the cache
                                                        // reports.
                                                        page = cache.getLoaded();
                                                        new LoadBookmarksTask(BookMarkedPost.this, page, 20,recyclerView).execute(new String[0]);
                                                    }
                                                }, 200);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noPostView.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            final ReviewCache cache = ReviewCache.getInstance();
                            bookmarks = cache.getReviews();
                            // The page took the place of the loading row at offset; the adapter
                            // is told of both.
                            adapter.notifyItemRemoved(offset);
                            // Example: offset 20 with 40 rows now cached announces 20 new rows
                            // starting at index 20.
                            adapter.notifyItemRangeInserted(offset, bookmarks.size() - offset);
                            // Clears the adapter's loading state so a later scroll can trigger
                            // onLoadMore again.
                            adapter.resetLoadingMore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after every 200 result, whichever branch above was taken.
                userSession.clear();
            } else if (result == -1) {
                AppActions.showToast(activity, "Network Problem! Please try again.");
            } else if (result == -2) {
                AppActions.showToast(activity, "Network Problem! Please try again.");
            } else if (result == -3) {
                AppActions.showToast(activity, "Network Problem! Please try again.");
            } else {
                AppActions.showToast(activity, "Network Problem! Please try again.");
            }
        }

        /**
         * Both execute calls pass new String[0], so the varargs array is that String[] itself and
         * this cast succeeds.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return this.fetchPage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            this.showResult((Integer) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Later pages show the null loading row in the list instead of a dialog.
            if (offset==0) {
                try {
                    progressDialog = new ProgressDialog(activity, R.style.MyTheme);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
            AppActions.trackEvent(this, "Screens", "Bookmark screen");
            prefs = getSharedPreferences("ITIMES_PREF", MODE_PRIVATE);
            // The layout depends on the login flag. Both layouts must hold the toolbar views
            // looked up right after this.
            if (prefs.getBoolean("ISLOGGEDIN", false))
                setContentView(R.layout.bookmarked_post);
            else
                setContentView(R.layout.not_login_fragment);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            titleView = (TextView) findViewById(R.id.toolbar_title);
            titleView.setTypeface(AppActions.loadTypeface(this,"Roboto-Light-webfont.ttf" ));
            titleView.setText("Bookmarked Posts");
            toolbar.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            // Views that exist only in the logged-in layout are looked up here. In the other
            // branch handler, noPostView and the adapter stay null.
            if (prefs.getBoolean("ISLOGGEDIN", false)) {
                noPostView = (TextView) findViewById(R.id.no_post_found);
                noPostView.setText(getResources().getString(R.string.no_bookmark_found));
                noPostView.setTypeface(AppActions.loadTypeface(this,"Roboto-Light-webfont.ttf" ));
                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dummyfrag_scrollableview);
                handler = new Handler();
                layoutManager = new LinearLayoutManagerWrapper(this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setHasFixedSize(true);
                recyclerView.setVisibility(View.VISIBLE);
                // The cache is emptied before the first request, so rows from an earlier visit are
                // not shown or counted toward the next offset.
                ReviewCache.reset();
                store = ReviewCache.getInstance();
                bookmarks = store.getReviews();
                new LoadBookmarksTask(this, page, 20,recyclerView).execute(new String[0]);
            } else {
                // Logged-out path: no request is made, and the login link opens LoginOption.
                TextView plzLogin = (TextView) findViewById(R.id.plz_login);
                plzLogin.setTypeface(AppActions.loadTypeface(this,"Roboto-Regular-webfont.ttf" ));
                plzLogin.setText("Please login or register to view \nyour bookmarked posts");
                TextView login = (TextView) findViewById(R.id.login);
                login.setTypeface(AppActions.loadTypeface(this,"Roboto-Regular-webfont.ttf" ));
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppActions.openScreen(BookMarkedPost.this, LoginOption.class, false, null, false, 3);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    /**
     * Flushes queued Mixpanel events before the screen goes away. A failure is only logged so that
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            mixpanel.flush();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // The toolbar's up arrow closes the screen with the same animation as the back key.
            case android.R.id.home: {
                this.finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Redraws every row from the current list when the screen comes back. The adapter is null
     * until the first page has loaded, and always when logged out.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
