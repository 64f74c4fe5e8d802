/*
 * Shows bookmarked posts from ReviewCache as a swipeable pager, starting at the index passed in
 * the intent. Each page view is inflated by DetailPagerAdapter and filled by PostLoadTask. That
 * task fetches through ItimesApi into the shared ArticleContentHolder and AlbumHolder singletons,
 * stores the result in postCache by page index, and builds either a paged photo-album list or a
 * post detail list with like, comment and bookmark controls. Selecting a page updates the toolbar,
 * the share data and the content id that the share and report menu items use. Comment results come
 * back through onActivityResult into postCache. On back, items whose bookmark status is "0" are
 * removed from ReviewCache.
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
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevel.itimes.adapter.DetailAdapter;
import com.ixvevel.itimes.adapter.PhotoAlbumAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.AlbumHolder;
import com.ixvevel.itimes.beans.ArticleContentHolder;
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.PhotoAlbumDetail;
import com.ixvevel.itimes.beans.ReviewCache;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.custom.DividerItemDecoration;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Its fields are shared with the inner PostLoadTask and DetailPagerAdapter, which read and write
 * them directly, so the activity, the background tasks and the pager all see the same page index
 * and cache.
 */
public class BookMarkDetailsPage extends AppCompatActivity {
	private ViewPager viewPager;
	private TextView titleView;
	private Toolbar toolbar;
	private android.support.v7.app.ActionBar actionBar;
	/**
	 * Page count for the pager, set once from posts.size() in onCreate and returned by getCount.
	 * It is static, so it holds one value across all instances of this activity.
	 */
	private static int itemCount = 0;
	private PhotoAlbumAdapter photoAdapter;
	private DetailPagerAdapter pagerAdapter;
	private DetailAdapter postAdapter;
	/**
	 * Views of instantiated pages by index. Entries are added in instantiateItem and removed in
	 * destroyItem. onPageSelected uses this map to start a load on a page that already exists.
	 */
	private SparseArray<View> pageViews = new SparseArray<View>();
	/**
	 * position starts as the index from the intent and is later overwritten by onActivityResult.
	 * selectedPosition is the page currently shown, and instantiateItem compares against it.
	 */
	private int position = 0, selectedPosition = 0;
	/**
	 * postType's value from the intent is replaced in doInBackground by the URL segment for the
	 * post's type.
	 */
	private String postType = "", shareUrl = "", contentId = "";
	private ArrayList<ArticleItem> posts = new ArrayList<ArticleItem>();
	/**
	 * Maps page index to the fetched content. A present key means the page was fetched, so
	 * reselecting it rebuilds the views without a new request. It is recreated in every onCreate,
	 * discarding content from an earlier instance.
	 */
	private static HashMap<Integer, ArticleContentHolder> postCache;
	protected Handler handler;
	private LinearLayoutManagerWrapper layoutManager;
	/**
	 * True when the current post has type 4. It picks the toolbar colour and which adapter
	 * onResume refreshes.
	 */
	boolean isPhotoPost = false;
	/**
	 * Album title and URL are copied from AlbumHolder on the background thread and handed to
	 * PhotoAlbumAdapter on the main thread.
	 */
	private String albumTitle = "", albumUrl = "";
	/**
	 * branchObject and linkProperties are rebuilt by prepareShareData for each selected page and
	 * used by the share menu item.
	 */
	private BranchUniversalObject branchObject = null;
	private LinkProperties linkProperties = null;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// Any failure during setup, such as an index outside posts, is printed, and the activity
		// stays partly built.
		try {
			setContentView(R.layout.details_page);

			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);

			titleView = (TextView) findViewById(R.id.toolbar_title);
			titleView.setTypeface(AppActions.loadTypeface(
					BookMarkDetailsPage.this, "Roboto-Light-webfont.ttf"));

			postCache = new HashMap<Integer, ArticleContentHolder>();

			// The position extra arrives as a string and is parsed. Without the key it stays 0,
			// and a non-numeric value throws into the outer catch.
			Bundle b = getIntent().getExtras();
			if (b != null) {
				if (b.containsKey("position")) {
					position = Integer.parseInt(b.getString("position"));
					postType = b.getString("typeOfPost");
				}
			}

			// The pages are the items in ReviewCache's reviews list. itemCount freezes the pager
			// size at its current length.
			posts = ReviewCache.getInstance().getReviews();
			handler = new Handler();
			isPhotoPost = false;
			itemCount = posts.size();
			// These are set for the start post so that share and report work before any swipe.
			shareUrl = posts.get(position).getLink();
			contentId = posts.get(position).getContentId();
			selectedPosition = position;

			// Type codes map to titles: 1 Blog, 4 Photo, 5 Discussion, 6 Video, 8 Poll, 11 News.
			// For example, type 4 sets "Photo" and makes the toolbar green. Any other code leaves
			// the title unset and isPhotoPost false.
			if (posts.get(position).getType() == 1) {
				titleView.setText("Blog");
				isPhotoPost = false;
			} else if (posts.get(position).getType() == 4) {
				titleView.setText("Photo");
				isPhotoPost = true;
			} else if (posts.get(position).getType() == 5) {
				titleView.setText("Discussion");
				isPhotoPost = false;
			} else if (posts.get(position).getType() == 6) {
				titleView.setText("Video");
				isPhotoPost = false;
			} else if (posts.get(position).getType() == 8) {
				titleView.setText("Poll");
				isPhotoPost = false;
			} else if (posts.get(position).getType() == 11) {
				titleView.setText("News");
				isPhotoPost = false;
			}
			prepareShareData(position);
			if (isPhotoPost)
				toolbar.setBackgroundColor(getResources().getColor(R.color.green));
			else
				toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
			viewPager = (ViewPager) findViewById(R.id.pager);
			pagerAdapter = new DetailPagerAdapter(isPhotoPost);

			viewPager.setAdapter(pagerAdapter);
			// With a limit of 1, neighbours are instantiated early but only the selected page loads
			// in instantiateItem; others load when selected.
			viewPager.setOffscreenPageLimit(1);
			// The current item is set before the listener is attached. So the start page's load
			// comes from instantiateItem, where position equals selectedPosition, rather than from
			// onPageSelected.
			viewPager.setCurrentItem(position);
			viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					try {
						// Rebuilds the options menu for the new page.
						invalidateOptionsMenu();
						prepareShareData(position);
						shareUrl = posts.get(position).getLink();
						contentId = posts.get(position).getContentId();
						selectedPosition = position;

						if (posts.get(position).getType() == 1) {
							titleView.setText("Blog");
							toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
							isPhotoPost = false;
						} else if (posts.get(position).getType() == 4) {
							titleView.setText("Photo");
							toolbar.setBackgroundColor(getResources().getColor(R.color.green));
							isPhotoPost = true;
						} else if (posts.get(position).getType() == 5) {
							titleView.setText("Discussion");
							toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
							isPhotoPost = false;
						} else if (posts.get(position).getType() == 6) {
							titleView.setText("Video");
							toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
							isPhotoPost = false;
						} else if (posts.get(position).getType() == 8) {
							titleView.setText("Poll");
							toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
							isPhotoPost = false;
						} else if (posts.get(position).getType() == 11) {
							titleView.setText("News");
							toolbar.setBackgroundResource(R.drawable.nay_transparent_bottom);
							isPhotoPost = false;
						}

						// A page already instantiated as an offscreen neighbour is loaded here
						// with page 1. A page not yet created is loaded by instantiateItem,
						// because selectedPosition now matches it.
						View nextView = pageViews.get(position);
						if (nextView != null) {
							new PostLoadTask(BookMarkDetailsPage.this, nextView, position, 1).execute();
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
		try {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.detail_menu, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// isSelected stays true for the handled items. Other ids defer to the superclass.
		Map<String, String> detailsData = null;
		boolean isSelected = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// overridePendingTransition after finish sets the slide-out animation for this exit.
			BookMarkDetailsPage.this.finish();
			overridePendingTransition(R.anim.trans_right_in,
					R.anim.trans_right_out);
			break;
		case R.id.action_share:
			try {
				// ISBRANCHSHARE defaults to "1", so a Branch short link is generated unless the
				// preference is exactly "0" (case ignored), in which case the plain post link is
				// shared.
				SharedPreferences prefs = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
				String IsBranchShare = prefs.getString(
						"ISBRANCHSHARE", "1");
				if (IsBranchShare.equalsIgnoreCase("0")) {
					AppActions.shareToApps(BookMarkDetailsPage.this, "Share",shareUrl);
				} else {
					progressDialog = new ProgressDialog(BookMarkDetailsPage.this, R.style.MyTheme);
					progressDialog.setCancelable(false);
					progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
					progressDialog.show();
					// The dialog is not cancelable; the callback dismisses it on success or error.
					branchObject.generateShortUrl(BookMarkDetailsPage.this, linkProperties,
							new Branch.BranchLinkCreateListener() {
								@Override
								public void onLinkCreate(String url,
										BranchError branchError) {
									// A null branchError means the link was created, and the new
									// URL is shared. Otherwise a retry toast is shown.
									if (branchError == null) {
										try {
											if (progressDialog.isShowing()) {
												progressDialog.dismiss();
											}
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
										}
										AppActions.shareToApps(BookMarkDetailsPage.this, "Share",
												url);
									} else {
										try {
											if (progressDialog.isShowing()) {
												progressDialog.dismiss();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										AppActions.showToast(BookMarkDetailsPage.this,"Something went wrong. Please try again.");
									}
								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.reportAbuse:
			// Opens ReportAbuse with request code 1, passing the content id and the current page
			// index as strings. Its result arrives in onActivityResult.
			if (AppActions.isNetworkAvailable(BookMarkDetailsPage.this)) {
				try {
					detailsData = new HashMap<String, String>();
					detailsData.put("content_id", contentId);
					detailsData.put("key", "report_id");
					detailsData.put("type", "content");
					detailsData.put("position", "" + selectedPosition);
					AppActions.openScreenForResult(BookMarkDetailsPage.this,
							ReportAbuse.class, false, detailsData, false, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AppActions.showToast(BookMarkDetailsPage.this,
						"Network Problem! Please try again.");
			}
			break;

		default:
			isSelected = super.onOptionsItemSelected(item);
			break;
		}
		return isSelected;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (!isPhotoPost) {
				if (postAdapter != null) {
					postAdapter.notifyDataSetChanged();
				}
				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
				}
			} else {
				if (photoAdapter != null) {
					photoAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// The request code is not checked, so results from both the report screen and the
			// comment dialog pass through here whenever they carry data.
			if (pagerAdapter != null && data != null) {
				if (data.hasExtra("position")) {
					// Overwrites the activity's start position with the page the result is for.
					position = data.getIntExtra("position", 0);
				}
				// Null if that page never loaded, in which case setCommentCount throws and the outer
				// catch swallows it.
				ArticleContentHolder articleContentHolder = postCache
						.get(position);
				if (data.hasExtra("commentsCounts"))
					articleContentHolder.setCommentCount(data.getLongExtra(
							"commentsCounts", 0));
				// The holder is stored back, then the pager is refreshed so the pages are rebuilt
				// from postCache.
				postCache.put(position, articleContentHolder);
				pagerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The superclass call finishes the activity first. The cleanup of the shared ReviewCache
		// list below still runs before returning.
		super.onBackPressed();
		try {
			ArrayList<ArticleItem> articles = ReviewCache.getInstance()
					.getReviews();
			// Removes items whose bookmarkStatus is "0"; i is stepped back after each removal so the next
			// element is not skipped. Example: statuses [0,0,1] remove both zeros and keep the one.
			// Each one is off the server's list too, so the total and the next page's offset go
			// down with it.
			for (int i = 0; i < articles.size(); i++) {
				if (articles.get(i).getBookmarkStatus().equalsIgnoreCase("0")) {
					articles.remove(i);
					i--;
					ReviewCache.getInstance().setTotal(ReviewCache.getInstance().getTotal() - 1);
					ReviewCache.getInstance().setLoaded(ReviewCache.getInstance().getLoaded() - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	/**
	 * Builds share data for the post at pos. When ISBRANCHSHARE is "0", only the plain link is
	 * set. Otherwise a Branch object and link properties are built from the post's fields.
	 */
	private void prepareShareData(int pos) {
		try {
			SharedPreferences prefs = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
			String IsBranchShare = prefs.getString("ISBRANCHSHARE","1");
			if (IsBranchShare.equalsIgnoreCase("0")) {
				shareUrl = posts.get(pos).getLink();
			} else {
				// Lower-case type name stored as "type" metadata. Type codes outside the six
				// listed leave it empty.
				String ContentShareType = "";
				if (posts.get(pos).getType() == 1) {
					ContentShareType = "blog";
				} else if (posts.get(pos).getType() == 4) {
					ContentShareType = "photo";
				} else if (posts.get(pos).getType() == 5) {
					ContentShareType = "discussion";
				} else if (posts.get(pos).getType() == 6) {
					ContentShareType = "video";
				} else if (posts.get(pos).getType() == 8) {
					ContentShareType = "poll";
				} else if (posts.get(pos).getType() == 11) {
					ContentShareType = "news";
				}
				// The canonical identifier is the same fixed string for every post. The title,
				// description, image, seo_title and desktop URL come from the post at pos.
				branchObject = new BranchUniversalObject()
						.setCanonicalIdentifier("itimes")
						.setTitle(posts.get(pos).getHeadline())
						.setContentDescription(posts.get(pos).getDescription())
						.setContentImageUrl(posts.get(pos).getCoverUrl())
						.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
						.addContentMetadata("seo_title", posts.get(pos).getSeoTitle())
						.addContentMetadata("$android_deepview", "itimes_deepview_aqab")
						.addContentMetadata("$ios_deepview", "itimes_deepview_aqab")
						.addContentMetadata("type", ContentShareType);
				linkProperties = new LinkProperties().setChannel("android").setFeature("app")
						.addControlParameter("$desktop_url", posts.get(pos).getLink());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads and binds one page. page 1 is a first load with a spinner and a full view build. page
	 * greater than 1 fetches the next batch of album slides for a photo post and appends it to the
	 * shown list.
	 */
	class PostLoadTask extends AsyncTask<String, Void, Integer> {
		private Activity activity;
		private View view;
		/**
		 * These fields shadow the activity's position. page is also incremented by the load-more
		 * runnable of the task that built the album, so the page counter lives in that first task.
		 */
		private int position, page;
		private ProgressDialog progressDialog;
		/**
		 * Holds only the newly fetched page of slides, for onPostExecute to append.
		 */
		private ArrayList<PhotoAlbumDetail> slides = new ArrayList<PhotoAlbumDetail>();

		public PostLoadTask(Activity activity, View view, int position,
				int page) {
			this.activity = activity;
			this.position = position;
			this.view = view;
			this.position = position;
			this.page = page;
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// The URL segment with a trailing "?" is passed to fetchPostDetail.
				if (posts.get(position).getType() == 1) {
					postType = "blog?";
				} else if (posts.get(position).getType() == 4) {
					postType = "photo?";
				} else if (posts.get(position).getType() == 5) {
					postType = "discussion?";
				} else if (posts.get(position).getType() == 6) {
					postType = "video?";
				} else if (posts.get(position).getType() == 8) {
					postType = "poll?";
				} else if (posts.get(position).getType() == 11) {
					postType = "news?";
				}
				// An uncached photo post fetches slide page `page`. The holder returned by
				// getInstance is stored in postCache before reset() is called on the shared
				// holders.
				if (!postCache.containsKey(position) && posts.get(position).getType() == 4) {
					SharedPreferences pref = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
					String loginId = pref.getString("LOGIN_ID", "");
					int response = ItimesApi.fetchSlides(activity, loginId,
							posts.get(position).getContentId(), page, "", "");
					ArticleContentHolder cache = ArticleContentHolder.getInstance();
					AlbumHolder albums = AlbumHolder.getInstance();
					albumTitle = albums.getAlbumTitle();
					albumUrl = albums.getAlbumUrl();
					cache.setAlbums(albums.getAlbums());

					postCache.put(position, cache);
					ArticleContentHolder.reset();
					AlbumHolder.reset();
					return response;
				} else if (!postCache.containsKey(position) && posts.get(position).getType() != 4) {
					SharedPreferences pref = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
					String loginId = pref.getString("LOGIN_ID", "");
					int response = ItimesApi.fetchPostDetail(activity, posts
							.get(position).getContentId(), postType, loginId, "","");
					ArticleContentHolder cache = ArticleContentHolder.getInstance();
					postCache.put(position, cache);
					ArticleContentHolder.reset();
					return response;
				} else if (postCache.containsKey(position) && posts.get(position).getType() == 4 && page > 1) {
					SharedPreferences pref = activity.getSharedPreferences("ITIMES_PREF", activity.MODE_PRIVATE);
					String loginId = pref.getString("LOGIN_ID", "");

					int response = ItimesApi.fetchSlides(activity, loginId,
							posts.get(position).getContentId(), page, "", "");
					ArticleContentHolder cache = ArticleContentHolder.getInstance();
					AlbumHolder albums = AlbumHolder.getInstance();
					albumTitle = albums.getAlbumTitle();
					albumUrl = albums.getAlbumUrl();
					// the next page goes into the list the adapter shows on the main thread, in
					// onPostExecute
					slides = albums.getAlbums();
					cache.setAlbums(postCache.get(position).getAlbums());
					postCache.put(position, cache);
					ArticleContentHolder.reset();
					AlbumHolder.reset();
					return response;
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when no branch applies, such as a cached page being reselected with page 1,
			// or after an exception. Returning HTTP_OK lets onPostExecute rebuild the page from
			// whatever postCache holds.
			return HttpURLConnection.HTTP_OK;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The spinner is shown only for the first load. Later slide pages rely on the
				// placeholder row instead.
				if (page == 1) {
					progressDialog = new ProgressDialog(activity, R.style.MyTheme);
					progressDialog.setCancelable(false);
					progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
					progressDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			try {
				if (page == 1) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A non-OK code from the API skips all view building.
			if (result == HttpURLConnection.HTTP_OK) {
				UserSession userSession = UserSession.getInstance();
				try {
					// When UserSession reports login type 403, the string from getUserEmail is
					// shown as a toast and the screen closes.
					if (userSession.getLoginType() == 403) {
						AppActions.showToast(activity, userSession.getUserEmail());
						BookMarkDetailsPage.this.finish();
						overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
					} else {
						RelativeLayout bottomLayout = (RelativeLayout) view
								.findViewById(R.id.bottomRelative);
						// Views are built only if the background step cached this index.
						if (postCache.containsKey(position)) {
							if (posts.get(position).getType() == 4) {
								try {
									if (page == 1) {
										// For photo pages the bottom bar is collapsed to zero size
										// and hidden. For other posts it is made visible.
										bottomLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(0, 0));
										bottomLayout.setVisibility(View.GONE);
										RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
										recyclerView.addItemDecoration(new DividerItemDecoration(BookMarkDetailsPage.this,R.drawable.post_seprator,true));
										layoutManager = new LinearLayoutManagerWrapper(BookMarkDetailsPage.this);
										recyclerView.setLayoutManager(layoutManager);
										recyclerView.setHasFixedSize(true);
										// The adapter receives the cached album list itself, so
										// later appends to that list appear after the notify
										// calls. The last argument is the activity's position
										// field, not this task's index.
										photoAdapter = new PhotoAlbumAdapter(BookMarkDetailsPage.this,
												postCache.get(position).getAlbums(),
												recyclerView, albumTitle,
												albumUrl, posts.get(position).getContentId(),BookMarkDetailsPage.this.position);
										recyclerView.setAdapter(photoAdapter);
										photoAdapter.setLoadMoreListener(new LoadMoreListener() {
											@Override
											public void onLoadMore() {
												// More pages load only while page is at most the
												// value that getPosition() returns for the first
												// album. For example, with 3 the loads request pages
												// 2, 3 and 4, and then stop.
												if (page <= postCache.get(position).getAlbums().get(0).getPosition()) {
													// placeholder row shown while the next page loads, at adapter row size (row 0 is the header)
													postCache.get(position).getAlbums().add(null);
													photoAdapter.notifyItemInserted(postCache.get(position).getAlbums().size());
													// After 200 ms, the shared page counter is
													// incremented and a task for that page is started.
													handler.postDelayed(new Runnable() {
														@Override
														public void run() {
															page++;
															new PostLoadTask(BookMarkDetailsPage.this,
																	view, position, page).execute();
														}
													}, 200);
												}
											}
										});
									} else {
										// drop the trailing loading placeholder, append the next page
										// and tell the adapter of both (adapter row n shows album n - 1)
										ArrayList<PhotoAlbumDetail> albums = postCache.get(position).getAlbums();
										if (null == albums.get(albums.size() - 1)) {
											albums.remove(albums.size() - 1);
											photoAdapter.notifyItemRemoved(albums.size() + 1);
										}
										albums.addAll(slides);
										photoAdapter.notifyItemRangeInserted(albums.size() + 1 - slides.size(), slides.size());
										// Lets the adapter fire onLoadMore again for the following
										// page.
										photoAdapter.resetLoading();

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								bottomLayout.setVisibility(View.VISIBLE);
								RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

								// The detail adapter is built from the cached holder with the
								// post's type and the "allpost" tag.
								postAdapter = new DetailAdapter(BookMarkDetailsPage.this,
										postCache.get(position), posts.get(position).getType(), position, "allpost", null);
								recyclerView.setAdapter(postAdapter);
								recyclerView.setLayoutManager(new LinearLayoutManager(BookMarkDetailsPage.this));

								RelativeLayout likeLayout = (RelativeLayout) view.findViewById(R.id.likeLayout);
								RelativeLayout commentLayout = (RelativeLayout) view.findViewById(R.id.commentLayout);
								final RelativeLayout bookmarkLayout = (RelativeLayout) view.findViewById(R.id.bookmarkLayout);

								TextView likeTxt = (TextView) view.findViewById(R.id.like);
								// The like and comment counts shown here come from the ArticleItem
								// in posts, not from the fetched holder.
								likeTxt.setText("LIKE (" + posts.get(position)
										.getLikeCount() + ")");
								TextView commentTxt = (TextView) view.findViewById(R.id.comment);
								commentTxt.setText("COMMENT ("+ posts.get(position).getComments() + ")");
								// getLiked "1" means the user has liked the post; the like action
								// below runs only when it is "0".
								if (posts.get(position).getLiked().equalsIgnoreCase("1")) {
									likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
									likeTxt.setTextColor(getResources().getColor(R.color.red));
								} else {
									likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
									likeTxt.setTextColor(getResources().getColor(R.color.green));
								}

								// A bookmark status of "1" shows the active red icon. Any other
								// value shows the green one.
								if (posts.get(position).getBookmarkStatus().equalsIgnoreCase("1")) {
									bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
									((TextView) bookmarkLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.red));
								} else {
									bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_green);
									((TextView) bookmarkLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.green));
								}

								likeLayout.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										try {
											if (posts.get(position).getLiked().equalsIgnoreCase("0")) {
												AppActions.likePost(activity,posts.get(position).getContentId(), view, position, "bookmark");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

								// Clears StoryCache, then opens the comment dialog with request
								// code 1. The position and comment count it returns are handled in
								// onActivityResult.
								commentLayout.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										try {
											if (AppActions.isNetworkAvailable(BookMarkDetailsPage.this)) {
												StoryCache.getInstance().clear();
												Map<String, String> detailsData = new HashMap<String, String>();
												detailsData.put("isSoftKeyOpen","true");
												detailsData.put("commentsCounts",""+ posts.get(position).getComments());
												detailsData.put("content_id", posts.get(position).getContentId());
												detailsData.put("position", "" + position);
												detailsData.put("typeOfFragment","bookmark");
												AppActions.openScreenForResult(activity,CommentActivityDialog.class, false,detailsData, false, 1);
											} else {
												AppActions.showToast(BookMarkDetailsPage.this, "Network Problem! Please try again.");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

								bookmarkLayout.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											// BookmarkCache overrides the item's bookmarkStatus when it
											// has an entry for this post, so a toggle made on this
											// screen is respected before the list is refreshed.
											if (BookmarkCache.statusById.containsKey(posts.get(position).getContentId())) {
												if (BookmarkCache.statusById.get(posts.get(position).getContentId()).equalsIgnoreCase("1")) {
													AppActions.unbookmarkPost(activity,posts.get(position).getContentId(), bookmarkLayout, position,"bookmark",null, null);
												} else {
													AppActions.bookmarkPost(activity,posts.get(position).getContentId(), bookmarkLayout, position, "bookmark");
												}
											} else {
												if (posts.get(position).getBookmarkStatus().equalsIgnoreCase("0")) {
													AppActions.bookmarkPost(activity,posts.get(position).getContentId(), bookmarkLayout, position, "bookmark");
												} else {
													AppActions.unbookmarkPost(activity,posts.get(position).getContentId(), bookmarkLayout, position,"bookmark", null, null);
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
				// Cleared after every OK result, so a 403 flag does not carry over to the next
				// load.
				userSession.clear();
			}
		}
	}

	/**
	 * Pager adapter that inflates a page per post and starts loading only for the selected
	 * position; other pages load on selection.
	 */
	private class DetailPagerAdapter extends PagerAdapter {
		boolean photoMode = false;

		public DetailPagerAdapter(boolean photoMode) {
			this.photoMode = photoMode;
		}

		// POSITION_NONE makes the pager recreate every page when the data set changes
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * No adapter state is saved or restored, so pages are rebuilt from scratch after
		 * recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inflated without a parent. Only the selected page starts loading, and
			// neighbours load when they are selected.
			View view = getLayoutInflater().inflate(R.layout.detail_view_pager,null);
			if (position == selectedPosition) {
				new PostLoadTask(BookMarkDetailsPage.this, view, position, 1)
						.execute();
			}
			((ViewPager) container).addView(view, 0);
			// Replaces any earlier view for this index, such as after a refresh recreates the
			// pages.
			pageViews.put(position, view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Fixed at the count taken in onCreate.
			return itemCount;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// The page object is the inflated root, cast to CoordinatorLayout, so the page
			// layout's root must be one.
			CoordinatorLayout mLayout = (CoordinatorLayout) object;
			((ViewPager) container).removeView(mLayout);
			// Removing the entry stops onPageSelected from loading into a detached view. That page
			// is loaded from instantiateItem instead when it is recreated.
			pageViews.remove(position);
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}
}
