/*
 * Shows one content item opened with intent extras, such as from a notification, and gives it
 * sharing, report, like, bookmark and comment actions. onCreate reads the extras into fields, sets
 * the toolbar title and colour from the content type, and starts a DetailLoadTask for page 1. The
 * task fetches data through ItimesApi on a background thread, reads it from singleton holders, and
 * builds share data with buildShareLinks or prepareShareLinks. Its onPostExecute then builds
 * either a paged photo list with load-more or a post view with a like, comment and bookmark bar.
 * The share menu item depends on the share fields that the load sets, so it only has data to work
 * with after a load has finished.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevel.itimes.adapter.DetailAdapter;
import com.ixvevel.itimes.adapter.PhotoAlbumAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.AlbumHolder;
import com.ixvevel.itimes.beans.ArticleContentHolder;
import com.ixvevel.itimes.beans.PhotoAlbumDetail;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.custom.DividerItemDecoration;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;
import com.ixvevel.itimes.util.Messages;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity fields hold state shared by onCreate, the menu handlers and each DetailLoadTask.
 * Several of them are written in doInBackground and read later on the main thread.
 */
public class NotificationDetailsPage extends android.support.v7.app.AppCompatActivity {
    private Toolbar toolbar;
    private android.support.v7.app.ActionBar actionBar;
    private TextView titleView;
    private DetailAdapter detailAdapter;
    private ArticleContentHolder detailData;
    private PhotoAlbumAdapter listAdapter;
    protected Handler handler;
    /**
     * Type code from the content_type extra: 1 blog, 4 photo, 5 discussion, 6 video, 8 poll, 11
     * news. Any other value gets no title, no API path and an empty share type.
     */
    private int contentType = 0;
    /**
     * Set in doInBackground from contentType, for example "video?" for 6. It stays "" for codes
     * outside the handled set.
     */
    private String contentPath = "";
    /**
     * contentId can start empty, for example when content_type is missing. onPostExecute then
     * fills it from the loaded data.
     */
    private String contentId = "", fragmentType = "", seoTitle = "";
    private String shareUrl = "";
    /**
     * The nt_* extras are kept only to build notifParams, which is sent with the non-photo detail
     * fetch.
     */
    private String notifUser = "";
    private String notifTime = "";
    private String notifType = "";
    private String notifParams = "";
    /**
     * True only for photo content (type 4), which gets a solid green toolbar instead of the
     * transparent drawable.
     */
    private boolean useGreenBar = false;
    private String userName = "";
    private String userAvatar = "";
    private LinearLayoutManagerWrapper layoutManager;
    /**
     * Parsed from the "position" extra and passed unchanged to the like, bookmark and comment
     * actions.
     */
    int position = 0;
    /**
     * Read once in onCreate from ITIMES_PREF. The report, like, bookmark and comment handlers
     * check this stored value.
     */
    private boolean isLoggedIn = false;
    private SharedPreferences prefs;
    /**
     * Both stay null until a load with Branch sharing enabled builds them. The share menu item
     * calls generateShortUrl on branchObject.
     */
    private BranchUniversalObject branchObject = null;
    private LinkProperties linkProperties = null;
    /**
     * Shown while a Branch short link is generated and dismissed in both outcomes of the link
     * callback.
     */
    private ProgressDialog shareDialog = null;

    /**
     * Builds share data for photo content from the first album in AlbumHolder. It runs in
     * doInBackground for every page, so each later page rebuilds the links from that page's first
     * album. Any exception is printed and swallowed, which leaves the previous share fields in
     * place.
     */
    private void buildShareLinks(AlbumHolder albumHolder) {
        try {
            SharedPreferences sp = getSharedPreferences("ITIMES_PREF", MODE_PRIVATE);
            // "0" means plain URL sharing, anything else builds a Branch link
            if (sp.getString("ISBRANCHSHARE", "1").equalsIgnoreCase("0")) {
                // With ISBRANCHSHARE "0" only the plain URL is kept. The default "1", or any other
                // value, goes to the Branch branch.
                shareUrl = albumHolder.getAlbums().get(0).getTags();
            } else {
                // Same code-to-type mapping as the title in onCreate. For example, contentType 6
                // gives "video", and an unmapped code sends an empty "type" metadata value.
                String type = "";
                if (contentType == 1) {
                    type = "blog";
                } else if (contentType == 4) {
                    type = "photo";
                } else if (contentType == 5) {
                    type = "discussion";
                } else if (contentType == 6) {
                    type = "video";
                } else if (contentType == 8) {
                    type = "poll";
                } else if (contentType == 11) {
                    type = "news";
                }
                branchObject = new BranchUniversalObject()
                        .setCanonicalIdentifier("itimes")
                        .setTitle(albumHolder.getAlbums().get(0).getCoverUrl())
                        .setContentDescription(albumHolder.getAlbums().get(0).getDate())
                        .setContentImageUrl(albumHolder.getAlbums().get(0).getCategory())
                        .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                        .addContentMetadata("seo_title", albumHolder.getAlbums().get(0).getDescription())
                        .addContentMetadata("$android_deepview", "itimes_deepview_aqab")
                        .addContentMetadata("$ios_deepview", "itimes_deepview_aqab")
                        .addContentMetadata("type", type);
                // The desktop fallback URL is the same value that plain sharing uses as shareUrl.
                linkProperties = new LinkProperties()
                        .setChannel("android")
                        .setFeature("app")
                        .addControlParameter("$desktop_url", albumHolder.getAlbums().get(0).getTags());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-photo counterpart of buildShareLinks. It is called from doInBackground after
     * fetchPostDetail and reads from detailData, so it must run after detailData has been
     * assigned.
     */
    private void prepareShareLinks() {
        try {
            SharedPreferences sp = getSharedPreferences("ITIMES_PREF", MODE_PRIVATE);
            if (sp.getString("ISBRANCHSHARE", "1").equalsIgnoreCase("0")) {
                // Plain sharing uses the post URL directly, so no Branch objects are built in this
                // mode.
                shareUrl = detailData.getUrl();
            } else {
                String type = "";
                if (contentType == 1) {
                    type = "blog";
                } else if (contentType == 4) {
                    type = "photo";
                } else if (contentType == 5) {
                    type = "discussion";
                } else if (contentType == 6) {
                    type = "video";
                } else if (contentType == 8) {
                    type = "poll";
                } else if (contentType == 11) {
                    type = "news";
                }
                // The field order here differs from buildShareLinks: headline, body and cover go
                // into title, description and image URL, and the seoTitle goes into seo_title.
                branchObject = new BranchUniversalObject()
                        .setCanonicalIdentifier("itimes")
                        .setTitle(detailData.getHeadline())
                        .setContentDescription(detailData.getBody())
                        .setContentImageUrl(detailData.getCover())
                        .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                        .addContentMetadata("seo_title", detailData.getSeoTitle())
                        .addContentMetadata("$android_deepview", "itimes_deepview_aqab")
                        .addContentMetadata("$ios_deepview", "itimes_deepview_aqab")
                        .addContentMetadata("type", type);
                // The post URL serves both as the Branch desktop fallback and as shareUrl.
                linkProperties = new LinkProperties()
                        .setChannel("android")
                        .setFeature("app")
                        .addControlParameter("$desktop_url", detailData.getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the comment count shown in the adapter and the bottom bar when a result with request
     * code 1 carries a "commentsCounts" extra. Results without data or with other codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            try {
                if (data.hasExtra("commentsCounts")) {
                    // Defaults to 0 when the extra is not a long, so the label would then read
                    // "COMMENT (0)".
                    long commentsCounts = data.getLongExtra("commentsCounts", 0);
                    detailData.setCommentCount(commentsCounts);
                    detailAdapter.refresh();
                    ((TextView) findViewById(R.id.comment))
                            .setText("COMMENT (" + detailData.getCommentCount() + ")");
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The slide-out transition is set after super so that it applies to the finish that super
        // starts.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try block, so an exception in any step skips the remaining steps,
        // including the start of the load task.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.notification_details);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            titleView = (TextView) findViewById(R.id.toolbar_title);
            titleView.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));
            Bundle bundle = getIntent().getExtras();
            prefs = getSharedPreferences("ITIMES_PREF", MODE_PRIVATE);
            // ISLOGGEDIN defaults to false, so with no stored flag the user is treated as logged
            // out.
            isLoggedIn = prefs.getBoolean("ISLOGGEDIN", false);
            if (bundle != null && bundle.containsKey("content_type")) {
                // content_type arrives as a string. A non-numeric value throws here into the outer
                // catch, and no load task is started.
                contentType = Integer.parseInt(bundle.getString("content_type"));
                contentId = bundle.getString("content_id");
            }
            if (bundle != null && bundle.containsKey("typeOfFragment")) {
                fragmentType = bundle.getString("typeOfFragment");
            }
            if (bundle != null && bundle.containsKey("typeOfFragment")) {
                fragmentType = bundle.getString("typeOfFragment");
            }

            if (bundle != null && bundle.containsKey("seo_title")) {
                seoTitle = bundle.getString("seo_title");
            }

            // A non-numeric "position" string also throws into the outer catch, which skips the
            // load.
            if (bundle != null && bundle.containsKey("position")) {
                position = Integer.parseInt(bundle.getString("position"));
            }
            if (bundle != null && bundle.containsKey("nt_user")) {
                notifUser = bundle.getString("nt_user");
                notifTime = bundle.getString("nt_time");
                notifType = bundle.getString("nt_type");
                // contentId must already be read, since it is embedded here. For example, nt_user
                // "u", nt_time "t", content_id "42" and nt_type "3" give
                // "&nt_user=u&nt_time=t&nt_content=42&nt_type=3".
                notifParams = "&nt_user=" + notifUser + "&nt_time=" + notifTime
                        + "&nt_content=" + contentId + "&nt_type=" + notifType;
            } else {
                notifParams = "";
            }
            // Created on the main thread, so the delayed load-more runnables posted to it run on
            // the main thread.
            handler = new Handler();
            useGreenBar = false;
            // Only type 4 sets useGreenBar to true. Every other branch, and any unmapped code,
            // leaves it false.
            if (contentType == 1) {
                titleView.setText("Blog");
                useGreenBar = false;
            } else if (contentType == 4) {
                titleView.setText("Photo");
                useGreenBar = true;
            } else if (contentType == 5) {
                titleView.setText("Discussion");
                useGreenBar = false;
            } else if (contentType == 6) {
                titleView.setText("Video");
                useGreenBar = false;
            } else if (contentType == 8) {
                titleView.setText("Poll");
                useGreenBar = false;
            } else if (contentType == 11) {
                titleView.setText("News");
                useGreenBar = false;
            }
            if (useGreenBar) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.green));
            } else {
                toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
            }
            // The load always starts at page 1. Later pages are started only from the photo list's
            // load-more listener.
            new DetailLoadTask(this, 1).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated after invalidateOptionsMenu too, which onPostExecute calls once contentId is
        // known.
        getMenuInflater().inflate(R.menu.detail_menu, menu);
        return true;
    }

    /**
     * Returns true for the three handled items. Anything else is passed to the superclass, whose
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaves with the same slide transition that onBackPressed uses.
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                break;
            case R.id.action_share:
                try {
                    SharedPreferences sp = getSharedPreferences("ITIMES_PREF",
                            MODE_PRIVATE);
                    // Plain mode shares shareUrl as it is. It stays "" if no load has set it.
                    if (sp.getString("ISBRANCHSHARE", "1").equalsIgnoreCase("0")) {
                        AppActions.shareToApps(this, "Share", shareUrl);
                    } else {
                        // The dialog is not cancelable, so only the link callback can dismiss it.
                        shareDialog = new ProgressDialog(this, R.style.MyTheme);
                        shareDialog.setCancelable(false);
                        shareDialog
                                .setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                        shareDialog.show();
                        // Link creation is asynchronous. The dialog stays up until onLinkCreate
                        // runs, which then dismisses it and either shares the URL or shows an
                        // error toast.
                        branchObject.generateShortUrl(this, linkProperties,
                                new Branch.BranchLinkCreateListener() {
                                    @Override
                                    public void onLinkCreate(String url, BranchError error) {
                                        if (error == null) {
                                            try {
                                                if (shareDialog.isShowing()) {
                                                    shareDialog.dismiss();
                                                }
                                            } catch (IllegalArgumentException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            AppActions.shareToApps(NotificationDetailsPage.this, "Share", url);
                                        } else {
                                            try {
                                                if (shareDialog.isShowing()) {
                                                    shareDialog.dismiss();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            AppActions.showToast(NotificationDetailsPage.this, "Something went wrong. Please try again.");
                                        }
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.reportAbuse:
                // Logged-out users get a toast and the login screen. Logged-in users reach
                // ReportAbuse only when the network is available.
                if (!isLoggedIn) {
                    AppActions.showToast(NotificationDetailsPage.this, Messages.loginToReport);
                    AppActions.openScreen(NotificationDetailsPage.this, LoginOption.class, false, null, false, 3);
                } else if (AppActions.isNetworkAvailable(NotificationDetailsPage.this)) {
                    // ReportAbuse receives the content id together with key "report_id" and type
                    // "content".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("content_id", contentId);
                    map.put("key", "report_id");
                    map.put("type", "content");
                    AppActions.openScreen(NotificationDetailsPage.this,
                            ReportAbuse.class, false, map, false, 1);
                } else {
                    AppActions.showToast(NotificationDetailsPage.this, "Network Problem! Please try again.");
                }
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

    /**
     * Loads one page of content. Page 1 builds the screen, and photo content can chain further
     * pages through the load-more listener. The constructor takes the page number, and the varargs
     * params are unused.
     */
    class DetailLoadTask extends AsyncTask<String, String, Integer> {
        private ProgressDialog progressDialog;
        private Activity activity;
        /**
         * The load-more listener created by the page-1 task increments this field. That makes it
         * the page counter for every later page.
         */
        int pageIndex;
        /**
         * Holds the albums this page fetched. The photo branch of onPostExecute appends them to
         * the shown list on later pages.
         */
        private ArrayList<PhotoAlbumDetail> slides = new ArrayList<PhotoAlbumDetail>();

        public DetailLoadTask(Activity activty, int pageIndex) {
            this.activity = activty;
            this.pageIndex = pageIndex;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // && binds tighter than ||, so the test reads (notifType is neither "3" nor "4"
                // and seoTitle is empty) or (page 1 of a deeplink). For example, notifType "3"
                // with fragmentType "deeplink" shows the spinner on page 1 only.
                if (!(notifType.equalsIgnoreCase("3") ||
                        notifType.equalsIgnoreCase("4")) && seoTitle.equalsIgnoreCase("") || pageIndex == 1 && fragmentType.equalsIgnoreCase("deeplink")) {
                    progressDialog = new ProgressDialog(activity,
                            R.style.MyTheme);
                    progressDialog.setCancelable(false);
                    progressDialog
                            .setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            // -2 is the failure status, and it is also returned after any exception. onPostExecute
            // acts only on 200.
            Integer status = -2;
            try {
                if (contentType == 1) {
                    contentPath = "blog?";
                } else if (contentType == 4) {
                    contentPath = "photo?";
                } else if (contentType == 5) {
                    contentPath = "discussion?";
                } else if (contentType == 6) {
                    contentPath = "video?";
                } else if (contentType == 8) {
                    contentPath = "poll?";
                } else if (contentType == 11) {
                    contentPath = "news?";
                }
                // Photo content is paged through fetchSlides. Every other type uses a single
                // fetchPostDetail call.
                if (contentType == 4) {

                    SharedPreferences prefs1 = activity.getSharedPreferences(
                            "ITIMES_PREF", 0);
                    // LOGIN_ID defaults to "" when nothing is stored.
                    String iId = prefs1.getString("LOGIN_ID", "");
                    // The fetch fills the AlbumHolder and ArticleContentHolder singletons, and the
                    // lines below read the results back from them.
                    status = ItimesApi.fetchSlides(activity, iId, contentId, pageIndex,
                            "", seoTitle);
                    detailData = ArticleContentHolder.getInstance();
                    AlbumHolder albumHolder = AlbumHolder.getInstance();
                    // The album title and album URL become the user name and avatar passed to
                    // PhotoAlbumAdapter on page 1.
                    userName = albumHolder.getAlbumTitle();
                    userAvatar = albumHolder.getAlbumUrl();
                    ArrayList<PhotoAlbumDetail> array = detailData.getAlbums();
                    // drop the trailing loading placeholder before appending the first page; a
                    // later page goes into the list the adapter shows on the main thread, in
                    // onPostExecute
                    if (pageIndex == 1 && array != null && array.size() > 0) {
                        if (array.get(array.size() - 1) == null) {
                            array.remove(array.size() - 1);
                        }
                    }
                    // The first album is read first here, so an empty album list throws inside
                    // this inner try. buildShareLinks is then skipped without failing the load.
                    try {
                        shareUrl = albumHolder.getAlbums().get(0).getTags();
                        buildShareLinks(albumHolder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The first page is appended to the album list held by the ArticleContentHolder
                    // singleton. AlbumHolder is reset afterwards so the next page does not carry
                    // over this page's albums.
                    slides = albumHolder.getAlbums();
                    if (pageIndex == 1)
                        array.addAll(slides);
                    detailData.setAlbums(array);
                    AlbumHolder.reset();
                } else {
                    // Non-photo content is fetched in one call with the notification parameters
                    // and the SEO title.
                    SharedPreferences prefs1 = activity.getSharedPreferences(
                            "ITIMES_PREF", 0);
                    String iId = prefs1.getString("LOGIN_ID", "");
                    status = ItimesApi.fetchPostDetail(activity, contentId,
                            contentPath, iId, notifParams, seoTitle);
                    // detailData keeps the reference taken before ArticleContentHolder.reset() is
                    // called. The menu, onActivityResult and the bar listeners use this reference.
                    detailData = ArticleContentHolder.getInstance();
                    shareUrl = detailData.getUrl();
                    prepareShareLinks();
                    ArticleContentHolder.reset();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                status = -2;
            } catch (Exception e) {
                e.printStackTrace();
                status = -2;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread. It first dismisses the spinner, then builds the UI only for
            // a 200 result.
            super.onPostExecute(result);
            // The same expression as in onPreExecute, so the dismiss is attempted exactly when the
            // spinner was meant to be shown.
            if (!(notifType.equalsIgnoreCase("3") ||
                    notifType.equalsIgnoreCase("4")) && seoTitle.equalsIgnoreCase("") || pageIndex == 1 && fragmentType.equalsIgnoreCase("deeplink")) {
                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (result == 200) {
                    UserSession userSession = UserSession.getInstance();
                    // A login type of 403 shows the session's email value as a toast and closes
                    // the screen. That path skips userSession.clear().
                    if (userSession.getLoginType() == 403) {
                        AppActions.showToast(activity, userSession.getUserEmail());
                        finish();
                        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                    } else {
                        final RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.bottomRelative);
                        if (contentType == 4) {
                            try {
                                // Without an id from the extras, the first album's title becomes
                                // contentId. invalidateOptionsMenu then rebuilds the menu.
                                if (contentId.equalsIgnoreCase("")) {
                                    contentId = detailData.getAlbums().get(0).getTitle();
                                    invalidateOptionsMenu();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (pageIndex == 1) {
                                    // Photo content has no like or comment bar, so the bottom
                                    // layout is collapsed to 0x0 and hidden.
                                    bottomLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(0, 0));
                                    bottomLayout.setVisibility(View.GONE);
                                    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
                                    recyclerView
                                            .addItemDecoration(new DividerItemDecoration(
                                                    activity, R.drawable.post_seprator, true));
                                    layoutManager = new LinearLayoutManagerWrapper(
                                            activity);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setHasFixedSize(true);
                                    // The adapter is built once, on page 1. Later pages change
                                    // detailData.getAlbums() and tell this adapter through notify
                                    // calls.
                                    listAdapter = new PhotoAlbumAdapter(
                                            activity, detailData.getAlbums(),
                                            recyclerView, userName, userAvatar, detailData.getContentId(), 0);
                                    recyclerView.setAdapter(listAdapter);
                                    // The listener belongs to the page-1 task, so each pageIndex
                                    // read and write inside it uses that task's field.
                                    listAdapter.setLoadMoreListener(new LoadMoreListener() {
                                        @Override
                                        public void onLoadMore() {
                                            try {
                                                // Pages keep loading while the counter is below
                                                // getPosition() of the first album. For example,
                                                // with a value of 3, pages 2 and 3 load, and at 3
                                                // the test fails.
                                                if (pageIndex < detailData.getAlbums().get(0).getPosition()) {
                                                    // A null entry is appended as the loading row. The
                                                    // next page's onPostExecute removes a trailing null
                                                    // before adding the new page, so at most one
                                                    // placeholder sits at the end, at adapter row size (row 0 is the header).
                                                    detailData.getAlbums().add(null);
                                                    listAdapter.notifyItemInserted(detailData.getAlbums().size());
                                                    // The next task starts 200 ms after the placeholder
                                                    // row is inserted, and the counter is advanced only
                                                    // inside the runnable.
                                                    handler.postDelayed(new Runnable() {
                                                        public void run() {
                                                            pageIndex = pageIndex + 1;
                                                            new DetailLoadTask(NotificationDetailsPage.this, pageIndex).execute();
                                                        }
                                                    }, 200);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } else {
                                    // On later pages the trailing loading placeholder is dropped and
                                    // the page appended, and the adapter is told of both (adapter
                                    // row n shows album n - 1).
                                    ArrayList<PhotoAlbumDetail> albums = detailData.getAlbums();
                                    // Example: 10 albums plus the null placeholder make size 11.
                                    // After removal the size is 10, so adapter row 11 is removed,
                                    // because the header takes row 0.
                                    if (albums.size() > 0 && albums.get(albums.size() - 1) == null) {
                                        albums.remove(albums.size() - 1);
                                        listAdapter.notifyItemRemoved(albums.size() + 1);
                                    }
                                    albums.addAll(slides);
                                    // Continuing the example, adding 5 slides gives size 15. The
                                    // start row is 15 + 1 - 5 = 11, and count 5 covers rows 11 to
                                    // 15, which are list indices 10 to 14.
                                    listAdapter.notifyItemRangeInserted(albums.size() + 1 - slides.size(), slides.size());
                                    listAdapter.resetLoading();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            // Non-photo content takes contentId from the loaded post when no id
                            // came with the extras. It then rebuilds the menu for that id.
                            if (contentId.equalsIgnoreCase("")) {
                                contentId = detailData.getContentId();
                                invalidateOptionsMenu();
                            }
                            bottomLayout.setVisibility(View.VISIBLE);
                            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
                            // The adapter is given the whole detailData object. onActivityResult
                            // later changes its comment count and calls refresh().
                            detailAdapter = new DetailAdapter(activity, detailData,
                                    1, contentType, "allpost", null);
                            recyclerView.setAdapter(detailAdapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(
                                    activity));
                            RelativeLayout likeLayout = (RelativeLayout) findViewById(R.id.likeLayout);
                            RelativeLayout commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
                            final RelativeLayout bookmarkLayout = (RelativeLayout) findViewById(R.id.bookmarkLayout);
                            TextView likeText = (TextView) findViewById(R.id.like);
                            // The counts come from the loaded post. The comment label is rewritten
                            // in onActivityResult when a new count arrives.
                            likeText.setText("LIKE (" + detailData.getLikeCount() + ")");
                            ((TextView) findViewById(R.id.comment)).setText("COMMENT (" + detailData.getCommentCount() + ")");
                            // A liked of "1" marks the post as already liked, and a bookmarkStatus
                            // of "1" marks it as bookmarked. They choose the red or green icon and
                            // text color.
                            if (detailData.getLiked().equalsIgnoreCase("1")) {
                                likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
                                likeText.setTextColor(getResources().getColor(R.color.red));
                            } else {
                                likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
                                likeText.setTextColor(getResources().getColor(R.color.green));
                            }
                            if (detailData.getBookmarkStatus().equalsIgnoreCase("1")) {
                                bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
                                ((TextView) bookmarkLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.red));
                            } else {
                                bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_green);
                                ((TextView) bookmarkLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.green));
                            }
                            // Like, bookmark and comment all check the isLoggedIn value read in
                            // onCreate. Logged-out users are sent to LoginOption instead.
                            likeLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {

                                        // Only a liked value of "0" acts. "1", or any other value,
                                        // makes the tap do nothing in this listener.
                                        if (detailData.getLiked().equalsIgnoreCase("0")) {
                                            if (!isLoggedIn) {
                                                AppActions.showToast(activity, Messages.loginToLike);
                                                AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
                                            } else {
                                                AppActions.likePost(activity, detailData.getContentId(), v, position, fragmentType);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // The bookmark layout itself is passed to the bookmark actions,
                            // together with position and fragmentType.
                            bookmarkLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (!isLoggedIn) {
                                            AppActions.showToast(activity, Messages.loginToBookmark);
                                            AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
                                        } else {
                                            // The bookmark state in BookmarkCache takes precedence
                                            // over the server's bookmarkStatus, because it reflects
                                            // toggles made since the page loaded.
                                            if (BookmarkCache.bookmarkStatus.containsKey(detailData.getContentId())) {
                                                if (BookmarkCache.bookmarkStatus.get(detailData.getContentId()).equalsIgnoreCase("1")) {
                                                    AppActions.unbookmarkPost(activity, detailData.getContentId(),
                                                            bookmarkLayout, position, fragmentType, null, null);
                                                } else {
                                                    AppActions.bookmarkPost(activity, detailData.getContentId(), bookmarkLayout, position, fragmentType);
                                                }
                                            } else if (detailData.getBookmarkStatus().equalsIgnoreCase("0")) {
                                                // With no cached state, a server status of "0"
                                                // bookmarks. Any other value unbookmarks.
                                                AppActions.bookmarkPost(activity, detailData.getContentId(), bookmarkLayout, position, fragmentType);
                                            } else {
                                                AppActions.unbookmarkPost(activity, detailData.getContentId(),
                                                        bookmarkLayout, position, fragmentType, null, null);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Comments open only when the user is logged in and the network is
                            // available. The dialog receives the current count, the id, the
                            // position and the fragment type as strings.
                            commentLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (!isLoggedIn) {
                                            AppActions.showToast(activity, Messages.loginToComment);
                                            AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
                                        } else if (AppActions.isNetworkAvailable(activity)) {
                                            // StoryCache is cleared before the comment dialog
                                            // opens.
                                            StoryCache.getInstance().clear();
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("isSoftKeyOpen", "true");
                                            map.put("commentsCounts", "" + detailData.getCommentCount());
                                            map.put("content_id", detailData.getContentId());
                                            map.put("position", "" + position);
                                            map.put("typeOfFragment", fragmentType);
                                            AppActions.openScreenForResult(activity,
                                                    CommentActivityDialog.class, false,
                                                    map, false, 3);
                                        } else {
                                            AppActions.showToast(activity, "Network Problem! Please try again.");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // Cleared after every successful non-403 load. The 403 path above returns
                        // without clearing.
                        userSession.clear();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
