/*
 * Shows a user profile with a collapsing header image, a name, and two tabs, ACTIVITIES and
 * INTERESTS; each tab is a fragment given the same LOGIN_ID and author_name arguments. The profile
 * counts as the viewer's own when the LOGIN_ID extra equals the logged-in ConfigHolder's
 * getAvatarUrl(). That same test, repeated in onCreate, the header click listener, the page-change
 * listener and both menu methods, decides several things: where the name and image come from,
 * whether points and the follow-more bar appear, and whether the menu leads to settings or to
 * report abuse. Clicks open other screens through AppActions, some are logged to a Mixpanel
 * instance, and onDestroy flushes it. TabPagerAdapter keeps fragments and titles in two parallel
 * lists filled in the same order.
 */
package com.ixvevel.itimes.mobile;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.fragments.ProfilePostsFragment;
import com.ixvevel.itimes.fragments.ProfileInterestsFragment;
import com.ixvevel.itimes.beans.ConfigHolder;
import com.ixvevel.itimes.util.AppActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
	private android.support.v7.app.ActionBar actionBar;
	private TextView titleView;
	/**
	 * Stays empty when the intent lacks LOGIN_ID, so the own-profile test then compares "" with
	 * getAvatarUrl().
	 */
	private String loginId = "";
	private ConfigHolder user;
	/**
	 * Used only when viewing someone else's profile, for the header name.
	 */
	private String authorName = "";
	/**
	 * Header image for another user's profile, also passed to the full-screen viewer; empty shows
	 * the default image.
	 */
	private String imageUrl = "";
	private MixpanelAPI mixpanel;
	private int position = 0;
	private TabPagerAdapter pagerAdapter;
	private LinearLayout pointsLayout;
	private CollapsingToolbarLayout collapsingToolbar;
	private Toolbar toolbar;

	/**
	 * Opens TouchImageActivity for result with request code 5, passing one thumbnail_url. For the
	 * own profile it uses getThemeName() and asks for a larger size: a URL ending "sz=50" becomes
	 * "sz=300", and replace changes every occurrence. For other profiles it passes the img_url
	 * extra unchanged.
	 */
	View.OnClickListener imageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				Map<String, String> data = new HashMap<String, String>();
				String imgUrl = user.getThemeName();
				if (loginId.equals(user.getAvatarUrl())) {
					// ask for a larger version of the own avatar
					if (user.getThemeName().contains("sz=50")) {
						imgUrl = user.getThemeName()
								.replace("sz=50", "sz=300");
					}

				} else
					imgUrl = imageUrl;
				data.put("thumbnail_url", imgUrl);
				AppActions.openScreenForResult(ProfileActivity.this,
						TouchImageActivity.class, false,
						data, false, 5);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Both fragments receive the same Bundle instance. Adding ACTIVITIES first and INTERESTS
	 * second fixes their indexes at 0 and 1, and the page listener in onCreate depends on index 1
	 * being INTERESTS.
	 */
	private void setupViewPager(ViewPager viewPager, String userName) {
		try {
			pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
			Bundle bundle = new Bundle();
			bundle.putString("LOGIN_ID", userName);
			bundle.putString("author_name", authorName);
			ProfilePostsFragment postFragment = new ProfilePostsFragment();
			postFragment.setArguments(bundle);
			ProfileInterestsFragment interestFragment = new ProfileInterestsFragment();
			interestFragment.setArguments(bundle);
			pagerAdapter.addFragment(postFragment,
					"ACTIVITIES");
			pagerAdapter.addFragment(interestFragment,
					"INTERESTS");
			viewPager.setAdapter(pagerAdapter);
			viewPager
					.setOffscreenPageLimit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same slide transition as the toolbar home button in onOptionsItemSelected.
		overridePendingTransition(R.anim.trans_right_in,
				R.anim.trans_right_out);
	}

	@TargetApi(16)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// user is assigned first, before anything in this setup can fail: the own-profile
			// checks below and onCreateOptionsMenu dereference it without a null check.
			user = ((MyApplication) getApplicationContext()).getPushHelper()
					.getLogin();
			mixpanel = MixpanelAPI.getInstance(
					this, "YOUR_MIXPANEL_TOKEN");
			AppActions.trackEvent(
					ProfileActivity.this,
					"Screens",
					"Profile screen");
			setContentView(R.layout.profile_layout);
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			titleView = (TextView) findViewById(R.id.toolbar_title);
			Typeface typeface = AppActions.loadTypeface(this,
					"Roboto-Light-webfont.ttf");
			titleView.setTypeface(typeface);
			titleView.setText("Profile");
			Bundle b = getIntent().getExtras();
			if (b != null && b.containsKey("LOGIN_ID")) {
				// name and img_url are read only when LOGIN_ID is present; otherwise authorName
				// and imageUrl keep their empty defaults.
				loginId = b.getString("LOGIN_ID");
				authorName = b.getString("name");
				imageUrl = b.getString("img_url");
			}
			if (b != null && b.containsKey("position")) {
				// Result code 1 with the parsed position is set only when the caller passed a
				// position string.
				position = Integer.parseInt(b.getString("position"));
				Intent intent = getIntent();
				intent.putExtra("position", position);
				setResult(1, intent);
			}
			ViewPager viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
			// The adapter must be in place before setupWithViewPager below, because the tabs take
			// their labels from getPageTitle.
			setupViewPager(viewPager, loginId);
			pointsLayout = (LinearLayout) findViewById(R.id.pointLayout);
			TabLayout mSlidingTabLayout = (TabLayout) findViewById(R.id.htab_tabs);
			mSlidingTabLayout.setupWithViewPager(viewPager);

			collapsingToolbar = (CollapsingToolbarLayout) findViewById(
					R.id.htab_collapse_toolbar);
			collapsingToolbar.setTitleEnabled(false);
			// The same colour is used for the collapsed toolbar scrim and the status bar scrim, so
			// both match once the header collapses.
			collapsingToolbar.setContentScrimColor(Color
					.parseColor("#1f6f7b"));
			collapsingToolbar
					.setStatusBarScrimColor(Color.parseColor("#1f6f7b"));
			ImageView headerImage = (ImageView) findViewById(R.id.htab_header);
			final TextView pointsView = (TextView) findViewById(R.id.points);
			TextView nameView = (TextView) findViewById(R.id.name);
			nameView.setTypeface(AppActions.loadTypeface(this,
					"Roboto-Regular-webfont.ttf"));
			pointsView
					.setTypeface(AppActions.loadTypeface(this,
							"Roboto-Light-webfont.ttf"));
			// Own profile: name and points come from the logged-in ConfigHolder and the points row
			// is shown. Other profiles hide it and use the extras.
			if (loginId.equals(user.getAvatarUrl())) {
				pointsLayout.setVisibility(View.VISIBLE);
				nameView.setText(user.getSessionId());
				// Shows the text "Points : " followed by getFontSize(); for example, 120 gives
				// "Points : 120".
				pointsView.setText("Points : " + user.getFontSize());
				try {
					// An empty value shows defaultman directly; otherwise Picasso loads the URL
					// and falls back to defaultman both while loading and on error.
					if (user.getThemeName().equalsIgnoreCase("")) {
						headerImage
						.setImageResource(R.drawable.defaultman);
					} else {
						Picasso
								.with(this)
								.load(user.getThemeName())
								.placeholder(R.drawable.defaultman)
								.error(R.drawable.defaultman)
								.into(headerImage);
					}
				} catch (Exception e) {
				}
			} else {
				pointsLayout.setVisibility(View.GONE);
				nameView.setText(authorName);
				try {
					if (imageUrl.equalsIgnoreCase("")) {
						headerImage
								.setImageResource(R.drawable.defaultman);
					} else {
						Picasso
								.with(this)
								.load(imageUrl)
								.placeholder(R.drawable.defaultman)
								.error(R.drawable.defaultman)
								.into(headerImage);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			headerImage.setOnClickListener(imageClickListener);
			// Opens WebViewActivity with typeOfStaticPage=timespoint when the network is
			// available; otherwise it shows a toast. The layout is reachable only on the own
			// profile, since other profiles set it GONE.
			pointsLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (AppActions
							.isNetworkAvailable(ProfileActivity.this)) {
						Map<String, String> data = new HashMap<String, String>();
						data.put("typeOfStaticPage",
								"timespoint");
						AppActions.openScreen(ProfileActivity.this,
								WebViewActivity.class, false, data, false,
								1);
					} else {
						AppActions
								.showToast(
										ProfileActivity.this,
										"Network Problem! Please try again.");
					}
				}
			});
			final RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
			// Hidden at start; only the page listener shows it, on tab 1 of the own profile.
			bottomLayout.setVisibility(View.GONE);
			TextView followMore = (TextView) findViewById(R.id.followMore);
			followMore.setTypeface(AppActions.loadTypeface(this,
					"Roboto-Regular-webfont.ttf"));
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// the follow-more bar belongs to the own interests tab
					if (position == 1) {
						if (loginId.equals(user.getAvatarUrl()))
							bottomLayout.setVisibility(View.VISIBLE);
						else
							bottomLayout.setVisibility(View.GONE);
					} else
						bottomLayout.setVisibility(View.GONE);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			// When online, logs a Mixpanel event before opening FollowInterest with
			// class_key=profile. A failure to log is caught, so the screen still opens.
			bottomLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (AppActions
							.isNetworkAvailable(ProfileActivity.this)) {
						try {
							JSONObject json = new JSONObject();
							json.put("interest tab",
									"follow more interest");
							ProfileActivity.this.mixpanel.track(
									"Profile Screen", json);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Map<String, String> data = new HashMap<String, String>();
						data.put("class_key", "profile");
						AppActions.openScreen(ProfileActivity.this,
								FollowInterest.class, false, data, false,
								1);
					} else {
						AppActions
								.showToast(
										ProfileActivity.this,
										"Network Problem! Please try again.");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The own profile inflates the settings menu; any other profile gets the report-abuse
		// menu.
		if (loginId.equals(user.getAvatarUrl())) {
			inflater.inflate(R.menu.setting, menu);
		} else {
			inflater.inflate(R.menu.reportabuse, menu);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		try {
			// mixpanel is null if onCreate threw before assigning it; the catch keeps
			// super.onDestroy() running.
			mixpanel.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsumed;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.trans_right_in,
					R.anim.trans_right_out);
			isConsumed = true;
			break;
		// Both menus are handled under this id, and the own-profile test picks settings or report
		// abuse.
		case R.id.action_setting:
			if (loginId.equals(user.getAvatarUrl())) {
				try {
					JSONObject json = new JSONObject();
					json.put("Profile Screen", "settings");
					mixpanel.track("Profile Screen", json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppActions.openScreen(this, ProfilePrivacy.class,
						false, null, false, 1);
			} else {
				if (AppActions.isNetworkAvailable(this)) {
					try {
						JSONObject json = new JSONObject();
						json.put("Profile Screen", "report abuse");
						mixpanel.track("Profile Screen", json);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						Map<String, String> data = new HashMap<String, String>();
						// The profile's LOGIN_ID is reported as content_id, with key report_id and
						// type user.
						data.put("content_id", loginId);
						data.put("key",
								"report_id");
						data.put("type", "user");
						AppActions.openScreen(this,
								ReportAbuse.class, false, data, false,
								1);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else
					AppActions.showToast(ProfileActivity.this,
							"Network Problem! Please try again.");
			}

			isConsumed = true;
			break;

		default:
			isConsumed = super.onOptionsItemSelected(item);
			break;
		}
		return isConsumed;
	}

	/**
	 * getItem hands back the stored fragment instances rather than building new ones. getCount and
	 * getPageTitle read the parallel lists by the same index, so every addFragment call must add
	 * to both.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private List<String> titles = new ArrayList<String>();

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		public void addFragment(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

	}

}
