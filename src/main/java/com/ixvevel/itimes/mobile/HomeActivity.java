/*
 * Runs the home screen: a toolbar with notification and bookmark badges, a navigation drawer
 * driven by MenuAdapter, a tabbed ViewPager of three feed fragments, and a greeting header that
 * shows the user's image when logged in. onCreate builds these in a fixed order, because the
 * drawer toggle and MenuAdapter need the toolbar and DrawerLayout to be assigned first. Deep-link
 * intents are turned into a content type code and an SEO title and passed to a detail screen;
 * handleDeepLink reads the short form built from push extras, and onNewIntent reads full URLs.
 * Shared state lives in the "ITIMES_PREF" preferences (ISLOGGEDIN, LOGIN_ID, noti_hit_timestamp).
 * onResume empties the singleton content holders when BookmarkCache asks for it, and starts
 * NotificationCountTask, whose result fills the badge or waits in unreadCount until the menu
 * exists.
 */
package com.ixvevel.itimes.mobile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.adapter.MenuAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ArticleListHolder;
import com.ixvevel.itimes.beans.ChannelListHolder;
import com.ixvevel.itimes.beans.ConfigHolder;
import com.ixvevel.itimes.beans.GalleryCache;
import com.ixvevel.itimes.beans.HistoryHolder;
import com.ixvevel.itimes.beans.PageListHolder;
import com.ixvevel.itimes.beans.PagingInfo;
import com.ixvevel.itimes.beans.PhotoCache;
import com.ixvevel.itimes.beans.RecommendListHolder;
import com.ixvevel.itimes.beans.ShowCache;
import com.ixvevel.itimes.fragments.AllPostsFragment;
import com.ixvevel.itimes.fragments.NewsFragment;
import com.ixvevel.itimes.fragments.PicksFragment;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;
import com.ixvevel.itimes.util.Messages;
import com.ixvevel.itimes.util.Prompts;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeActivity extends android.support.v7.app.AppCompatActivity {
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private DrawerLayout drawerLayout;
    private SharedPreferences preferences;
    private ConfigHolder config;
    private TextView notificationCountText;
    // The last unread count fetched, kept for the badge when the menu is made after it arrives.
    private String unreadCount = "";
    private TextView bookmarkCountText;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MenuAdapter homeAdapter;
    private MixpanelAPI mixpanel;
    private android.support.v7.app.ActionBar actionBar;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private FeedPagerAdapter pagerAdapter;
    /**
     * Full-colour avatar written by AvatarLoadTask's background step; it stays null until that
     * task decodes an image, and is later handed to the drawer adapter.
     */
    private Bitmap profileBitmap = null;
    /**
     * Display name shown in the header and drawer: the first word of the config's session id when
     * logged in, otherwise "".
     */
    private String userName = "";
    private final int initialState = 1;

    /**
     * Order of addFragment calls fixes the tab indices: 0 is the feed, 1 trending, 2 news.
     * onCreate relies on index 1 to open trending for logged-out users. If construction throws,
     * the pager is left without an adapter and the trace is printed.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            this.pagerAdapter = new FeedPagerAdapter(getSupportFragmentManager());
            this.pagerAdapter.addFragment(new AllPostsFragment(), "  MY FEED  ");
            this.pagerAdapter.addFragment(new PicksFragment(), "  TRENDING  ");
            this.pagerAdapter.addFragment(new NewsFragment(), "  NEWS  ");
            viewPager.setAdapter(this.pagerAdapter);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads the per-user bookmark count and shows or hides the bookmark badge. It does nothing
     * until onCreateOptionsMenu has created bookmarkCountText, so calls from onResume before the
     * menu exists are harmless.
     */
    private void updateBookmarkBadge() {
        try {
            SharedPreferences preferences = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
            // The key joins the login id and a suffix, so login id "42" reads "42BOOKMARK_STATUS".
            // When logged out, LOGIN_ID defaults to "" and the key is just "BOOKMARK_STATUS".
            String bookmarkCountKey = preferences.getString("LOGIN_ID", "") + "BOOKMARK_STATUS";
            if (this.bookmarkCountText != null) {
                // This local shadows the unreadCount field and holds the bookmark count, not the
                // notification count. A value of 3 shows "3"; 0 or anything negative hides the
                // badge.
                int unreadCount = preferences.getInt(bookmarkCountKey, 0);
                if (unreadCount > 0) {
                    this.bookmarkCountText.setVisibility(View.VISIBLE);
                    this.bookmarkCountText.setText("" + unreadCount);
                } else {
                    this.bookmarkCountText.setVisibility(View.GONE);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Handles the short relative form "type/seoTitle" that onCreate builds from push extras, where
     * segment 0 is the type. Intents that are not VIEW, or that carry no data, are ignored.
     * Without network only a toast is shown.
     */
    protected void handleDeepLink(Intent intent) {
        try {
            String contentId;
            String seoTitle;
            Map hashMap;
            int contentType = 1;
            String action = intent.getAction();
            String data = intent.getDataString();
            if (!("android.intent.action.VIEW".equals(action) && data != null)) {
                return;
            }
            if (AppActions.isNetworkAvailable(this)) {
                // The first path segment names the content type
                String[] split = data.split("/");
                hashMap = new HashMap();
                // "blog" keeps the starting code 1, and every other recognised word is mapped
                // below. For example "video/my-post" gives type 6 and SEO title "my-post". An
                // unrecognised word gives -1, so nothing opens.
                if (!split[0].equalsIgnoreCase("blog")) {
                    if (split[0].equalsIgnoreCase("photo") || split[0].equalsIgnoreCase("album")) {
                        contentType = 4;
                    } else if (split[0].equalsIgnoreCase("discussion")) {
                        contentType = 5;
                    } else if (split[0].equalsIgnoreCase("video")) {
                        contentType = 6;
                    } else if (split[0].equalsIgnoreCase("poll")) {
                        contentType = 8;
                    } else {
                        contentType = split[0].equalsIgnoreCase("news") ? 11 : -1;
                    }
                }
                // With no "/" in the data, this index throws; the outer catch prints it and no
                // screen opens.
                seoTitle = split[1];
                // content_id is always sent empty, so seo_title is the only identifier placed in
                // the map.
                contentId = "";
                if (contentType != -1) {
                    AppActions.trackEvent(this, "Post detail via push notification:", split[0]);
                    hashMap.put("content_type", "" + contentType);
                    hashMap.put("content_id", contentId);
                    hashMap.put("seo_title", seoTitle);
                    hashMap.put("typeOfFragment", "deeplink");
                    // Only the word "photo" goes to the photo slider. "album" also maps to code 4
                    // but opens the general detail page.
                    if (split[0].equalsIgnoreCase("photo")) {
                        AppActions.openScreen(this, PhotoSlideViewPager.class, false, hashMap, false, 1);
                        return;
                    } else {
                        AppActions.openScreen(this, NotificationDetailsPage.class, false, hashMap, false, 1);
                        return;
                    }
                }
                return;
            }
            AppActions.showToast(this, "Network Problem! Please try again.");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fills the navigation drawer and wires the hamburger toggle. It must run after onCreate
     * assigns drawerLayout and toolbar. At that point userName is still "" and profileBitmap is
     * normally null, so the adapter starts without a profile; AvatarLoadTask later pushes both
     * through updateProfile.
     */
    public void setupViews() {
        try {
            boolean isLoggedin = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).getBoolean("ISLOGGEDIN", false);
            this.recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
            TextView versionText = (TextView) findViewById(R.id.version);
            versionText.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));
            TextView copyrightText = (TextView) findViewById(R.id.copyright);
            copyrightText.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));
            String versionName = "";
            try {
                // If the package lookup fails, the label still reads "V - " with no version.
                versionName = versionName + getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionText.setText("V - " + versionName);
            this.recyclerView.setHasFixedSize(true);
            this.homeAdapter = new MenuAdapter(this, this.drawerLayout, this.profileBitmap, this.userName, isLoggedin, this.mixpanel);
            this.recyclerView.setAdapter(this.homeAdapter);
            this.layoutManager = new LinearLayoutManager(this);
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The two string resources are the toggle's open and close content descriptions. The
            // overridden callbacks only delegate to the base class.
            this.drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.accept, R.string.app_name) {
                @Override
                public void onDrawerOpened(View view) {
                    super.onDrawerOpened(view);
                }

                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                }
            };
            this.drawerLayout.setDrawerListener(this.drawerToggle);
            // syncState makes the toolbar indicator match whether the drawer is currently open or
            // closed.
            this.drawerToggle.syncState();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (this.drawerLayout == null || !this.drawerLayout.isDrawerOpen(Gravity.START)) {
                super.onBackPressed();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                return;
            }
            this.drawerLayout.closeDrawer(Gravity.START);
        } catch (NullPointerException e) {
            e.printStackTrace();
            super.onBackPressed();
        } catch (Exception e2) {
            e2.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    @TargetApi(16)
    protected void onCreate(Bundle bundle) {
        int i = 0;
        super.onCreate(bundle);
        String seoTitle;
        String contentType;
        JSONObject jSONObject;
        try {
            setContentView(R.layout.home_layout);
            this.mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
            this.preferences = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
            Bundle extras = getIntent().getExtras();
            // bundle is null only on a fresh creation, so push extras and launch deep links are
            // not handled again when the activity is recreated, for example after rotation.
            if (bundle == null && extras != null) {
                // Push launches carry "type" and "seo_title" extras, which are rewritten into a
                // VIEW intent with relative data. Type "video" and title "my-post" give
                // "video/my-post", which handleDeepLink splits at segment 0. Every other launch
                // goes through onNewIntent, which expects the full URL form.
                if (extras.containsKey("seo_title") && extras.containsKey("type")) {
                    seoTitle = extras.getString("seo_title");
                    contentType = extras.getString("type");
                    try {
                        jSONObject = new JSONObject();
                        jSONObject.put("Post type/total open", contentType + " : " + seoTitle);
                        this.mixpanel.track("Post detail screen", jSONObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = getIntent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(contentType + "/" + seoTitle));
                    setResult(1, intent);
                    handleDeepLink(getIntent());
                } else {
                    onNewIntent(getIntent());
                }
            }
            // feature is read only by the last referral branch below, which checks for "refer".
            String feature = "";
            if (extras != null && extras.containsKey("feature")) {
                feature = extras.getString("feature");
            }
            this.toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(this.toolbar);
            if (Build.VERSION.SDK_INT >= 21) {
                // Colour 0 is fully transparent ARGB, so the collapsing header can draw under the
                // status bar on API 21 and above.
                getWindow().setStatusBarColor(0);
            }
            this.actionBar = getSupportActionBar();
            this.actionBar.setHomeAsUpIndicator(R.drawable.menu_icon);
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setDisplayShowTitleEnabled(false);
            this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            this.toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            this.toolbarTitle.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));
            setupViews();
            ViewPager viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
            setupViewPager(viewPager);
            // ViewPager raises limits below 1 to 1, so one neighbouring tab on each side stays in
            // memory.
            viewPager.setOffscreenPageLimit(0);
            // Logged-out users start on index 1 (trending); logged-in users stay on index 0.
            if (!this.preferences.getBoolean("ISLOGGEDIN", false)) {
                viewPager.setCurrentItem(1);
            }
            ((TabLayout) findViewById(R.id.htab_tabs)).setupWithViewPager(viewPager);
            this.collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
            this.collapsingToolbar.setTitleEnabled(false);
            this.collapsingToolbar.setContentScrimColor(Color.parseColor("#1f6f7b"));
            this.collapsingToolbar.setStatusBarScrimColor(Color.parseColor("#1f6f7b"));
            // The config supplies two values used here: getSessionId becomes the greeting name,
            // and getThemeName is used as the header image URL.
            this.config = ((MyApplication) getApplicationContext()).getPushHelper().getLogin();
            ImageView imageView = (ImageView) findViewById(R.id.htab_header);
            TextView greetingText = (TextView) findViewById(R.id.goodMorning);
            TextView nameText = (TextView) findViewById(R.id.name);
            greetingText.setTypeface(AppActions.loadTypeface(this, "Roboto-Regular-webfont.ttf"));
            nameText.setTypeface(AppActions.loadTypeface(this, "Roboto-Regular-webfont.ttf"));
            TextView hereAreText = (TextView) findViewById(R.id.here_are);
            hereAreText.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));
            ImageView collapseImage = (ImageView) findViewById(R.id.collapseLayout);
            if (this.preferences.getBoolean("ISLOGGEDIN", false)) {
                greetingText.setText("Hi ");
                this.userName = this.config.getSessionId();
                // Only the text before the first space is kept, so "ab cd" is shown as "ab!".
                if (this.userName.contains(" ")) {
                    this.userName = this.userName.substring(0, this.userName.indexOf(" "));
                }
                nameText.setText(this.userName + "!");
                try {
                    // With an empty theme URL or no network, the default avatar is shown.
                    // Otherwise the image is loaded into the header, and the avatar task fetches a
                    // grayscale copy for the collapse image and the drawer.
                    if (this.config.getThemeName().equalsIgnoreCase("") || !AppActions.isNetworkAvailable(this)) {
                        imageView.setImageResource(R.drawable.defaultman);
                    } else {
                        Picasso.with(this).load(this.config.getThemeName()).into(imageView);
                        new AvatarLoadTask(collapseImage).execute(new String[]{this.config.getThemeName()});
                    }
                } catch (Exception e) {
                }
            } else {
                greetingText.setText("Hello!");
                nameText.setVisibility(View.GONE);
                hereAreText.setVisibility(View.GONE);
            }
            // Tapping the header image or the name runs the same listener, which opens the profile
            // when logged in and the login screen otherwise.
            imageView.setOnClickListener(this.profileClickListener);
            nameText.setOnClickListener(this.profileClickListener);
            try {
                jSONObject = new JSONObject();
                jSONObject.put("home screen first time", "home screen first time");
                this.mixpanel.track("home screen first time", jSONObject);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // referral_success "1" shows the success text, and "0" shows the failure text. Two
            // long toasts are queued back to back, so the message stays up for two durations. The
            // flag is then reset to "", so each outcome is shown once.
            if (this.preferences.getString("referral_success", "").equals("1")) {
                while (i < 2) {
                    if (this != null) {
                        Toast.makeText(this, getResources().getString(R.string.success_msg), Toast.LENGTH_LONG).show();
                    }
                    i++;
                }
                SharedPreferences.Editor edit = this.preferences.edit();
                edit.putString("referral_success", "");
                edit.commit();
            } else if (this.preferences.getString("referral_success", "").equals("0")) {
                while (i < 2) {
                    if (this != null) {
                        Toast.makeText(this, getResources().getString(R.string.failure_msg), Toast.LENGTH_LONG).show();
                    }
                    i++;
                }
                SharedPreferences.Editor edit2 = this.preferences.edit();
                edit2.putString("referral_success", "");
                edit2.commit();
            } else if (this.preferences.getBoolean("ISLOGGEDIN", false) && feature.equalsIgnoreCase("refer")) {
                for (i = 0; i < 2; i++) {
                    if (this != null) {
                        Toast.makeText(this, getResources().getString(R.string.failure_msg), Toast.LENGTH_LONG).show();
                    }
                }
            }
            // After five seconds the Prompts helper is shown, but only if the activity is not
            // finishing by then. The handler is created on the main thread, so run executes there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (this != null && !HomeActivity.this.isFinishing()) {
                        Prompts.show(HomeActivity.this);
                    }
                }
            }, 5000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The notification and bookmark items get custom action views holding count badges. A custom
     * action view takes the click itself, so each listener forwards it through
     * performIdentifierAction, which reaches onOptionsItemSelected as a normal item selection.
     * Returning true displays the menu even if setup threw.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_splash, menu);
            View inflate = getLayoutInflater().inflate(R.layout.feed_update_count, null);
            final MenuItem notificationItem = MenuItemCompat.setActionView(menu.findItem(R.id.action_notification), inflate);
            this.notificationCountText = (TextView) inflate.findViewById(R.id.countText);
            // unreadCount may have arrived from NotificationCountTask before the menu was built;
            // this replays it. With "" or "0" the badge keeps its layout default.
            if (!this.unreadCount.equals("") && !this.unreadCount.equals("0")) {
                this.notificationCountText.setVisibility(View.VISIBLE);
                this.notificationCountText.setText(this.unreadCount);
            }
            View inflate2 = getLayoutInflater().inflate(R.layout.bookmark_update_count, null);
            this.bookmarkCountText = (TextView) inflate2.findViewById(R.id.countBookMarkText);
            final MenuItem bookmarkItem = MenuItemCompat.setActionView(menu.findItem(R.id.action_bookmark), inflate2);
            // updateBookmarkBadge needs bookmarkCountText, so it must run after the assignment
            // above.
            updateBookmarkBadge();
            notificationItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        menu.performIdentifierAction(notificationItem.getItemId(), 0);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            });
            bookmarkItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        menu.performIdentifierAction(bookmarkItem.getItemId(), 0);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        try {
            // Sends any queued Mixpanel events before the activity is torn down.
            this.mixpanel.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            int contentType;
            String contentId;
            Map hashMap;
            String action = intent.getAction();
            String data = intent.getDataString();
            if ("android.intent.action.VIEW".equals(action) && data != null) {
                if (AppActions.isNetworkAvailable(this)) {
                    // In a full URL the fourth segment names the content type
                    String[] split = data.split("/");
                    hashMap = new HashMap();
                    if (split[3].equalsIgnoreCase("blog")) {
                        contentType = 1;
                    } else if (split[3].equalsIgnoreCase("photo")) {
                        contentType = 4;
                    } else if (split[3].equalsIgnoreCase("discussion")) {
                        contentType = 5;
                    } else if (split[3].equalsIgnoreCase("video")) {
                        contentType = 6;
                    } else {
                        // Here "album" is not matched and gives -1, and no tracking event is sent,
                        // unlike handleDeepLink.
                        contentType = split[3].equalsIgnoreCase("poll") ? 8 : split[3].equalsIgnoreCase("news") ? 11 : -1;
                    }
                    contentId = "";
                    String seoTitle = contentType == 11 ? split[5] : split[4];
                    if (contentType != -1) {
                        hashMap.put("content_type", "" + contentType);
                        hashMap.put("content_id", contentId);
                        hashMap.put("seo_title", seoTitle);
                        hashMap.put("typeOfFragment", "deeplink");
                        if (split[3].equalsIgnoreCase("photo")) {
                            AppActions.openScreen(this, PhotoSlideViewPager.class, false, hashMap, false, 1);
                        } else {
                            AppActions.openScreen(this, NotificationDetailsPage.class, false, hashMap, false, 1);
                        }
                    }
                } else {
                    AppActions.showToast(this, "Network Problem! Please try again.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called both by the system and by the badge action views in onCreateOptionsMenu. The home
     * arrow opens the drawer. Bookmark and notification check the network and log a Mixpanel event
     * whose name depends on login state; search opens without a network check.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.action_bookmark:
                try {
                    if (AppActions.isNetworkAvailable(this)) {
                        JSONObject jSONObject;
                        if (this.preferences.getBoolean("ISLOGGEDIN", false)) {
                            try {
                                jSONObject = new JSONObject();
                                jSONObject.put("General screens", "bookmark tab");
                                this.mixpanel.track("General screens", jSONObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                jSONObject = new JSONObject();
                                jSONObject.put("home screen (pre login)", "bookmark tab");
                                this.mixpanel.track("home screen (pre login)", jSONObject);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // Called with 0 before the bookmark list opens; when the user returns,
                        // onResume redraws the badge from preferences.
                        AppActions.updateBookmarkCount(this, 0);
                        AppActions.openScreen(this, BookMarkedPost.class, false, null, false, 1);
                        break;
                    }
                    AppActions.showToast(this, "Network Problem! Please try again.");
                    break;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    break;
                }
            case R.id.action_search:
                if (this.preferences.getBoolean("ISLOGGEDIN", false)) {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("General screens", "search tab");
                        this.mixpanel.track("General screens", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("home screen (pre login)", "search tab");
                        this.mixpanel.track("home screen (pre login)", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppActions.openScreen(this, SearchActivity.class, false, null, false, 1);
                break;
            case R.id.action_notification:
                try {
                    if (AppActions.isNetworkAvailable(this)) {
                        if (this.preferences.getBoolean("ISLOGGEDIN", false)) {
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("General screens", "notification tab");
                                this.mixpanel.track("General screens", properties);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("home screen (pre login)", "notification tab");
                                this.mixpanel.track("home screen (pre login)", properties);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        AppActions.openScreen(this, NotificationList.class, false, null, false, 1);
                        break;
                    }
                    AppActions.showToast(this, "Network Problem! Please try again.");
                    // With no network the item counts as handled after the toast. An exception
                    // instead hands the item to the base class.
                    return handled;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return super.onOptionsItemSelected(menuItem);
                }
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    /**
     * Refreshes state each time the screen returns. Mixpanel in-app notifications come first.
     * Then, if BookmarkCache.refreshNeeded is set, every content holder is emptied and the pager
     * is told to rebuild its tabs. Clearing the flag afterwards means this happens once per
     * request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (this.mixpanel != null) {
                this.mixpanel.getPeople().showNotificationIfAvailable(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (BookmarkCache.refreshNeeded) {
                ArticleListHolder.getInstance().clear();
                GalleryCache.getInstance().clear();
                PageListHolder.getInstance().clear();
                ChannelListHolder.getInstance().clear();
                PhotoCache.getInstance().clear();
                RecommendListHolder.getInstance().clear();
                ShowCache.getInstance().clear();
                HistoryHolder.getInstance().clear();
                // Because FeedPagerAdapter.getItemPosition returns POSITION_NONE, this call makes
                // the pager rebuild its tabs against the emptied holders.
                pagerAdapter.notifyDataSetChanged();
                BookmarkCache.refreshNeeded = false;
            }
            updateBookmarkBadge();
            // Poll the notification count at most once every ten minutes
            long currentTimeMillis = System.currentTimeMillis() - 600000L;
            if (AppActions.isNetworkAvailable(this) && this.preferences.getLong("noti_hit_timestamp", 0L) < currentTimeMillis) {
                new NotificationCountTask(this).execute(new String[0]);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * When logged in, it opens the profile screen keyed by LOGIN_ID, with name and img_url left
     * empty. When logged out, it shows the login-required message and opens the login options
     * screen.
     */
    View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (HomeActivity.this.preferences.getBoolean("ISLOGGEDIN", false)) {
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("home screen", "open profile-login");
                        HomeActivity.this.mixpanel.track("home screen", jSONObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String loginId = HomeActivity.this.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).getString("LOGIN_ID", "");
                    Map hashMap = new HashMap();
                    hashMap.put("LOGIN_ID", loginId);
                    hashMap.put("name", "");
                    hashMap.put("img_url", "");
                    AppActions.openScreen(HomeActivity.this, ProfileActivity.class, false, hashMap, false, 1);
                    return;
                }
                AppActions.showToast(HomeActivity.this, Messages.LOGIN_REQUIRED_MESSAGE);
                AppActions.openScreen(HomeActivity.this, LoginOption.class, false, null, false, 3);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };

    /**
     * Downloads the header image URL off the main thread. The colour bitmap is stored in
     * profileBitmap, and a grayscale copy is returned for the collapse image. Back on the main
     * thread, a non-null result is shown and the colour bitmap and userName go to the drawer
     * adapter; a null result shows the default avatar.
     */
    private class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {
        ImageView avatarView;

        public AvatarLoadTask(ImageView imageView) {
            this.avatarView = imageView;
        }

        /**
         * Any failure before decoding completes returns null, which showAvatar turns into the
         * default image. If only the grayscale step fails, the colour bitmap is returned instead.
         */
        protected Bitmap downloadAvatar(String... strArr) {
            String url = strArr[0];
            Bitmap bitmap = null;
            try {
                InputStream stream = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                HomeActivity.this.profileBitmap = bitmap;
                bitmap = AppActions.toGrayscale(bitmap);
            } catch (Exception exception) {
                Log.e("Error", "" + exception.getMessage());
                exception.printStackTrace();
            }
            return bitmap;
        }

        protected void showAvatar(Bitmap bitmap) {
            if (bitmap != null) {
                this.avatarView.setImageBitmap(bitmap);
                HomeActivity.this.homeAdapter.updateProfile(HomeActivity.this.profileBitmap, HomeActivity.this.userName);
                return;
            }
            this.avatarView.setImageResource(R.drawable.defaultman);
        }

        @Override
        protected Bitmap doInBackground(String... strArr) {
            return downloadAvatar(strArr);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showAvatar(bitmap);
        }
    }

    /**
     * Fetches the unread notification count and the new-stories flag for the logged-in user in the
     * background. On a 200 result it records noti_hit_timestamp, which is what throttles onResume.
     * Any exception during the fetch yields null, and the UI step then ignores the result.
     */
    class NotificationCountTask extends AsyncTask<String, Void, PagingInfo> {
        private Activity activity;

        public NotificationCountTask(Activity activity) {
            this.activity = activity;
        }

        protected PagingInfo fetchUnreadCount(String... strArr) {
            PagingInfo info;
            try {
                SharedPreferences sharedPreferences = this.activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
                String loginId = sharedPreferences.getString("LOGIN_ID", "");
                String nextToken = "";
                try {
                    // If the article holder has no usable token, the request goes out with "".
                    nextToken = ArticleListHolder.getInstance().getNextToken();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                info = ItimesApi.fetchNotificationCount(this.activity, loginId, nextToken);
                if (info != null) {
                    try {
                        if (info.getResultCode() == 200) {
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putLong("noti_hit_timestamp", System.currentTimeMillis());
                            edit.commit();
                        }
                    } catch (NullPointerException e3) {
                        e3.printStackTrace();
                        return info;
                    } catch (Exception e4) {
                        return info;
                    }
                }
                return info;
            } catch (NullPointerException e5) {
                info = null;
                e5.printStackTrace();
                return info;
            } catch (Exception e6) {
                info = null;
                return info;
            }
        }

        /**
         * Runs on the main thread. The count is stored in unreadCount even when no menu exists
         * yet, so onCreateOptionsMenu can show it later. The badge is hidden for "" or "0", and
         * the new_stories view is shown only when the flag equals 1. A null or non-200 result
         * changes nothing.
         */
        protected void showUnreadCount(PagingInfo pagingInfo) {
            super.onPostExecute(pagingInfo);
            try {
                if (pagingInfo != null && pagingInfo.getResultCode() == 200) {
                    // The unread count is held as text. An empty count or "0"
                    // hides the badge.
                    HomeActivity.this.unreadCount = pagingInfo.getUnreadCount();
                    if (HomeActivity.this.notificationCountText == null || pagingInfo.getUnreadCount().equalsIgnoreCase("") || pagingInfo.getUnreadCount().equalsIgnoreCase("0")) {
                        if (HomeActivity.this.notificationCountText != null) {
                            HomeActivity.this.notificationCountText.setVisibility(View.GONE);
                        }
                    } else {
                        HomeActivity.this.notificationCountText.setVisibility(View.VISIBLE);
                        HomeActivity.this.notificationCountText.setText(pagingInfo.getUnreadCount());
                    }
                    // A newStories value of 1 means new stories are available, so the banner is shown.
                    if (pagingInfo.getNewStories() == 1) {
                        HomeActivity.this.findViewById(R.id.new_stories).setVisibility(View.VISIBLE);
                    } else {
                        HomeActivity.this.findViewById(R.id.new_stories).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected PagingInfo doInBackground(String... strArr) {
            return fetchUnreadCount(strArr);
        }

        @Override
        protected void onPostExecute(PagingInfo pagingInfo) {
            showUnreadCount(pagingInfo);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Holds fragments and titles in two parallel lists, where index i of each describes tab i. All
     * addFragment calls happen before the adapter is set on the pager; adding later would need
     * notifyDataSetChanged for the pager to see the new count.
     */
    public class FeedPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList();
        private final List<String> titles = new ArrayList();

        public FeedPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Returning POSITION_NONE makes the pager discard and recreate every page
         * whenever the data set change is signalled. This is how the cache refresh in onResume
         * reloads the tabs.
         */
        @Override
        public int getItemPosition(Object obj) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            return (Fragment) this.fragments.get(i);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return (CharSequence) this.titles.get(i);
        }
    }

    /**
     * Id 1 builds a full-screen translucent progress dialog with no title. It can be cancelled
     * with back, and cancelling runs an empty listener. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int i) {
        Dialog dialog;
        switch (i) {
            case 1:
                dialog = new Dialog(this, android.R.style.Theme_Translucent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog_fragment);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                });
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }
}
