/*
 * Shows a photo album as swipeable slides, with a photo counter in the toolbar and like, comment,
 * bookmark, report and share actions for the photo on screen. The album either arrives in the
 * launching intent or is fetched in pages by PhotoAlbumFetchTask. Both paths fill the static
 * albumList and photoCount, which the pager adapter and every bind task read. Each page the
 * adapter creates starts a PhotoSlideBindTask, which finds its photo in albumList on a background
 * thread, fetching more pages when needed, and then fills the page's views on the main thread.
 * Page changes update shareUrl, currentContentId and the share-link objects, which the options
 * menu handlers read later.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.AlbumHolder;
import com.ixvevel.itimes.beans.PhotoAlbumDetail;
import com.ixvevel.itimes.beans.StoryCache;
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

import org.json.JSONObject;

public class PhotoSlideViewPager extends AppCompatActivity {
    /**
     * Static, so this list is shared by every instance of the screen and by the inner tasks. It
     * grows as pages are fetched, and onBackPressed clears it and sets it to null.
     */
    public static ArrayList<PhotoAlbumDetail> albumList;
    /**
     * Total photo count, taken from the first item's getTotal. The adapter reports it as its page
     * count, so the pager can offer slides that albumList does not hold yet.
     */
    private static int photoCount = 0;
    private MixpanelAPI mixpanel;
    private ViewPager pager;

    private TextView toolbarTitle;
    private ActionBar actionBar;
    private PhotoSlidePagerAdapter pagerAdapter;
    private Toolbar toolbar;
    /**
     * Album id from the intent, sent with every page fetch. When it is empty, showAlbum fills it
     * from the first loaded item.
     */
    private String contentId = "";
    /**
     * Id of the photo on screen, sent as content_id with report-abuse requests. It changes on each
     * page change.
     */
    private String currentContentId = "";
    private boolean loggedIn = false;
    private String typeOfFragment = "";
    /**
     * Link used when the plain sharing mode is chosen; it holds the current item's getTags value.
     */
    private String shareUrl = "";
    private String seoTitle = "";
    private String ntUser = "";
    private String ntTime = "";
    private String ntType = "";
    /**
     * Extra query text built from the nt_ extras in onCreate. Only the first-page fetch in
     * PhotoAlbumFetchTask sends it; fetches made by bind tasks pass an empty string.
     */
    private String ntQuery = "";

    private int startPosition = 0;
    /**
     * Page number for the next request. onCreate derives it from the list size, and each fetch by
     * either task increments it.
     */
    private int nextPage = 1;
    /**
     * Built by prepareShareLinks for the current slide and used to generate a short link when
     * sharing. It stays null until the first build.
     */
    private BranchUniversalObject branchObject = null;
    private LinkProperties linkProperties = null;
    private int currentPosition = 0;
    /**
     * Limits the network-error toast to one until a slide binds or an album page loads
     * successfully again.
     */
    private boolean showNetworkError = true;
    /**
     * Shown while a short share link is generated. The link callback dismisses it on both
     * outcomes, and so does the error path in onOptionsItemSelected.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Reads the ISBRANCHSHARE preference (default "1") to choose the share mode for the slide at
     * the given index. With "0" it only stores the item's getTags value in shareUrl, leaving
     * branchObject and linkProperties as they were. Any other value rebuilds both objects from
     * that item, so they describe the slide most recently passed in. An index outside albumList
     * throws, and the exception is printed and ignored.
     */
    private void prepareShareLinks(int postion) {
        try {
            SharedPreferences settings = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
            String isBrachShare = settings.getString("ISBRANCHSHARE", "1");
            if (isBrachShare.equalsIgnoreCase("0")) {
                shareUrl = albumList.get(postion).getTags();
                return;
            }
            // The item's getCoverUrl, getDate and getCategory values become the link's title,
            // description and image, and getDescription is stored as seo_title metadata.
            this.branchObject = new BranchUniversalObject().setCanonicalIdentifier("itimes").setTitle(albumList.get(postion).getCoverUrl()).setContentDescription(albumList.get(postion).getDate()).setContentImageUrl(albumList.get(postion).getCategory())
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).addContentMetadata("seo_title", albumList.get(postion).getDescription()).addContentMetadata("$android_deepview", "itimes_deepview_aqab")
                    .addContentMetadata("$ios_deepview", "itimes_deepview_aqab").addContentMetadata("type", "photo");
            // Desktop visitors of the short link are sent to the item's getTags value, the same
            // value plain sharing uses.
            this.linkProperties = new LinkProperties().setChannel("android").setFeature("app").addControlParameter("$desktop_url", albumList.get(postion).getTags());

        } catch (Exception e) {
            ((Throwable) e).printStackTrace();
        }
    }

    /**
     * Only the back key reaches this clean-up; the toolbar home button calls finish and leaves
     * albumList in place. Any bind task still loading a photo after this gets a
     * NullPointerException, which loadPhoto catches before returning null.
     */
    public void onBackPressed() {
        super.onBackPressed();
        try {
            albumList.clear();
            albumList = null;
        } catch (Exception e) {
            ((Throwable) e).printStackTrace();
        }
    }

    /**
     * Sets up the toolbar and reads the intent extras, then takes one of two paths. With a
     * photoAlbumList extra, the pager is built at once from that list. Without it, albumList
     * starts empty and PhotoAlbumFetchTask loads the first page and builds the pager in showAlbum.
     * Any exception is printed and ends setup at the point where it was thrown.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
            setContentView(R.layout.details_page);

            SharedPreferences settings = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
            // Read here and again in onResume. The like, comment, bookmark and report handlers
            // check it before acting.
            loggedIn = settings.getBoolean("ISLOGGEDIN", false);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            toolbarTitle.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));

            Bundle bundle = getIntent().getExtras();

            if (bundle != null && bundle.containsKey("content_id")) {
                contentId = bundle.getString("content_id");
            }
            if (bundle != null && bundle.containsKey("position")) {
                // The position extra is a decimal string. A missing key leaves startPosition at 0.
                // A non-numeric value throws NumberFormatException, which the final catch takes,
                // skipping the rest of setup.
                startPosition = Integer.parseInt(bundle.getString("position"));
            }
            if (bundle != null && bundle.containsKey("typeOfFragment")) {
                typeOfFragment = bundle.getString("typeOfFragment");
            }
            if (bundle != null && bundle.containsKey("seo_title")) {
                seoTitle = bundle.getString("seo_title");
            }

            // Tracks the selected page, starting from the slide opened first.
            currentPosition = startPosition;

            // The suffix is built only when nt_user is present. nt_time and nt_type are read
            // without their own key checks.
            if (bundle != null && bundle.containsKey("nt_user")) {
                ntUser = bundle.getString("nt_user");
                ntTime = bundle.getString("nt_time");
                ntType = bundle.getString("nt_type");
                // content id has already been set previously in this function
                ntQuery = "&nt_user=" + ntUser + "&nt_time=" + ntTime + "&nt_content=" + contentId + "&nt_type=" + ntType;
            } else {
                ntQuery = "";
            }

            if (bundle != null && bundle.containsKey("photoAlbumList")) {
                AppActions.trackEvent(this, "Post detail screen", "photo slide");

                // The list from the serializable extra becomes the shared static albumList.
                albumList = (ArrayList<PhotoAlbumDetail>) getIntent().getSerializableExtra("photoAlbumList");
                if (albumList != null && albumList.size() > 0) {
                    // The next page number comes from the list size and a divisor of ten: sizes
                    // ending in 0 or 1 give size/10 + 1, and all others give size/10 + 2. For
                    // example, sizes 20 and 21 both give 3, size 25 gives 4 and size 10 gives 2.
                    if (albumList.size() % 10 == 0 || albumList.size() % 10 == 1) {
                        nextPage = (albumList.size() / 10) + 1;
                    } else {
                        nextPage = (albumList.size() / 10) + 2;
                    }

                    pager = (ViewPager) findViewById(R.id.pager);
                    // The first item's getTotal sets the page count, so slides past the loaded
                    // items exist and are filled through bind-task fetches.
                    photoCount = albumList.get(0).getTotal();
                    shareUrl = albumList.get(startPosition).getTags();
                    // The share links, the shared URL and the reported content id are the start
                    // slide's.
                    prepareShareLinks(startPosition);
                    currentContentId = albumList.get(startPosition).getTitle();
                    pagerAdapter = new PhotoSlidePagerAdapter();
                    pager.setAdapter(pagerAdapter);
                    // The counter numbers slides from 1; for example, startPosition 0 with 25
                    // photos shows "1/25 Photos".
                    toolbarTitle.setText((startPosition + 1) + "/" + photoCount + " Photos");
                    // Comes after setAdapter, because the pager can only select a page once it has
                    // an adapter.
                    pager.setCurrentItem(startPosition);
                    // Keeps up to four pages on each side of the current one alive, so up to nine
                    // bind tasks may run around a slide and several may fetch pages at the same
                    // time.
                    pager.setOffscreenPageLimit(4);

                    // On each page change, this refreshes the share data and current id for the
                    // new slide, updates the counter, redraws the menu and records a slide event.
                    pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                                      @Override
                                                      public void onPageSelected(int position) {
                                                          try {
                                                              // The page count comes from photoCount, so a
                                                              // selected page may not be in albumList yet. In that
                                                              // case shareUrl and currentContentId keep the
                                                              // previous slide's values, and prepareShareLinks
                                                              // below catches its own out-of-range error.
                                                              if (position < albumList.size()) {
                                                                  try {
                                                                      shareUrl = albumList.get(position).getTags();
                                                                      currentContentId = albumList.get(position).getTitle();
                                                                  } catch (Exception e) {
                                                                      e.printStackTrace();
                                                                  }
                                                              }
                                                              toolbarTitle.setText((position + 1) + "/" + photoCount + " Photos");

                                                              invalidateOptionsMenu();

                                                              prepareShareLinks(position);

                                                              if (currentPosition > position) {
                                                              }
                                                              currentPosition = position;
                                                              AppActions.trackEvent(PhotoSlideViewPager.this, "Post detail screen", "photo slide");
                                                          } catch (Exception e) {
                                                              e.printStackTrace();
                                                          }
                                                      }
                                                  }
                    );

                }

            } else {
                // Same nt_ suffix handling as the list path, for launches that carry no list.
                if (bundle != null && bundle.containsKey("nt_user")) {
                    ntUser = bundle.getString("nt_user");
                    ntTime = bundle.getString("nt_time");
                    ntType = bundle.getString("nt_type");
                    // content id has already been set previously in this function
                    ntQuery = "&nt_user=" + ntUser + "&nt_time=" + ntTime + "&nt_content=" + contentId + "&nt_type=" + ntType;
                } else {
                    ntQuery = "";
                }
                // Starts empty so that the fetch task can append to it. nextPage is still 1 here,
                // so page 1 is requested first.
                albumList = new ArrayList<PhotoAlbumDetail>();
                new PhotoAlbumFetchTask(this, nextPage).execute(new String[0]);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            ((Throwable) e).printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }


    }

    /**
     * Inflates detail_menu. The invalidateOptionsMenu calls in the page listener and in showAlbum
     * rebuild the menu through this method. It returns true even if inflation throws.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.detail_menu, menu);
        } catch (Exception e) {
            ((Throwable) e).printStackTrace();
        }
        return true;
    }

    protected void onDestroy() {
        try {
            // Sends queued Mixpanel events before the activity is torn down, ahead of
            // super.onDestroy.
            this.mixpanel.flush();
        } catch (Exception e) {
            ((Throwable) e).printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Handles the toolbar home button, report abuse and share. Each handled case returns true. Any
     * other item, or an exception thrown outside the inner try, falls through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;
                case R.id.reportAbuse:
                    // Reporting needs a signed-in user; otherwise the login screen opens. With a
                    // connection, the report screen receives the current slide's id as content_id.
                    // Without one, only a toast is shown.
                    if (!loggedIn) {
                        AppActions.showToast(this, Messages.loginRequiredMessage);
                        AppActions.openScreen(this, LoginOption.class, false, null, false, 3);
                    } else if (AppActions.isNetworkAvailable(this)) {
                        Map<String, String> dataMap2 = new HashMap<String, String>();
                        dataMap2.put("content_id", currentContentId);
                        dataMap2.put("key", "report_id");
                        dataMap2.put("type", "content");
                        AppActions.openScreen(this, ReportAbuse.class, false, dataMap2, false, 1);
                    } else {
                        AppActions.showToast(this, "Network Problem! Please try again.");
                    }

                    return true;
                case R.id.action_share:

                    try {
                        SharedPreferences settings = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
                        String isBrachShare = settings.getString("ISBRANCHSHARE", "1");

                        // Same ISBRANCHSHARE choice as prepareShareLinks. "0" shares shareUrl
                        // directly; any other value generates a short link from the prepared
                        // branchObject and linkProperties.
                        if (isBrachShare.equalsIgnoreCase("0")) {
                            AppActions.shareToApps(this, "Share", shareUrl);
                        } else {


                            progressDialog = new ProgressDialog(this, R.style.MyTheme);
                            // Not cancelable, so the user waits for the link callback, which
                            // closes the dialog whether or not a link was made.
                            progressDialog.setCancelable(false);
                            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                            progressDialog.show();

                            // branchObject is null if prepareShareLinks failed or took the
                            // plain-URL path. The resulting exception is caught below, where the
                            // dialog is dismissed.
                            branchObject.generateShortUrl(this, this.linkProperties, new Branch.BranchLinkCreateListener() {

                                @Override
                                public void onLinkCreate(String url, BranchError error) {
                                    // The callback closes the dialog first. On success it opens
                                    // the share chooser with the generated link; on error it shows
                                    // a retry message.
                                    if (error == null) {
                                        try {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            ex.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        AppActions.shareToApps(PhotoSlideViewPager.this, "Share", url);
                                    } else {
                                        try {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        AppActions.showToast(PhotoSlideViewPager.this, "Something went wrong. Please try again.");
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        ((Throwable) e).printStackTrace();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    return true;
                default:
                    break;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onResume() {
        super.onResume();
        // A sign-in made from this screen's login prompt counts once the user is back.
        loggedIn = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).getBoolean("ISLOGGEDIN", false);
        // Null until either path has built a pager, so a resume before the first page load
        // finishes does nothing here.
        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Loads the photo for one pager page on a background thread and binds it to that page's view
     * on the main thread. The adapter creates one task per page with the page index, so several
     * tasks can run at once, sharing albumList, nextPage and showNetworkError with the activity.
     */
    class PhotoSlideBindTask extends AsyncTask {
        int photoIndex = 0;
        Activity activity;
        View slideView;

        public PhotoSlideBindTask(Activity activity, View slideView, int photoIndex) {
            this.activity = activity;
            this.slideView = slideView;
            this.photoIndex = photoIndex;
        }

        /**
         * Returns the item at photoIndex, fetching pages first when the index is not loaded yet.
         * Returns null when the index is not loaded and there is no connection, and when any
         * exception is caught.
         */
        protected PhotoAlbumDetail loadPhoto(String... params) {
            try {

                // Items already loaded are returned directly. Any other index triggers blocking
                // fetches of the next pages on this background thread.
                if (photoIndex < albumList.size()) {
                    return albumList.get(photoIndex);
                } else if (AppActions.isNetworkAvailable(PhotoSlideViewPager.this)) {

                    SharedPreferences photoSettings = this.activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
                    // LOGIN_ID defaults to an empty string when absent, and that value is sent as
                    // it is.
                    String loginId = photoSettings.getString("LOGIN_ID", "");

                    // The results come back through the AlbumHolder singleton, so this read is
                    // followed by a reset. Two bind tasks fetching at once could share or lose a
                    // page, and nextPage is incremented once for each fetch. Pages are fetched in
                    // turn until photoIndex is loaded or a page brings nothing more.
                    int loaded;
                    do {
                        loaded = albumList.size();
                        ItimesApi.fetchSlides(this.activity, loginId, contentId, nextPage, "", "");
                        AlbumHolder albums = AlbumHolder.getInstance();
                        albumList.addAll(albums.getAlbums());
                        AlbumHolder.reset();
                        nextPage++;
                    } while (photoIndex >= albumList.size() && albumList.size() > loaded);
                    // If the album ends before photoIndex, this throws. The exception is caught
                    // and null is returned, which leads to the network-error toast in bindSlide.
                    return albumList.get(photoIndex);
                }
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                ((Throwable) e).printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread with loadPhoto's result. A non-null photo fills the slide, wires
         * its listeners and re-arms the network toast. A null result shows that toast only if none
         * has been shown since the last success.
         */
        protected void bindSlide(final PhotoAlbumDetail photoDetail) {
            super.onPostExecute(photoDetail);
            try {

                ImageView imageSlider = (ImageView) slideView.findViewById(R.id.imageSlider);

                RelativeLayout bottomLayout = (RelativeLayout) slideView.findViewById(R.id.bottomLayout);
                LinearLayout descriptionLayout = (LinearLayout) slideView.findViewById(R.id.descriptionLayout);

                if (photoDetail != null) {
                    showNetworkError = true;
                    TextView title = (TextView) slideView.findViewById(R.id.title);
                    TextView description = (TextView) slideView.findViewById(R.id.description);
                    TextView seeMore = (TextView) slideView.findViewById(R.id.seeMore);
                    // The see-more label joins two string resources inside bold and underline
                    // markup, parsed by Html.fromHtml.
                    seeMore.setText(Html.fromHtml(" <b>" + "<u>  " + getResources().getString(R.string.see_more) + " </u>" +
                            getResources().getString(R.string.double_arrow) + "</b>"));

                    try {
                        imageSlider.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        descriptionLayout.setVisibility(View.VISIBLE);
                        // getCoverUrl supplies the title text and getDate the description, which
                        // is parsed as HTML. getCategory is the image address handed to Picasso.
                        title.setText(photoDetail.getCoverUrl());
                        description.setText(Html.fromHtml(photoDetail.getDate()));
                        title.setTypeface(AppActions.loadTypeface(PhotoSlideViewPager.this, "Roboto-Regular-webfont.ttf"));
                        description.setTypeface(AppActions.loadTypeface(PhotoSlideViewPager.this, "Roboto-Light-webfont.ttf"));
                        // Picasso shows the imagelo drawable while loading and a white color if
                        // loading fails.
                        Picasso.with(this.activity).load(photoDetail.getCategory()).placeholder(R.drawable.imagelo).error(R.color.white).into(imageSlider);

                        // Logs a see-more event, then opens PhotoSingleDetail with the whole list
                        // and this slide's index as a string. The description listener below does
                        // the same.
                        seeMore.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONObject report = new JSONObject();
                                    report.put("Post detail", "see more");
                                    mixpanel.track("Post detail screen", report);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                Intent seemore = new Intent(PhotoSlideViewPager.this, PhotoSingleDetail.class);
                                seemore.putExtra("photoAlbumList", albumList);
                                seemore.putExtra("position", "" + photoIndex);
                                seemore.putExtra("typeOfFragment", "photo");
                                startActivity(seemore);
                            }
                        });
                        description.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONObject report = new JSONObject();
                                    report.put("Post detail", "see more");
                                    mixpanel.track("Post detail screen", report);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                Intent seemore = new Intent(PhotoSlideViewPager.this, PhotoSingleDetail.class);
                                seemore.putExtra("photoAlbumList", albumList);
                                seemore.putExtra("position", "" + photoIndex);
                                seemore.putExtra("typeOfFragment", "photo");

                                startActivity(seemore);
                            }
                        });

                        // Tapping the image opens TouchImageActivity with the image address under
                        // thumbnail_url.
                        imageSlider.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Map<String, String> dataMap = new HashMap<String, String>();
                                dataMap.put("thumbnail_url", photoDetail.getCategory());
                                AppActions.openScreen(PhotoSlideViewPager.this, TouchImageActivity.class, false, dataMap, false, 5);
                            }
                        });

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    RelativeLayout likeLayout = (RelativeLayout) slideView.findViewById(R.id.likeLayout);
                    RelativeLayout commentLayout = (RelativeLayout) slideView.findViewById(R.id.commentLayout);
                    final RelativeLayout bookmarkLayout = (RelativeLayout) slideView.findViewById(R.id.bookmarkLayout);

                    TextView like = (TextView) slideView.findViewById(R.id.like);
                    // The counts and states below read albumList at photoIndex rather than
                    // photoDetail; both refer to the item that loadPhoto returned from that index.
                    like.setText("LIKE (" + albumList.get(photoIndex).getLikeCount() + ")");
                    TextView comment = (TextView) slideView.findViewById(R.id.comment);
                    // A comment count cached in BookmarkCache under this item's id replaces the
                    // item's view count. Counts changed on other screens therefore show once
                    // onResume rebuilds the page.
                    if (BookmarkCache.commentCounts.containsKey(albumList.get(photoIndex).getTitle())) {
                        albumList.get(photoIndex).setViewCount(BookmarkCache.commentCounts.get(albumList.get(photoIndex).getTitle()));
                    }
                    comment.setText("COMMENT (" + albumList.get(photoIndex).getViewCount() + ")");

                    // A getSubtitle value of "1" marks the photo as liked and shows the red active
                    // icon. Any other value shows the green icon.
                    if (albumList.get(photoIndex).getSubtitle().equalsIgnoreCase("1")) {
                        likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
                        like.setTextColor(this.activity.getResources().getColor(R.color.red));
                    } else {
                        likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
                        like.setTextColor(this.activity.getResources().getColor(R.color.green));
                    }

                    // A BookmarkCache entry takes precedence over the item's own bookmark status
                    // and is written back into the item. Without an entry, getBookmarkStatus
                    // decides. For example, an item holding "0" with a cached "1" shows red and is
                    // set to "1".
                    if (BookmarkCache.bookmarkStatus.containsKey(albumList.get(photoIndex).getTitle())) {
                        if (BookmarkCache.bookmarkStatus.get(albumList.get(photoIndex).getTitle()).equalsIgnoreCase("1")) {
                            albumList.get(photoIndex).setBookmarkStatus("1");
                            bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
                            ((TextView) bookmarkLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.red));
                        } else {
                            albumList.get(photoIndex).setBookmarkStatus("0");
                            bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_green);
                            ((TextView) bookmarkLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.green));
                        }

                    } else if (albumList.get(photoIndex).getBookmarkStatus().equalsIgnoreCase("1")) {
                        bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
                        ((TextView) bookmarkLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.red));
                    } else {
                        bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_green);
                        ((TextView) bookmarkLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.green));
                    }

                    // Liking needs sign-in. Only an item whose getSubtitle is "0" is sent to
                    // likePost, so tapping an already-liked photo does nothing.
                    likeLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                if (!loggedIn) {
                                    AppActions.showToast(activity, Messages.likeLoginMessage);
                                    AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);

                                } else {
                                    if (albumList.get(photoIndex).getSubtitle().equalsIgnoreCase("0")) {
                                        AppActions.likePost(PhotoSlideViewPager.this, albumList.get(photoIndex).getTitle(), v, photoIndex, "photoslide");
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    // Commenting needs sign-in and a connection. It clears StoryCache, then opens
                    // CommentActivityDialog for a result, passing the current count, the item id
                    // and the page index.
                    commentLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {

                                if (!loggedIn) {
                                    AppActions.showToast(activity, Messages.commentLoginMessage);
                                    AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
                                } else {
                                    if (AppActions.isNetworkAvailable(PhotoSlideViewPager.this)) {
                                        StoryCache.getInstance().clear();
                                        Map<String, String> dataMap = new HashMap<String, String>();
                                        dataMap.put("isSoftKeyOpen", "true");
                                        dataMap.put("commentsCounts", "" + albumList.get(photoIndex).getViewCount());
                                        dataMap.put("content_id", albumList.get(photoIndex).getTitle());
                                        dataMap.put("position", "" + photoIndex);
                                        dataMap.put("typeOfFragment", "photoslide");
                                        AppActions.openScreenForResult(PhotoSlideViewPager.this, CommentActivityDialog.class, false, dataMap, false, 3);
                                    } else {
                                        AppActions.showToast(PhotoSlideViewPager.this, "Network Problem! Please try again.");
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    // Uses the same precedence as the display above. With a cache entry, "1" calls
                    // unbookmarkPost and any other value calls bookmarkPost. Without an entry, an
                    // item value of "0" calls bookmarkPost and any other value calls
                    // unbookmarkPost.
                    bookmarkLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {

                                if (!loggedIn) {
                                    AppActions.showToast(activity, Messages.bookmarkLoginMessage);
                                    AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
                                } else {
                                    if (BookmarkCache.bookmarkStatus.containsKey(albumList.get(photoIndex).getTitle())) {
                                        if (BookmarkCache.bookmarkStatus.get(albumList.get(photoIndex).getTitle()).equalsIgnoreCase("1")) {
                                            AppActions.unbookmarkPost(PhotoSlideViewPager.this, albumList.get(photoIndex).getTitle(), bookmarkLayout, photoIndex
                                                    , "photoslide", null, null);
                                        } else {
                                            AppActions.bookmarkPost(PhotoSlideViewPager.this, albumList.get(photoIndex).getTitle(), bookmarkLayout, photoIndex
                                                    , "photoslide");
                                        }
                                    } else if (albumList.get(photoIndex).getBookmarkStatus().equalsIgnoreCase("0")) {
                                        AppActions.bookmarkPost(PhotoSlideViewPager.this, albumList.get(photoIndex).getTitle(), bookmarkLayout, photoIndex
                                                , "photoslide");
                                    } else {
                                        AppActions.unbookmarkPost(PhotoSlideViewPager.this, albumList.get(photoIndex).getTitle(), bookmarkLayout, photoIndex
                                                , "photoslide", null, null);
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                } else {
                    // With up to nine pages binding around a slide, this keeps a lost connection
                    // from raising one toast per page.
                    if (showNetworkError) {
                        AppActions.showToast(PhotoSlideViewPager.this, "Network Problem! Please try again.");
                        showNetworkError = false;
                    }

                }
            } catch (Exception e) {
                ((Throwable) e).printStackTrace();
            }
        }

        /**
         * execute receives a String array, which becomes params itself, so the cast holds.
         */
        protected Object doInBackground(Object[] params) {
            return loadPhoto((String[]) params);
        }

        /**
         * Runs on the main thread after doInBackground, so all view work in bindSlide happens
         * there.
         */
        protected void onPostExecute(Object obj) {
            bindSlide((PhotoAlbumDetail) obj);
        }

        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Loads the first album page when the screen starts without a list, then builds the pager. A
     * non-cancelable dialog covers the fetch. showAlbum dismisses it and sets up the adapter and
     * page listener in much the same way onCreate does for a list passed in the intent.
     */
    class PhotoAlbumFetchTask extends AsyncTask {
        Activity activity;

        ProgressDialog loadingDialog;

        /**
         * Page this task requests. Afterwards the activity's nextPage is advanced, not this field.
         */
        int pageNumber;

        public PhotoAlbumFetchTask(Activity activity, int pageNumber) {
            this.activity = activity;

            this.pageNumber = pageNumber;

        }

        /**
         * Requests the page with ntQuery and seoTitle, appends the items held by AlbumHolder to
         * albumList, then resets the holder and advances nextPage. It returns null on every path,
         * so showAlbum judges the outcome by albumList.
         */
        protected PhotoAlbumDetail fetchAlbum(String... params) {
            try {

                if (AppActions.isNetworkAvailable(PhotoSlideViewPager.this)) {

                    SharedPreferences photoSettings = this.activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
                    String loginId = photoSettings.getString("LOGIN_ID", "");
                    ItimesApi.fetchSlides(this.activity, loginId, contentId, pageNumber, ntQuery, seoTitle);
                    AlbumHolder albums = AlbumHolder.getInstance();
                    albumList.addAll(albums.getAlbums());
                    AlbumHolder.reset();
                    nextPage++;
                } else {
                    return null;
                }
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
            }

            return null;
        }

        /**
         * Dismisses the loading dialog, then builds the pager if albumList has items; otherwise it
         * shows the network toast once.
         */
        protected void showAlbum(PhotoAlbumDetail album) {
            super.onPostExecute(album);
            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {

                if (albumList != null && albumList.size() > 0) {
                    try {
                        // An empty contentId means none was passed in, so the first item's id is
                        // used instead and the menu is redrawn.
                        if (contentId.equalsIgnoreCase("")) {
                            contentId = albumList.get(0).getTitle();
                            invalidateOptionsMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        showNetworkError = true;
                        pager = (ViewPager) findViewById(R.id.pager);

                        // Share data is prepared for slide 0 while the pager opens at
                        // startPosition. The two match only when no position extra was given.
                        photoCount = albumList.get(0).getTotal();
                        shareUrl = albumList.get(0).getTags();
                        prepareShareLinks(0);
                        currentContentId = albumList.get(0).getTitle();
                        pagerAdapter = new PhotoSlidePagerAdapter();
                        pager.setAdapter(pagerAdapter);
                        toolbarTitle.setText((startPosition + 1) + "/" + photoCount + " Photos");
                        pager.setCurrentItem(startPosition);
                        pager.setOffscreenPageLimit(4);

                        // This listener updates the share URL and links, the id and the title.
                        // Unlike the one in onCreate, it does not refresh the menu or track the
                        // change.
                        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                            @Override
                            public void onPageSelected(int position) {
                                try {
                                    if (position < albumList.size()) {
                                        try {
                                            shareUrl = albumList.get(position).getTags();
                                            currentContentId = albumList.get(position).getTitle();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    toolbarTitle.setText((position + 1) + "/" + photoCount + " Photos");
                                    prepareShareLinks(position);
                                    currentPosition = position;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (showNetworkError) {
                        AppActions.showToast(PhotoSlideViewPager.this, "Network Problem! Please try again.");
                        showNetworkError = false;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Object doInBackground(Object[] params) {
            return fetchAlbum((String[]) params);
        }

        protected void onPostExecute(Object obj) {
            showAlbum((PhotoAlbumDetail) obj);
        }

        /**
         * Shows the dialog on the main thread before the background fetch starts. If showing it
         * fails, the error is printed and the fetch still runs.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                loadingDialog = new ProgressDialog(this.activity, R.style.MyTheme);
                loadingDialog.setCancelable(false);
                loadingDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                loadingDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Pages are plain views that serve as their own keys. The count is the album total, and each
     * page is filled later by its own bind task.
     */
    private class PhotoSlidePagerAdapter extends PagerAdapter {
        private PhotoSlidePagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the addView call below attaches it to the pager.
            View view = PhotoSlideViewPager.this.getLayoutInflater().inflate(R.layout.photo_detail_slide, null);
            // The bind task starts before the view is attached and fills the view when it
            // finishes, which may be after the page has scrolled away.
            new PhotoSlideBindTask(PhotoSlideViewPager.this, view, position).execute(new String[0]);
            ((ViewPager) container).addView(view, 0);
            // Returning the view makes the page object the view itself, which the identity check
            // in isViewFromObject relies on.
            return view;
        }

        // Removes the page view from the pager
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, and restoreState below ignores its input, so the adapter keeps no
            // page state across recreation.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // photoCount is static and set from the first item's getTotal. While it is 0, the
            // pager shows no pages.
            return PhotoSlideViewPager.photoCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page get rebuilt on
            // notifyDataSetChanged, so the like, comment and bookmark state is re-read after
            // returning from other screens.
            return POSITION_NONE;
        }

    }
}
