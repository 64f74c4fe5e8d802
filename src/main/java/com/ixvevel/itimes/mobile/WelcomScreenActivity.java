/*
 * Shows a four-page introductory slider and starts a background prefetch of the just-in feed while
 * the user reads it. onCreate wires the pager, its circle indicator and the get-started text, then
 * launches PrefetchTask with type 1, limit 20 and force refresh on. The indicator's page listener
 * keeps currentPage updated, so a get-started click can report to Mixpanel which screen the user
 * left from. That click then cancels the prefetch and opens LoginOption, while each slide's
 * crossView control finishes the activity with a slide-down exit instead.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.custom.CirclePageIndicatorItimes;
import com.ixvevel.itimes.util.AppActions;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WelcomScreenActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private WelcomeSlideAdapter pagerAdapter;
    /**
     * getCount returns this value, so it must not exceed the length of titles, descriptions or
     * images, which instantiateItem indexes by position.
     */
    private int pageCount=4;
    /**
     * These three arrays are parallel: index n holds the title, description and picture of slide
     * n.
     */
    private String[]titles=new String[]{"Follow Interests","Read Personalized Posts","Bookmark Posts", "Refer & Earn"};
    private String[]descriptions=new String[]{"Easily find & follow interests of your choice",
            "Discover more about interests you follow","Don't miss your favourite posts, save it for later",
    "Invite your friends \nand earn Times Points"};
    private int[] images = new int[]{R.drawable.followinterest,R.drawable.readpersonalizedposts,R
                    .drawable.bookmarkposts,R.drawable.earn};
    /**
     * Kept so the get-started click can cancel the prefetch before leaving; it stays null if
     * onCreate fails before reaching the task.
     */
    private PrefetchTask loadTask;
    /**
     * Zero-based, as the pager reports it; the get-started event adds one, so page 0 is sent as
     * "screen 1".
     */
    private int currentPage=0;
    private MixpanelAPI mixpanelApi;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the exit uses the right-in/right-out animations rather than the
        // default transition.
        overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the screen is only printed, so a missing view leaves every
        // setup step after it undone.
        try{
            setContentView(R.layout.welcome_page);
            mixpanelApi=MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
            viewPager = ((ViewPager) findViewById(R.id.pager));
            pagerAdapter = new WelcomeSlideAdapter();
            viewPager.setAdapter(pagerAdapter);
            CirclePageIndicatorItimes indicator = (CirclePageIndicatorItimes) findViewById(R.id.indicator);
            // Page changes are then listened to through the indicator rather than set on the pager
            // directly.
            indicator.setViewPager(viewPager);
            TextView getStartedCustomTextView=(TextView)findViewById(R.id.getstarted);
            getStartedCustomTextView.setTypeface(AppActions.loadTypeface(this, "Roboto-Regular-webfont.ttf"));
            getStartedCustomTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        JSONObject props=new JSONObject();
                        // Example: leaving from the third slide gives currentPage 2 and records
                        // skip = "screen 3".
                        props.put("skip","screen " + (currentPage+1));
                        mixpanelApi.track("info screens",props);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // The cancel happens even when the tracking above threw, because that failure
                    // is caught on its own.
                    if(loadTask!=null){
                        loadTask.cancel(true);
                    }
                    AppActions.openScreen(WelcomScreenActivity.this,LoginOption.class, true, null, true, 1);
                }
            });
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    // onPageScrolled fires for each scroll step, not only once a page settles, so
                    // this event is sent many times per swipe. i is the leftmost page in view, and
                    // its one-based number is sent.
                    AppActions.trackEvent(WelcomScreenActivity.this,"Welcome Screens",""+(i+1));
                    try{
                        currentPage=i;
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {

                }
            });
            // The task holds the activity only weakly, so a pending fetch does not keep a finished
            // activity reachable.
            WeakReference<Activity> context = new WeakReference<Activity>(WelcomScreenActivity.this);
            loadTask = new PrefetchTask(context, 1, 20, true);
            // No real arguments are passed; fetchData takes its inputs from the constructor and
            // shared preferences.
            loadTask.execute(new String[0]);
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_menu, menu);
        return true;
    }
    @Override
    protected void onDestroy() {
        try{
            // Sends the queued Mixpanel events before the activity goes away; a failure is printed
            // and super.onDestroy still runs.
            mixpanelApi.flush();
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // mixpanelApi stays null if onCreate failed before assigning it.
            if(mixpanelApi!=null){
                mixpanelApi.getPeople().showNotificationIfAvailable(WelcomScreenActivity.this);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds each slide on demand from the parallel arrays and adds it to the pager container. The
     * inflated view is itself the page key, which isViewFromObject compares by identity.
     */
    private class WelcomeSlideAdapter extends PagerAdapter {


        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and added by hand below, so the view is still attached to
            // the pager even when filling it in throws.
            View view = getLayoutInflater().inflate(R.layout.welcome_view_pager,
                    null);
            try{
                TextView titleCustomTextView = (TextView) view.findViewById(R.id.firstLine);
                titleCustomTextView.setTypeface(AppActions.loadTypeface(WelcomScreenActivity.this,"Roboto-Regular-webfont.ttf"));
                TextView descriptionCustomTextView = (TextView) view.findViewById(R.id.secondLine);
                descriptionCustomTextView.setTypeface(AppActions.loadTypeface(WelcomScreenActivity.this, "Roboto-Light-webfont.ttf"));
                ImageView slide = (ImageView) view.findViewById(R.id.imageSlider);
                LinearLayout cross=(LinearLayout)view.findViewById(R.id.crossView);
                titleCustomTextView.setText(titles[position]);
                descriptionCustomTextView.setText(descriptions[position]);
                slide.setImageResource(images[position]);
                cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppActions.trackEvent(WelcomScreenActivity.this,"Welcome Screens","Skip");
                        // Unlike get-started, this path opens no further screen; it just finishes
                        // with a slide-down exit.
                        WelcomScreenActivity.this.finish();
                        overridePendingTransition(0, R.anim.slide_out_down);
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }


            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the slide layout's root to be a RelativeLayout; any other root
            // type throws ClassCastException here.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {

            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so after restoration the slides are rebuilt from the
            // arrays.
            return null;
        }

    }
    /**
     * Fetches the just-in feed off the main thread, using the login details stored in ITIMES_PREF.
     * It yields an Integer status, which is -2 when the activity is gone or the call throws.
     */
    private class PrefetchTask extends AsyncTask {

        private WeakReference<Activity> activityRef = null;
        private int type;
        private int limit;
        private boolean forceRefresh = false;

        public PrefetchTask(WeakReference<Activity> activityRef, int type, int limit,
                            boolean forceRefresh) {
            this.activityRef = activityRef;
            this.type = type;
            this.limit = limit;
            this.forceRefresh = forceRefresh;
        }

        protected Integer fetchData(String... params) {
            // The result stays -2 if the activity reference has already been cleared.
            Integer result = -2;
            try {
                if (activityRef.get() != null) {
                    SharedPreferences pref = activityRef.get().getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
                    // A user who has never logged in gets an empty LOGIN_ID and isLoggedIn false,
                    // and the fetch still runs with those values.
                    String loginId = pref.getString("LOGIN_ID", "");
                    boolean isLoggedIn = pref.getBoolean("ISLOGGEDIN", false);
                    result = ItimesApi.fetchJustIn(activityRef.get(), loginId, type, limit,
                            isLoggedIn, forceRefresh);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -2;
            }
            return result;
        }

        protected void handleResult(Integer response) {
            super.onPostExecute(response);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because execute was given a String[], and Java passes that array as
            // the varargs array without wrapping it.
            return fetchData((String[]) objects);
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (loadTask != null) {
                loadTask.cancel(true);
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            // The Integer from fetchData goes to handleResult, and nothing else is done with it.
            handleResult((Integer) o);
        }
    }

}
