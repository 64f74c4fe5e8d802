/*
 * Search screen with two modes chosen by the ISLOGGEDIN preference. Signed-out users get a search
 * box whose submit only shows a login prompt, plus a link to the login screen. Signed-in users see
 * their recent searches, kept in the application's analytics helper; submitting a query or tapping
 * a recent entry records it there, empties the FeedCache and PlaylistHolder singletons, and starts
 * SearchTask. When the search returns, the result counts in those two singletons decide whether
 * the recent list is swapped for a two-tab pager of post and interest results, and back swaps it
 * back before leaving the screen.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apsalar.sdk.Apsalar;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.adapter.RecentSearchAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.FeedCache;
import com.ixvevel.itimes.beans.PlaylistHolder;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.fragments.SearchInterestsFragment;
import com.ixvevel.itimes.fragments.SearchPostFragment;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.Messages;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

	private ViewPager viewPager;
	/**
	 * tabLayout, viewPager, topLayout and tabsShadow are shown and hidden together; tabLayout's
	 * visibility is the flag onBackPressed and SearchTask use to tell whether results are on
	 * screen. All stay null on the signed-out layout.
	 */
	private TabLayout tabLayout;
	private LinearLayout recentLayout;
	/**
	 * Replaced with a fresh list from the analytics helper after each change; the adapter receives
	 * the new list through updateItems.
	 */
	private ArrayList<String> recentSearches = new ArrayList<String>();
	private MixpanelAPI mixpanel;
	private RelativeLayout topLayout;
	private ImageView tabsShadow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			SharedPreferences prefs = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);

			AppActions.trackEvent(SearchActivity.this,"Screens","Search screen");

			mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
			boolean isLoggedIn = prefs.getBoolean("ISLOGGEDIN", false);

			// The signed-out branch never assigns the result views, so onBackPressed sees
			// tabLayout as null and leaves normally.
			if (!isLoggedIn) {
				setContentView(R.layout.not_login_searchview);

				TextView pleaseLogin = (TextView) findViewById(R.id.plz_login);
				pleaseLogin.setTypeface(AppActions.loadTypeface(this, "Roboto-Regular-webfont.ttf"));
				final TextView login = (TextView) findViewById(R.id.login);
				login.setTypeface(AppActions.loadTypeface(this, "Roboto-Regular-webfont.ttf"));

				login.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppActions.openScreen(SearchActivity.this, LoginOption.class, false, null, false, 3);
					}
				});

				SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
				SearchView searchView = (SearchView) findViewById(R.id.mySearchView);
				searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
				searchView.setIconified(false);
				final EditText searchText = (EditText) searchView.findViewById(R.id.search_src_text);

				AppActions.styleSearchView(searchView, searchText, this,"Search Posts / Interests");

				searchView.requestFocus();
				// The text box is made non-focusable and the keyboard is hidden 200 ms later, so
				// the screen opens without typing; tapping submit only shows the login prompt.
				searchText.setFocusable(false);
				searchText.postDelayed(new Runnable() {

					@Override
					public void run() {

						try {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, 200);
				searchView.setOnQueryTextListener(
						new SearchView.OnQueryTextListener() {
							@Override
							public boolean onQueryTextChange(String newText) {
								return false;
							}

							@Override
							public boolean onQueryTextSubmit(String query) {
								// Returning true marks the submit as handled, so the SearchView
								// does nothing further with the query.
								AppActions.showToast(SearchActivity.this, Messages.LOGIN_TO_SEARCH);
								return true;
							}
						});

			} else {

				setContentView(R.layout.search_layout);


				viewPager = (ViewPager) findViewById(R.id.search_htab_viewpager);
				topLayout = (RelativeLayout) findViewById(R.id.viewPagerTop);
				tabLayout = (TabLayout) findViewById(R.id.search_htab_tabs);
				recentLayout = (LinearLayout) findViewById(R.id.recentSearchLayout);
				tabsShadow = (ImageView) findViewById(R.id.tabs_shadow);
				ListView recentListView = (ListView) findViewById(R.id.recentList);
				final TextView recentSearch = (TextView) findViewById(R.id.recentSearch);
				recentSearch.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));
				final TextView clear = (TextView) findViewById(R.id.clear);
				clear.setTypeface(AppActions.loadTypeface(this, "Roboto-Light-webfont.ttf"));

				// A null or empty list leads to the "No Recent Search" label and a hidden clear
				// control.
				recentSearches =  ((MyApplication) getApplicationContext()).getAnalyticsHelper().getRecentSearches();

				recentListView.setDividerHeight(0);


				if ((recentSearches != null) && recentSearches.size() > 0) {
					clear.setVisibility(View.VISIBLE);
					recentSearch.setText("Recent Search");
				} else {
					recentSearch.setText("No Recent Search");
					clear.setVisibility(View.GONE);
				}
				final RecentSearchAdapter adapter = new RecentSearchAdapter(this, recentSearches);
				recentListView.setAdapter(adapter);
				SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
				SearchView searchView = (SearchView) findViewById(R.id.mySearchView);
				searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		        searchView.setIconified(false);
		        final EditText searchText = (EditText) searchView.findViewById(R.id.search_src_text);
		        searchText.setOnTouchListener(new View.OnTouchListener(){

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Typing is enabled on first touch; returning false lets the EditText
						// still handle the touch normally.
						searchText.setFocusableInTouchMode(true);
						return false;
					}});

		        AppActions.styleSearchView(searchView, searchText, this,"Search Posts / Interests");


				searchView.setOnQueryTextListener(
						new SearchView.OnQueryTextListener() {
							@Override
							public boolean onQueryTextChange(String newText) {
								return false;
							}

							@Override
							public boolean onQueryTextSubmit(String query) {

								try {

									// Queries need at least two characters; a single character
									// gets the too-short toast and nothing is recorded or
									// searched.
									if(query.length() > 1) {

										try {
											Apsalar.event("Search");
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											JSONObject properties = new JSONObject();
											properties.put("search keywords ", query);
											mixpanel.track("Search screen", properties);
										} catch (Exception e) {
											e.printStackTrace();
										}
										onSearchRequested();
										// Timestamps are whole seconds since the epoch stored as
										// text; e.g. 1700000000123 ms becomes "1700000000".
										String time = Long.valueOf(System.currentTimeMillis()/ 1000).toString();
										MyApplication myApplication = (MyApplication) getApplicationContext();

										// With five or more stored searches, a repeated query only
										// gets a new timestamp and a new one overwrites the oldest
										// entry, so this path never grows the list past five.
										// Below five, a new query is inserted; e.g. with 3 stored,
										// "news" becomes the fourth.
										if( myApplication.getAnalyticsHelper().countAll() > 4 ){

											if(myApplication.getAnalyticsHelper().countSearchKey(query) > 0){

												myApplication.getAnalyticsHelper().updateTimestamp(query, time);

											}else{

												String oldSearch = myApplication.getAnalyticsHelper().getOldestSearch();
												myApplication.getAnalyticsHelper().updateSearch(query, time, oldSearch);

											}

										}else{

											if(myApplication.getAnalyticsHelper().countSearchKey(query) > 0){
												myApplication.getAnalyticsHelper().updateTimestamp(query,time);
											}else{
												myApplication.getAnalyticsHelper().insertSearch(time, query);
											}

										}

										// Reloaded from the helper so the list reflects the new
										// timestamps and any replaced entry.
										recentSearches = myApplication.getAnalyticsHelper().getRecentSearches();										
										adapter.updateItems(recentSearches);
										// Both result singletons are emptied before the search
										// starts; SearchTask.showResult later decides what to show
										// from their result counts.
										PlaylistHolder playlistHolder = PlaylistHolder.getInstance();
										playlistHolder.clear();
										FeedCache feedCache = FeedCache.getInstance();
										feedCache.clear();

										// After a recorded query the list is non-empty, so the
										// clear control and heading switch to their non-empty
										// state.
										clear.setVisibility(View.VISIBLE);
										recentSearch.setText("Recent Search");

										// The search always covers every type and category ("all",
										// "all").
										new SearchTask(SearchActivity.this, query, "all", "all").execute(new String[0]);
									} else {
										AppActions.showToast(SearchActivity.this, Messages.QUERY_TOO_SHORT);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								return true;
							}
						});

				recentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
						try {
							// The query comes from the tapped row's text view, not from
							// recentSearches by index, and is written into the box with the cursor
							// at its end.
							String text = ((TextView) view.findViewById(R.id.recentText)).getText().toString();
							searchText.setText(text);
							searchText.setSelection(searchText.getText().length());
							MyApplication myApplication = (MyApplication) getApplicationContext();
							String time = Long.valueOf(System.currentTimeMillis()/ 1000).toString();
							// A tapped entry already exists in the helper, so only its timestamp
							// is refreshed; no length check is applied on this path.
							myApplication.getAnalyticsHelper().updateTimestamp(text, time);
							recentSearches = myApplication.getAnalyticsHelper().getRecentSearches();
							adapter.updateItems(recentSearches);
							PlaylistHolder playlistHolder = PlaylistHolder.getInstance();
							playlistHolder.clear();
							FeedCache feedCache = FeedCache.getInstance();
							feedCache.clear();
							new SearchTask(SearchActivity.this, text, "all", "all").execute(new String[0]);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				});

				clear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							MyApplication myApplication = (MyApplication) getApplicationContext();
							// Removes every stored search, then reloads the list and switches to
							// the empty-state label.
							myApplication.getAnalyticsHelper().deleteAll();
							recentSearches =  myApplication.getAnalyticsHelper().getRecentSearches();
							adapter.updateItems(recentSearches);
							clear.setVisibility(View.GONE);
							recentSearch.setText("No Recent Search");
						}catch(Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh adapter with the post and interest fragments, each given the query under
	 * "search_key" through the same Bundle. The two counts only label the tabs: with 12 posts and
	 * 3 interests the titles are "POSTS (12)" and "INTERESTS (3)". A failure is logged and leaves
	 * the previous adapter in place.
	 */
	private void setupPager(ViewPager viewPager, long lastSync, long lastUpdated, String searchKey) {

		try {
			SearchPagerAdapter adapter = new SearchPagerAdapter(getSupportFragmentManager());
			Bundle args = new Bundle();
			args.clear();
			args.putString("search_key", searchKey);
			SearchPostFragment searchPostFragment = new SearchPostFragment();
			searchPostFragment.setArguments(args);
			SearchInterestsFragment searchInterestsFragment = new SearchInterestsFragment();
			searchInterestsFragment.setArguments(args);

			adapter.addFragment(searchPostFragment, "POSTS" + " (" + lastSync + ")");
			adapter.addFragment(searchInterestsFragment, "INTERESTS" + " (" + lastUpdated + ")");
			viewPager.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the search for one query off the main thread, always asking for page 1 with the stored
	 * login id, and updates the screen in showResult.
	 */
	class SearchTask extends AsyncTask {

		private Activity activity;
		private String query;
		private String searchType;
		private String category;
		private ProgressDialog progressDialog;

		public SearchTask(Activity activity, String query, String searchType, String category) {
			this.activity = activity;
			this.query = query;
			this.searchType = searchType;
			this.category = category;
		}

		protected Integer search(String... param) {
			SharedPreferences prefs = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);

			// An empty login id is sent when none is stored.
			String loginId = prefs.getString("LOGIN_ID", "");

			return ItimesApi.search(activity, 1, loginId, query, searchType, category);
		}

		protected void showResult(Integer resultCode) {
			super.onPostExecute(resultCode);
			try {

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only 200 leads to results; -1, -2, -3 and any other code show the same
			// network-problem toast.
			if (resultCode == 200) {

				UserSession userSession = UserSession.getInstance();

				// A 200 response can carry a login type of 403; then only the session's message
				// text is shown and the screen is left as it was.
				if (userSession.getLoginType() == 403) {
					String errorMessage = userSession.getUserEmail();
					AppActions.showToast(activity, errorMessage);

				} else {

					try {
						FeedCache feedCache = FeedCache.getInstance();
						PlaylistHolder playlistHolder = PlaylistHolder.getInstance();

						// Results are counted across both singletons; e.g. 0 posts and 2 interests
						// still count as results and show the tabs.
						if((feedCache.getResultCount() + playlistHolder.getResultCount()) > 0 ) {
							recentLayout.setVisibility(View.GONE);
							viewPager.setVisibility(View.VISIBLE);
							topLayout.setVisibility(View.VISIBLE);
							tabLayout.setVisibility(View.VISIBLE);
							tabsShadow.setVisibility(View.VISIBLE);
							setupPager(viewPager, feedCache.getResultCount(), playlistHolder.getResultCount(), query);
							// ViewPager treats a limit below 1 as 1, so the neighbouring page is
							// still kept alive.
							viewPager.setOffscreenPageLimit(0);
							// setupWithViewPager takes the tab titles from getPageTitle, so the
							// counts appear on the tabs.
							tabLayout.setupWithViewPager(viewPager);
						} else {
							// With no results while a previous result set is on screen, the pager
							// is rebuilt for the new query with zero counts instead of leaving the
							// old results visible; with nothing on screen only the toast appears.
							if(tabLayout != null && tabLayout.getVisibility() == View.VISIBLE) {
								recentLayout.setVisibility(View.GONE);
								viewPager.setVisibility(View.VISIBLE);
								topLayout.setVisibility(View.VISIBLE);
								tabLayout.setVisibility(View.VISIBLE);
								tabsShadow.setVisibility(View.VISIBLE);
								setupPager(viewPager, feedCache.getResultCount(), playlistHolder.getResultCount(), query);
								viewPager.setOffscreenPageLimit(0);
								tabLayout.setupWithViewPager(viewPager);
								AppActions.showToast(SearchActivity.this, Messages.NO_RESULTS);
							} else {
								AppActions.showToast(SearchActivity.this, Messages.NO_RESULTS);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The session is cleared after every 200 response, whether or not the 403 branch
				// ran.
				userSession.clear();

			} else if (resultCode == -1) {
				AppActions.showToast(activity, "Network Problem! Please try again.");
			} else if (resultCode == -2) {
				AppActions.showToast(activity, "Network Problem! Please try again.");
			} else if (resultCode == -3) {
				AppActions.showToast(activity, "Network Problem! Please try again.");
			} else {
				AppActions.showToast(activity, "Network Problem! Please try again.");

			}
		}

		@Override
		protected Object doInBackground(Object[] param) {
			return search((String[]) param);
		}

		@Override
		protected void onPostExecute(Object resultCode) {
			showResult((Integer) resultCode);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				progressDialog = new ProgressDialog(activity,R.style.MyTheme);
				// The dialog is not cancelable, so the user cannot start another search until this
				// one returns.
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				progressDialog.show();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the result tabs and returns to the recent list; only a second back, or
		// any back on the signed-out layout where tabLayout is null, leaves the screen.
		if(tabLayout !=null && tabLayout.getVisibility() == View.VISIBLE)
		{
			recentLayout.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			tabLayout.setVisibility(View.GONE);
			tabsShadow.setVisibility(View.GONE);

		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

		}
	}

	/**
	 * Holds fragments and titles in two parallel lists; addFragment appends to both, so the same
	 * index gives a page and its title.
	 */
	public class SearchPagerAdapter extends FragmentPagerAdapter {

		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private final List<String> titles = new ArrayList<String>();

		public SearchPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		public void addFragment(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public void destroyItem(ViewGroup viewPager, int position, Object object) {

			try {
				// The page's fragment is removed from its FragmentManager instead of only
				// detached, so when the page returns instantiateItem finds no fragment by its tag
				// and adds the one from getItem again.
				FragmentTransaction transaction = ((Fragment) object).getFragmentManager().beginTransaction();
				transaction.remove((Fragment) object);
				transaction.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.destroyItem(viewPager, position, object);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Sends any queued Mixpanel events before the screen goes away; errors are logged so
			// super.onDestroy still runs.
			mixpanel.flush();
		} catch(Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
}
