/*
 * Shows the feed items held by FeedCache as swipeable detail pages, starting at the position
 * passed in the launching intent. The ViewPager inflates one view per position and records it in
 * cachedViews. A ContentLoadTask fetches that position's content off the UI thread, stores it in
 * cachedItems, and then fills the view with either a paged photo-album list or a post with like,
 * comment and bookmark controls. Each page change updates the toolbar and the share and report
 * fields, which the menu actions read. A result for request code 1 updates a cached comment count
 * and rebuilds the pages.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevel.itimes.adapter.DetailAdapter;
import com.ixvevel.itimes.adapter.PhotoAlbumAdapter;
import com.ixvevel.itimes.beans.PhotoAlbumDetail;
import com.ixvevel.itimes.beans.FeedCache;
import com.ixvevel.itimes.beans.FeedItem;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.beans.AlbumHolder;
import com.ixvevel.itimes.beans.ArticleContentHolder;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.custom.DividerItemDecoration;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchDetailsPage extends AppCompatActivity {

	/**
	 * Number of pages the pager reports, copied from the feed list size in onCreate. It is static,
	 * so every instance of this activity shares it.
	 */
	private static int pageCount = 0;
	/**
	 * currentPosition is the page opened from the intent, or the position named by a report
	 * result. selectedPosition follows the page on screen and decides which page instantiateItem
	 * loads.
	 */
	private int currentPosition = 0, selectedPosition = 0;
	private Toolbar toolbar;
	private android.support.v7.app.ActionBar actionBar;
	private TextView titleView;
	/**
	 * postType starts with the intent's value; ContentLoadTask overwrites it before each detail
	 * fetch with the kind's name followed by "?".
	 */
	private String postType = "", contentId = "", shareUrl = "";
	private ViewPager viewPager;
	/**
	 * Page views keyed by pager position. They are added in instantiateItem and removed in
	 * destroyItem, so the map holds only the pages the pager currently keeps.
	 */
	private SparseArray<View> cachedViews = new SparseArray<View>();
	private DetailAdapter feedAdapter;
	private PhotoAlbumAdapter photoAdapter;
	private ArrayList<FeedItem> items = new ArrayList<FeedItem>();
	private DetailPagerAdapter pagerAdapter;
	/**
	 * Fetched content keyed by feed position, recreated empty in each onCreate. A position found
	 * here is not fetched again on round 1; its page is rebuilt from this entry.
	 */
	private static HashMap<Integer, ArticleContentHolder> cachedItems;
	protected Handler handler;
	/**
	 * True while the page on screen is kind 4. onResume uses it to choose which adapter to
	 * refresh.
	 */
	boolean isPhotoPost = false;
	/**
	 * Set from the album title and album URL after each slide fetch, then handed to
	 * PhotoAlbumAdapter when a photo page is built.
	 */
	private String userId = "", userToken = "";
	/**
	 * Built by prepareShareData for the current page. The share action needs both of them whenever
	 * the Branch share setting is not "0".
	 */
	private BranchUniversalObject branchObject = null;
	private LinkProperties linkProperties = null;
	private LinearLayoutManagerWrapper layoutManager;
	private ProgressDialog shareDialog = null;

	@Override
	public void onBackPressed() {
		// Plays the same slide-out animation that the toolbar home button uses.
		super.onBackPressed();
		overridePendingTransition(R.anim.trans_right_in,
				R.anim.trans_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An exception anywhere in setup, such as an empty feed list, a position outside it or a
		// non-numeric position, is only printed, and the activity stays as far as it got.
		try {
			setContentView(R.layout.details_page);
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);

			actionBar = getSupportActionBar();
			actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);

			titleView = (TextView) findViewById(R.id.toolbar_title);
			titleView.setTypeface(AppActions.loadTypeface(this,
					"Roboto-Light-webfont.ttf"));

			cachedItems = new HashMap<Integer, ArticleContentHolder>();
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("position")) {
					// The position arrives as a String extra and is parsed here. For example, "3"
					// opens the fourth feed item.
					currentPosition = Integer.parseInt(bundle
							.getString("position"));
					postType = bundle.getString("typeOfPost");
				}
			}

			// Every page indexes into this list by position, so pager positions and feed positions
			// are the same numbers.
			items = FeedCache.getInstance().getItems();

			handler = new Handler();
			isPhotoPost = false;
			pageCount = items.size();

			shareUrl = items.get(currentPosition).getUrl();
			contentId = items.get(currentPosition).getId();
			selectedPosition = currentPosition;

			// Kind codes map to titles: 1 Blog, 4 Photo, 5 Discussion, 6 Video, 8 Poll, 11 News.
			// Only kind 4 turns on photo mode. Any other code leaves the title unchanged and
			// isPhotoPost false. Example: a position whose kind is 4 shows "Photo" and gets a
			// green toolbar.
			if(items.get(currentPosition).getKind() ==1){
				titleView.setText("Blog");
				isPhotoPost = false;
			}else if(items.get(currentPosition).getKind() ==4){
				titleView.setText("Photo");
				isPhotoPost = true;
			}else if(items.get(currentPosition).getKind() ==5){
				titleView.setText("Discussion");
				isPhotoPost = false;
			}else if(items.get(currentPosition).getKind() ==6){
				titleView.setText("Video");
				isPhotoPost = false;
			}else if(items.get(currentPosition).getKind() ==8){
				titleView.setText("Poll");
				isPhotoPost = false;
			}else if(items.get(currentPosition).getKind() ==11){
				titleView.setText("News");
				isPhotoPost = false;
			}

			// Share data is prepared before the pager exists, so sharing works on the first page
			// before any swipe.
			prepareShareData(currentPosition);

			if (isPhotoPost) {
				toolbar.setBackgroundColor(getResources().getColor(
						R.color.green));

			} else {
				toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
			}

			viewPager = (ViewPager) findViewById(R.id.pager);
			pagerAdapter = new DetailPagerAdapter(isPhotoPost);
			viewPager.setAdapter(pagerAdapter);
			// One neighbour on each side is created and kept. Those neighbours are not loaded on
			// creation; onPageSelected loads them when they are reached.
			viewPager.setOffscreenPageLimit(1);
			viewPager.setCurrentItem(currentPosition);
			viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

					try {
						// The menu is rebuilt for the new page. Then the share data, ids and title
						// are updated before the load task starts, so the menu actions always act
						// on the page on screen.
						SearchDetailsPage.this.invalidateOptionsMenu();

						prepareShareData(position);

						shareUrl = items.get(position).getUrl();
						contentId = items.get(position).getId();
						selectedPosition = position;

						if (items.get(position).getKind() == 1) {
							titleView.setText("Blog");
							toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
							isPhotoPost = false;
						} else if (items.get(position).getKind() == 4) {
							titleView.setText("Photo");
							toolbar.setBackgroundColor(getResources().getColor(
									R.color.green));
							isPhotoPost = true;
						} else if (items.get(position).getKind() == 5) {
							titleView.setText("Discussion");
							toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
							isPhotoPost = false;
						} else if (items.get(position).getKind() == 6) {
							titleView.setText("Video");
							toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
							isPhotoPost = false;
						} else if (items.get(position).getKind() == 8) {
							titleView.setText("Poll");
							toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
							isPhotoPost = false;
						} else if (items.get(position).getKind() == 11) {
							titleView.setText("News");
							toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
							isPhotoPost = false;
						}

						// A view exists here when the pager already created this page as an
						// offscreen neighbour. The round-1 task fetches only if cachedItems lacks
						// the position; otherwise it rebuilds the page from the cache.
						View view = cachedViews.get(position);
						if (view != null) {
							new ContentLoadTask(SearchDetailsPage.this, view,
									position, 1).execute();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.detail_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.trans_right_in,
					R.anim.trans_right_out);
			break;

		case R.id.action_share:

			try {
				SharedPreferences pref = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
				// With ISBRANCHSHARE set to "0", the plain item URL is shared. Any other value,
				// including no stored value, creates a Branch short link from branchObject and
				// linkProperties. A progress dialog that cannot be cancelled stays up until the
				// link callback arrives.
				String isBranchAllow = pref.getString("ISBRANCHSHARE", "1");
				if (isBranchAllow.equalsIgnoreCase("0")) {
					AppActions.shareToApps(SearchDetailsPage.this, "Share",
							shareUrl);
				} else {
					shareDialog = new ProgressDialog(SearchDetailsPage.this,
							R.style.MyTheme);
					shareDialog.setCancelable(false);
					shareDialog
							.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
					shareDialog.show();

					branchObject
							.generateShortUrl(SearchDetailsPage.this, linkProperties,
									new Branch.BranchLinkCreateListener() {

										@Override
										public void onLinkCreate(String url,
												BranchError error) {
											// Both paths dismiss the dialog first. A failed
											// dismiss is only printed, so the share or the error
											// toast still follows.
											if (error == null) {

												try {
													if (shareDialog.isShowing())
														shareDialog.dismiss();
												} catch (IllegalArgumentException e) {
													e.printStackTrace();
												} catch (Exception e) {
													e.printStackTrace();
												}

												AppActions.shareToApps(
														SearchDetailsPage.this,
														"Share", url);
											} else {
												try {
													if (shareDialog.isShowing())
														shareDialog.dismiss();
												} catch (Exception e) {
													e.printStackTrace();
												}

												AppActions
														.showToast(
																SearchDetailsPage.this,
																"Something went wrong. Please try again.");
											}

										}
									});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.reportAbuse:

			// Opens ReportAbuse with request code 1, passing the content id and the selected
			// position as a string. onActivityResult handles the result.
			if (AppActions.isNetworkAvailable(SearchDetailsPage.this)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("content_id", contentId);
				params.put("key", "report_id");
				params.put("type", "content");
				params.put("position", ""+selectedPosition);
				AppActions.openScreenForResult(SearchDetailsPage.this,
						ReportAbuse.class, false, params, false, 1);
			} else {
				AppActions.showToast(SearchDetailsPage.this,
						"Network Problem! Please try again.");
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the adapters that fit the current page kind are refreshed. feedAdapter and
		// photoAdapter hold whichever page was filled last.
		if (!isPhotoPost) {
			if (feedAdapter != null) {
				feedAdapter.notifyDataSetChanged();
			}

			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
			}
		} else {
			if (photoAdapter != null) {
				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Loads one page's content. Round 1 is the first load of a page and shows a progress dialog.
	 * Later rounds fetch the next batch of slides for a photo album, started by the album's
	 * load-more listener. Each task owns its own view, position and round.
	 */
	class ContentLoadTask extends AsyncTask<String, String, Integer> {
		private Activity activity;
		private View pageView;
		private int pageIndex;
		private int loadRound;
		private ProgressDialog progressDialog;
		private ArrayList<PhotoAlbumDetail> slides;

		public ContentLoadTask(Activity activity, View pageView, int pageIndex,
				int loadRound) {
			this.activity = activity;
			this.pageIndex = pageIndex;
			this.pageView = pageView;
			this.pageIndex = pageIndex;
			this.loadRound = loadRound;
		}

		@Override
		protected Integer doInBackground(String... params) {

			try {

				// The fetch type is derived from the kind, e.g. kind 6 gives "video?". A kind
				// outside the list keeps the previous value of the shared postType field.
				if (items.get(pageIndex).getKind() == 1) {
					postType = "blog?";
				} else if (items.get(pageIndex).getKind() == 4) {
					postType = "photo?";
				} else if (items.get(pageIndex).getKind() == 5) {
					postType = "discussion?";
				} else if (items.get(pageIndex).getKind() == 6) {
					postType = "video?";
				} else if (items.get(pageIndex).getKind() == 8) {
					postType = "poll?";
				} else if (items.get(pageIndex).getKind() == 11) {
					postType = "news?";
				}

				// Three cases fetch data: an uncached photo page, an uncached other page, and a
				// cached photo page on a later round. A cached non-photo page, or a cached photo
				// page on round 1, matches none of them and falls through to 200 without fetching,
				// so onLoadFinished rebuilds the page from the cache.
				if (!cachedItems.containsKey(pageIndex)
						&& items.get(pageIndex).getKind() == 4) {

					SharedPreferences preferences = activity
							.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
					String id = preferences.getString("LOGIN_ID", "");

					// The holders are read only after the fetch returns. The album list is moved
					// into the content holder, the holder is stored by position, and only then are
					// both holders reset.
					int status = ItimesApi.fetchSlides(activity, id, items.get(
							pageIndex).getId(), loadRound, "", "");

					ArticleContentHolder articleContentHolder = ArticleContentHolder
							.getInstance();
					AlbumHolder albumHolder = AlbumHolder.getInstance();

					userId = albumHolder.getAlbumTitle();
					userToken = albumHolder.getAlbumUrl();

					articleContentHolder.setAlbums(albumHolder.getAlbums());

					cachedItems.put(pageIndex, articleContentHolder);
					ArticleContentHolder.reset();
					AlbumHolder.reset();

					return status;

				} else if (!cachedItems.containsKey(pageIndex)
						&& items.get(pageIndex).getKind() != 4) {

					// The login id comes from shared preferences, with an empty string when no id
					// is stored.
					SharedPreferences preferences = activity
							.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
					String id = preferences.getString("LOGIN_ID", "");

					int status = ItimesApi.fetchPostDetail(activity, items.get(
							pageIndex).getId(), postType, id, "", "");

					ArticleContentHolder articleContentHolder = ArticleContentHolder
							.getInstance();

					cachedItems.put(pageIndex, articleContentHolder);
					ArticleContentHolder.reset();

					return status;

				} else if (cachedItems.containsKey(pageIndex)
						&& items.get(pageIndex).getKind() == 4
						&& loadRound > 1) {

					// This branch runs for load-more rounds. The cached album list object is kept
					// as the holder's albums, so the adapter built on round 1, which holds that
					// list, keeps reading the same object.
					SharedPreferences preferences = activity
							.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
					String id = preferences.getString("LOGIN_ID", "");

					int status = ItimesApi.fetchSlides(activity, id, items.get(
							pageIndex).getId(), loadRound, "", "");

					ArticleContentHolder articleContentHolder = ArticleContentHolder
							.getInstance();
					AlbumHolder albumHolder = AlbumHolder.getInstance();

					userId = albumHolder.getAlbumTitle();
					userToken = albumHolder.getAlbumUrl();

					// The new slides join the list in onLoadFinished, on the UI thread, as the
					// shown adapter reads that list.
					slides = albumHolder.getAlbums();

					articleContentHolder.setAlbums(cachedItems.get(pageIndex)
							.getAlbums());

					cachedItems.put(pageIndex, articleContentHolder);
					ArticleContentHolder.reset();
					AlbumHolder.reset();

					return status;
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
				return -2;
			} catch (Exception e) {
				e.printStackTrace();
				return -2;
			}

			return 200;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Only the first load shows a blocking dialog. On paging rounds the adapter's footer
			// row shows progress instead.
			if (loadRound == 1) {
				try {

					progressDialog = new ProgressDialog(activity,
							R.style.MyTheme);
					progressDialog.setCancelable(false);
					progressDialog
							.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
					progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			onLoadFinished(result);
		}

		/**
		 * Runs on the UI thread. It dismisses the round-1 dialog, then acts only on status 200.
		 */
		protected void onLoadFinished(Integer result) {

			super.onPostExecute(result);
			try {

				if (loadRound == 1) {

					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (result == 200) {

				UserSession userSession = UserSession.getInstance();
				try {
					// Login type 403 shows the session's getUserEmail text as a toast and closes
					// the screen instead of filling the page.
					if (userSession.getLoginType() == 403) {

						AppActions.showToast(activity,
								userSession.getUserEmail());
						finish();
						overridePendingTransition(R.anim.trans_right_in,
								R.anim.trans_right_out);
					} else {

						RelativeLayout bottomLayout = (RelativeLayout) pageView
								.findViewById(R.id.bottomRelative);
						// The cache check guards against a 200 from the fall-through path when
						// nothing was stored for this position.
						if (cachedItems.containsKey(pageIndex)) {

							if (items.get(pageIndex).getKind() == 4) {

								try {

									if (loadRound == 1) {

										// Zero-size layout params together with GONE remove the
										// like, comment and bookmark bar from photo pages.
										bottomLayout
												.setLayoutParams(new CoordinatorLayout.LayoutParams(
														0, 0));
										bottomLayout.setVisibility(View.GONE);

										RecyclerView recyclerView = (RecyclerView) pageView
												.findViewById(R.id.recyclerview);
										recyclerView
												.addItemDecoration(new DividerItemDecoration(
														SearchDetailsPage.this,
														R.drawable.post_seprator, true));

										layoutManager = new LinearLayoutManagerWrapper(
												SearchDetailsPage.this);
										recyclerView.setLayoutManager(layoutManager);
										recyclerView.setHasFixedSize(true);
										// The adapter receives the cached album list itself, so
										// later rounds can append to that list and notify the
										// adapter without building a new one.
										photoAdapter = new PhotoAlbumAdapter(
												SearchDetailsPage.this,
												cachedItems.get(pageIndex)
														.getAlbums(),
												recyclerView, userId,
												userToken,
												items.get(pageIndex).getId(),
												0);
										recyclerView.setAdapter(photoAdapter);

										photoAdapter
												.setLoadMoreListener(new LoadMoreListener() {
													@Override
													public void onLoadMore() {
														try {

															// add null , so
															// the adapter
															// will
															// check
															// view_type
															// and show
															// progress
															// bar at bottom

															if (loadRound <= ((PhotoAlbumDetail) cachedItems
																	.get(pageIndex)
																	.getAlbums()
																	.get(0))
																	.getPosition()) {
																// More rounds are requested only while loadRound
																// does not exceed getPosition of the first album
																// entry. Example: with getPosition 3, load-more
																// starts rounds 2, 3 and 4, then stops.
																cachedItems
																		.get(pageIndex)
																		.getAlbums()
																		.add(null);
																// After the add, the list size equals the adapter
																// row of the new null, because row 0 is the header.
																// Example: 10 slides put the null at index 10, which
																// is row 11, and the size is now 11.
																photoAdapter
																		.notifyItemInserted(cachedItems
																				.get(pageIndex)
																				.getAlbums()
																				.size());

																// After 200 ms the runnable increments this round-1
																// task's own loadRound. Each new task therefore gets
																// the next round number, and the next check compares
																// against that increased value.
																handler.postDelayed(
																		new Runnable() {
																			@Override
																			public void run() {
																				loadRound++;
																				new ContentLoadTask(
																						SearchDetailsPage.this,
																						pageView,
																						pageIndex,
																						loadRound)
																						.execute();
																			}
																		},
																		200);
															}

														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
									} else {

										// On later rounds the RecyclerView and adapter are not
										// rebuilt. The adapter marks its loading footer with a
										// trailing null, added by onLoadMore; that placeholder is
										// dropped before the new slides are appended, so the list
										// never holds a null between two batches. The adapter
										// (whose row 0 is the album header) is told of both, and
										// resetLoading lets the next load-more fire.
										ArrayList<PhotoAlbumDetail> albums = cachedItems
												.get(pageIndex).getAlbums();
										int start = albums.size();
										// Example: 10 slides plus the footer give a size of 11.
										// start becomes 10 and row 11 is removed. A batch of 10 is
										// then inserted at rows 11 to 20.
										if (albums.get(start - 1) == null) {
											albums.remove(--start);
											photoAdapter.notifyItemRemoved(start + 1);
										}
										albums.addAll(slides);
										photoAdapter.notifyItemRangeInserted(start + 1,
												slides.size());
										photoAdapter.resetLoading();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {

								bottomLayout.setVisibility(View.VISIBLE);
								RecyclerView recyclerView = (RecyclerView) pageView
										.findViewById(R.id.recyclerview);

								// A new DetailAdapter is built on every successful load of a
								// non-photo page, so feedAdapter always points to the page filled
								// last.
								feedAdapter = new DetailAdapter(
										SearchDetailsPage.this, cachedItems
												.get(pageIndex), items
												.get(pageIndex).getKind(),
										pageIndex, "allpost", null);
								recyclerView.setAdapter(feedAdapter);
								recyclerView.setLayoutManager(new LinearLayoutManager(
										SearchDetailsPage.this));

								RelativeLayout likeLayout = (RelativeLayout) pageView
										.findViewById(R.id.likeLayout);
								RelativeLayout commentLayout = (RelativeLayout) pageView
										.findViewById(R.id.commentLayout);
								RelativeLayout bookmarkLayout = (RelativeLayout) pageView
										.findViewById(R.id.bookmarkLayout);

								TextView likeTextView = (TextView) pageView
										.findViewById(R.id.like);
								// The like and comment counts come from the feed item, not from
								// the fetched content.
								likeTextView.setText("LIKE ("
										+ items.get(pageIndex).getLikeCount() + ")");

								TextView commentTextView = (TextView) pageView
										.findViewById(R.id.comment);
								commentTextView.setText("COMMENT ("
										+ items.get(pageIndex).getCommentCount()
										+ ")");

								// A liked value of "1" gets the red active icon; any other value
								// gets the green one. Child 0 of the layout must be the icon view.
								if (items.get(pageIndex).getLiked()
										.equalsIgnoreCase("1")) {
									likeLayout.getChildAt(0)
											.setBackgroundResource(
													R.drawable.like_icon_active);
									likeTextView.setTextColor(getResources()
											.getColor(R.color.red));
								} else {
									likeLayout
											.getChildAt(0)
											.setBackgroundResource(
													R.drawable.like_icon_green);
									likeTextView.setTextColor(getResources()
											.getColor(R.color.green));
								}

								// The same colour rule applies to bookmarks. The layout must hold
								// the icon at child 0 and a TextView label at child 1.
								if (items.get(pageIndex).getBookmarkStatus()
										.equalsIgnoreCase("1")) {
									bookmarkLayout
											.getChildAt(0)
											.setBackgroundResource(
													R.drawable.bookmark_icon_active);
									((TextView) bookmarkLayout.getChildAt(1))
											.setTextColor(getResources()
													.getColor(R.color.red));
								} else {
									bookmarkLayout
											.getChildAt(0)
											.setBackgroundResource(
													R.drawable.bookmark_icon_green);
									((TextView) bookmarkLayout.getChildAt(1))
											.setTextColor(getResources()
													.getColor(R.color.green));
								}

								likeLayout
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												try {
													// A like is sent only when the feed item shows "0".
													// A post that is already liked does nothing here.
													if (items.get(pageIndex)
															.getLiked()
															.equalsIgnoreCase(
																	"0")) {
														AppActions
																.likePost(
																		activity,
																		items.get(
																				pageIndex)
																				.getId(),
																		v,
																		pageIndex,
																		"search");
													}
												} catch (Exception e) {
													e.printStackTrace();
												}

											}
										});

								commentLayout
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												try {
													if (AppActions
															.isNetworkAvailable(activity)) {
														// Before the comment screen opens, StoryCache is
														// cleared. The dialog opens with request code 3 and
														// receives the position, the comment count and the
														// fragment type "search".
														StoryCache.getInstance()
																.clear();

														Map<String, String> params = new HashMap<String, String>();
														params.put(
																"isSoftKeyOpen",
																"true");
														params.put(
																"commentsCounts",
																"" + items.get(pageIndex).getCommentCount());
														params.put(
																"content_id",
																items.get(pageIndex).getId());
														params.put("position",
																"" + pageIndex);
														params.put(
																"typeOfFragment",
																"search");
														AppActions
																.openScreenForResult(
																		activity,
																		CommentActivityDialog.class,
																		false,
																		params,
																		false,
																		3);

													} else {
														AppActions
																.showToast(
																		activity,
																		"Network Problem! Please try again.");
													}
												} catch (Exception e) {
													e.printStackTrace();
												}

											}
										});

								bookmarkLayout.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										try {

											// A state recorded in BookmarkCache for this id takes
											// precedence over the feed item's status. "1"
											// unbookmarks and anything else bookmarks. Without a
											// recorded state, an item status of "0" bookmarks and
											// anything else unbookmarks.
											if (BookmarkCache.bookmarkStates
													.containsKey(items.get(
															pageIndex).getId())) {
												if (BookmarkCache.bookmarkStates.get(
														items.get(pageIndex)
																.getId())
														.equalsIgnoreCase("1")) {

													AppActions
															.unbookmarkPost(
																	activity,
																	items.get(
																			pageIndex)
																			.getId(),
																	bookmarkLayout,
																	pageIndex,
																	"search",
																	null, null);

												} else {
													AppActions
															.bookmarkPost(
																	activity,
																	items.get(
																			pageIndex)
																			.getId(),
																	bookmarkLayout,
																	pageIndex,
																	"search");
												}
											} else {
												if (items.get(pageIndex)
														.getBookmarkStatus()
														.equalsIgnoreCase("0")) {

													AppActions
															.bookmarkPost(
																	activity,
																	items.get(
																			pageIndex)
																			.getId(),
																	bookmarkLayout,
																	pageIndex,
																	"search");

												} else {
													AppActions
															.unbookmarkPost(
																	activity,
																	items.get(
																			pageIndex)
																			.getId(),
																	bookmarkLayout,
																	pageIndex,
																	"search",
																	null, null);
												}
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The session is cleared after every 200 result, including the 403 path that
				// closes the screen.
				userSession.clear();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1, which the report action uses, is handled. The position defaults to
		// 0 when missing. notifyDataSetChanged, combined with POSITION_NONE, recreates every page,
		// and instantiateItem reloads only selectedPosition.
		if (requestCode == 1) {

			try {

				if (pagerAdapter != null) {
					if (data != null) {

						if (data.hasExtra("position")) {
							currentPosition = data.getIntExtra("position", 0);
						}

						ArticleContentHolder contentHolder= cachedItems.get(currentPosition);
						if (data.hasExtra("commentsCounts")) {
							// The count is written into the cached holder for that position. If no
							// holder is cached there, the resulting exception is only printed.
							contentHolder.setCommentCount(data.getLongExtra("commentsCounts", 0));
						}

						cachedItems.put(currentPosition, contentHolder);
						pagerAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class DetailPagerAdapter extends android.support.v4.view.PagerAdapter {

		boolean photoMode = false;

		public DetailPagerAdapter(boolean isPhotoPost) {
			this.photoMode = isPhotoPost;
		}

		@Override
		public int getCount() {
			// Reads the static pageCount, which onCreate sets before this adapter is attached.
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Each call inflates a fresh view, so a page recreated after a data change starts
			// empty until its content is loaded again.
			View view = getLayoutInflater().inflate(R.layout.detail_view_pager,
					null);

			try {
				// Only the selected page (at first the one opened from the list) is loaded when
				// the pager creates it. Neighbouring pages made offscreen are loaded later by the
				// page-change listener, which finds their view in cachedViews.
				if (position == selectedPosition) {
					new ContentLoadTask(SearchDetailsPage.this, view, position,
							1).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			((ViewPager) container).addView(view, 0);

			// The view is recorded by position so that onPageSelected can load a neighbour page
			// later.
			cachedViews.put(position, view);

			return view;
		}

		@Override
		public int getItemPosition(Object object) {

			// position none: pages are rebuilt on every data change
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The cast requires the root of detail_view_pager to be a CoordinatorLayout.
			CoordinatorLayout view = (CoordinatorLayout) object;
			((ViewPager) container).removeView(view);
			cachedViews.remove(position);
		}

		@Override
		public void finishUpdate(View view) {

		}

		@Override
		public void startUpdate(View view) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {

			// Returning null saves no pager state, so pages are always rebuilt from their
			// positions.
			return null;
		}
	}

	/**
	 * Fills shareUrl, or the Branch object and link properties, for the feed item at pos. Callers
	 * invoke it before the share action can read these fields. Failures are only printed and leave
	 * the previous values in place.
	 */
	private void prepareShareData(int pos) {
		try {
			SharedPreferences pref = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
			String isBranchAllow = pref.getString("ISBRANCHSHARE", "1");
			if (isBranchAllow.equalsIgnoreCase("0")) {
				shareUrl = items.get(pos).getUrl();
			} else {

				String type = "";
				// The type metadata follows the same kind codes as the title. An unlisted kind
				// sends an empty type.
				if (items.get(pos).getKind() == 1) {
					type = "blog";
				} else if (items.get(pos).getKind() == 4) {
					type = "photo";
				} else if (items.get(pos).getKind() == 5) {
					type = "discussion";
				} else if (items.get(pos).getKind() == 6) {
					type = "video";
				} else if (items.get(pos).getKind() == 8) {
					type = "poll";
				}
				else if (items.get(pos).getKind() == 11) {
					type = "news";
				}

				branchObject = new BranchUniversalObject()
						.setCanonicalIdentifier("itimes")
						.setTitle(items
								.get(pos)
								.getHeadline())
						.setContentDescription(items
								.get(pos).getDescription())
						.setContentImageUrl(items.get(pos).getImageUrl())
						.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
						.addContentMetadata("seo_title",
								items.get(
										pos)
										.getSeoTitle())
						.addContentMetadata("$android_deepview",
								"itimes_deepview_aqab")
						.addContentMetadata("$ios_deepview",
								"itimes_deepview_aqab")
						.addContentMetadata("type", type);

				// The link is tagged with the android channel and the app feature. Its desktop
				// fallback is the item's plain URL.
				linkProperties = new LinkProperties()
						.setChannel("android")
						.setFeature("app")
						.addControlParameter("$desktop_url",
								items.get(pos)
										.getUrl());


			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
