/*
 * Shows one photo from an album list passed in the intent, on a single page of a ViewPager, with
 * like, comment, bookmark, share and report actions. onCreate reads the list and index from the
 * extras and picks currentItem. It prepares share data with createShareLink, then attaches
 * PhotoPagerAdapter, whose page binds currentItem to a PhotoAlbumAdapter2 and wires the action
 * buttons. The ISBRANCHSHARE preference chooses between sharing the item's tags string directly
 * ("0") and creating a Branch short link asynchronously behind a progress dialog. Actions that
 * change data check loggedIn first, which onResume rereads from preferences.
 */
package com.ixvevel.itimes.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apsalar.sdk.Apsalar;
import com.ixvevel.itimes.adapter.PhotoAlbumAdapter2;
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

public class PhotoSingleDetail extends AppCompatActivity {

	private TextView titleView;
	private Toolbar toolbar;
	/**
	 * Read from the "typeOfFragment" extra and passed unchanged to the comment screen and the
	 * bookmark calls; empty when the extra is absent.
	 */
	private String fragmentType = "";

	private android.support.v7.app.ActionBar actionBar;

	private PhotoAlbumAdapter2 detailAdapter;
	/**
	 * Text shared directly when ISBRANCHSHARE is "0". It holds currentItem's tags value.
	 */
	private String shareUrl = "";
	/**
	 * currentItem's title, sent as content_id when reporting abuse.
	 */
	private String contentId = "";
	/**
	 * Index into albumList, taken from the "position" extra as a string; 0 when the extra is
	 * absent.
	 */
	private int position = 0;
	private ViewPager pager;
	private PhotoPagerAdapter pagerAdapter;
	/**
	 * Static, so every instance shares it. onCreate sets it to 1, and getCount returns it, so the
	 * pager has one page.
	 */
	private static int pageCount = 0;
	private ArrayList<PhotoAlbumDetail> albumList = null;
	private PhotoAlbumDetail currentItem = null;
	private boolean loggedIn = false;
	/**
	 * branchObject and linkProperties are assigned only on the Branch path of createShareLink;
	 * action_share uses them for the short link.
	 */
	private BranchUniversalObject branchObject = null;
	private LinkProperties linkProperties = null;
	private ProgressDialog progressDialog = null;

	/**
	 * Prepares what action_share needs from currentItem. With ISBRANCHSHARE "0" it stores the tags
	 * value as shareUrl. Otherwise it builds branchObject, with content metadata and a photo type,
	 * and linkProperties, with the tags value as the desktop URL. Any exception is printed and
	 * leaves these fields as they were.
	 */
	private void createShareLink(int position) {
		try {
			SharedPreferences prefs = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
			String isBranchShare = prefs.getString("ISBRANCHSHARE", "1");
			// A missing preference reads as "1", so the Branch path is the default.
			if (isBranchShare.equalsIgnoreCase("0")) {
				this.shareUrl = currentItem.getTags();

			} else {
				branchObject = new BranchUniversalObject()
						.setCanonicalIdentifier("itimes")
						.setTitle(currentItem.getCoverUrl())
						.setContentDescription(currentItem.getDate())
						.setContentImageUrl(currentItem.getCategory())
						.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
						.addContentMetadata("seo_title", currentItem.getDescription())
						.addContentMetadata("$android_deepview", "itimes_deepview_aqab")
						.addContentMetadata("$ios_deepview", "itimes_deepview_aqab")
						.addContentMetadata("type", "photo");

				linkProperties = new LinkProperties()
						.setChannel("android")
						.setFeature("app")
						.addControlParameter("$desktop_url", currentItem.getTags());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		overridePendingTransition(0, R.anim.slide_out_down);
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		try {
			setContentView(R.layout.details_page);
			this.toolbar = ((Toolbar) findViewById(R.id.toolbar));
			setSupportActionBar(this.toolbar);
			this.actionBar = getSupportActionBar();
			this.actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);
			this.actionBar.setDisplayHomeAsUpEnabled(true);
			this.actionBar.setDisplayShowTitleEnabled(false);

			this.titleView = ((TextView) findViewById(R.id.toolbar_title));
			this.titleView.setTypeface(AppActions.loadTypeface(this,
					"Roboto-Light-webfont.ttf"));
			this.titleView.setText("Photo Details");
			SharedPreferences prefs = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
			loggedIn = prefs.getBoolean("ISLOGGEDIN", false);

			Bundle positionBundle = getIntent().getExtras();
			// Both extras are optional. A non-numeric "position" makes parseInt throw, and the
			// outer catch stops setup there.
			if (positionBundle != null
					&& positionBundle.containsKey("typeOfFragment")) {
				fragmentType = positionBundle.getString("typeOfFragment");
			}
			if (positionBundle != null && positionBundle.containsKey("position")) {
				String position1 = positionBundle.getString("position");
				position = Integer.parseInt(position1);
			}

			// If the extra is missing, albumList is null and the get below throws, ending setup
			// early. Example: position "2" selects the third entry.
			albumList = (ArrayList<PhotoAlbumDetail>) getIntent()
					.getSerializableExtra("photoAlbumList");
			currentItem = albumList.get(position);
			// The share link is built from the current item, so it must be set first
			createShareLink(0);

			pageCount = 1;
			// Set again here whichever share path the preference picked, so direct sharing has a
			// value even when createShareLink failed.
			shareUrl = currentItem.getTags();
			contentId = currentItem.getTitle();
			pager = (ViewPager) findViewById(R.id.pager);
			pagerAdapter = new PhotoPagerAdapter();
			pager.setAdapter(pagerAdapter);
			// With only one page, the offscreen limit changes nothing beyond keeping that page
			// attached.
			pager.setOffscreenPageLimit(1);
			pager.setCurrentItem(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		getMenuInflater().inflate(R.menu.detail_menu, paramMenu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		switch (paramMenuItem.getItemId()) {
		default:
			return super.onOptionsItemSelected(paramMenuItem);

		case android.R.id.home:
			finish();
			overridePendingTransition(0, R.anim.slide_out_down);
			return true;

		case R.id.action_share:
			try {
				// The analytics event has its own try, so a failure there does not stop the share.
				Apsalar.event("Share");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				SharedPreferences prefs = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
				String isBranchShare = prefs.getString("ISBRANCHSHARE", "1");
				if (isBranchShare.equalsIgnoreCase("0")) {
					AppActions.shareToApps(PhotoSingleDetail.this, "Share",
							shareUrl);
				} else {
					progressDialog = new ProgressDialog(PhotoSingleDetail.this,
							R.style.MyTheme);
					// The dialog cannot be cancelled by the user; it is closed inside the link
					// callback, or below when the link call itself fails.
					progressDialog.setCancelable(false);
					progressDialog
							.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
					progressDialog.show();
					// generateShortUrl returns at once and calls the listener later. Each branch
					// of the listener dismisses the dialog before sharing or showing an error.
					branchObject.generateShortUrl(this, linkProperties,
							new Branch.BranchLinkCreateListener() {

								@Override
								public void onLinkCreate(String url,
										BranchError error) {
									// A null error means url is usable and is handed to the share
									// chooser; otherwise the user gets a retry toast and nothing
									// is shared.
									if (error == null) {
										try {

											if (progressDialog.isShowing()) {
												progressDialog.dismiss();
											}
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
										}
										AppActions.shareToApps(
												PhotoSingleDetail.this, "Share",
												url);
									} else {
										try {
											if (progressDialog.isShowing()) {
												progressDialog.dismiss();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										AppActions
												.showToast(PhotoSingleDetail.this,
														"Something went wrong. Please try again.");
									}
								}
							});
				}
			} catch (Exception e) {
				// branchObject is null if createShareLink threw before assigning it. The resulting
				// exception lands here and the dialog is dismissed.
				e.printStackTrace();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			return true;

		case R.id.reportAbuse:
			// Reporting requires login first. Then, if AppActions.isNetworkAvailable returns false, a
			// network toast is shown instead of the report screen.
			if (!loggedIn) {
				AppActions.showToast(PhotoSingleDetail.this, Messages.loginToReport);
				AppActions.openScreen(PhotoSingleDetail.this,
						LoginOption.class, false, null, false, 3);
			} else if (AppActions.isNetworkAvailable(PhotoSingleDetail.this)) {
				// The report screen receives the item id, the key name it is stored under, and the
				// kind of thing being reported.
				Map<String, String> extraArgs = new HashMap<String, String>();
				extraArgs.put("content_id", contentId);
				extraArgs.put("key", "report_id");
				extraArgs.put("type", "content");
				AppActions.openScreen(PhotoSingleDetail.this,
						ReportAbuse.class, false, extraArgs, false, 1);
			} else {
				AppActions.showToast(PhotoSingleDetail.this,
						"Network Problem! Please try again.");
			}
			return true;
		}

	}

	/**
	 * Pager adapter whose pages are always built from currentItem, ignoring the page argument; the
	 * bookmark acts on the album's item at the screen's position.
	 */
	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Returns the shared static count, 1 after onCreate.
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int page) {
			// Inflated with no parent; it is added to the pager container only after all binding.
			View view = getLayoutInflater().inflate(R.layout.detail_view_pager,
					null);

			try {

				final RecyclerView recyclerView = (RecyclerView) view
						.findViewById(R.id.recyclerview);
				// Each instantiated page replaces detailAdapter, and onResume refreshes whichever
				// adapter was built last.
				detailAdapter = new PhotoAlbumAdapter2(PhotoSingleDetail.this,
						currentItem);
				recyclerView.setAdapter(detailAdapter);
				recyclerView.setLayoutManager(new LinearLayoutManager(
						PhotoSingleDetail.this));

				final RelativeLayout likeLayout = ((RelativeLayout) view
						.findViewById(R.id.likeLayout));
				final RelativeLayout commentLayout = ((RelativeLayout) view
						.findViewById(R.id.commentLayout));
				final RelativeLayout bookmarkLayout = ((RelativeLayout) view
						.findViewById(R.id.bookmarkLayout));

				TextView likeTextView = (TextView) view.findViewById(R.id.like);
				likeTextView.setText("LIKE (" + currentItem.getLikeCount()
						+ ")");

				TextView commentTextView = (TextView) view
						.findViewById(R.id.comment);
				// The comment label and the count sent to the comment screen both use
				// getViewCount().
				commentTextView.setText("COMMENT ("
						+ currentItem.getViewCount() + ")");
				TextView bookMarkTextView = (TextView) view
						.findViewById(R.id.bookMark);
				likeTextView.setTypeface(AppActions.loadTypeface(
						PhotoSingleDetail.this, "Roboto-Light-webfont.ttf"));
				commentTextView.setTypeface(AppActions.loadTypeface(
						PhotoSingleDetail.this, "Roboto-Light-webfont.ttf"));
				bookMarkTextView.setTypeface(AppActions.loadTypeface(
						PhotoSingleDetail.this, "Roboto-Light-webfont.ttf"));

				// A subtitle of "1" gives the red active like style; any other value gives green.
				// A null subtitle throws, and the outer catch still adds the page with partial
				// binding.
				if (currentItem.getSubtitle().equalsIgnoreCase("1")) {
					likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_active);
					likeTextView.setTextColor(getResources().getColor(
							R.color.red));
				} else {
					likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_green);
					likeTextView.setTextColor(getResources().getColor(
							R.color.green));
				}
				// Child 0 of the bookmark layout is its icon and child 1 its TextView; "1" selects
				// the red active style.
				if (currentItem.getBookmarkStatus().equalsIgnoreCase("1")) {
					bookmarkLayout.getChildAt(0).setBackgroundResource(
							R.drawable.bookmark_icon_active);
					((TextView) bookmarkLayout.getChildAt(1))
							.setTextColor(getResources()
									.getColor(R.color.red));
				} else {
					bookmarkLayout.getChildAt(0).setBackgroundResource(
							R.drawable.bookmark_icon_green);
					((TextView) bookmarkLayout.getChildAt(1))
							.setTextColor(getResources().getColor(
									R.color.green));
				}

				likeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (!loggedIn) {
								AppActions.showToast(PhotoSingleDetail.this,
										Messages.loginToLike);
								AppActions.openScreen(PhotoSingleDetail.this,
										LoginOption.class, false, null, false,
										3);
							} else {
								// A like is sent only when the subtitle is "0", so tapping an item
								// already marked "1" does nothing. The call passes list index 0
								// and the "photosingle" source.
								if (currentItem.getSubtitle().equalsIgnoreCase(
										"0"))
									AppActions.likePost(PhotoSingleDetail.this,
											currentItem.getTitle(), v, 0,
											"photosingle");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				commentLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (!loggedIn) {
								AppActions.showToast(PhotoSingleDetail.this,
										Messages.loginToComment);
								AppActions.openScreen(PhotoSingleDetail.this,
										LoginOption.class, false, null, false,
										3);
							} else {
								if (AppActions
										.isNetworkAvailable(PhotoSingleDetail.this)) {
									// StoryCache is emptied before the comment dialog opens, and
									// the network check comes first, so offline taps only show a
									// toast.
									StoryCache.getInstance().clear();
									Map<String, String> extraArgs = new HashMap<String, String>();
									extraArgs.put("isSoftKeyOpen", "true");
									// Example: a getViewCount() of 12 is sent as the string "12".
									extraArgs.put("commentsCounts", ""
											+ currentItem.getViewCount());
									extraArgs.put("content_id",
											currentItem.getTitle());
									extraArgs.put("position", "" + 0);
									extraArgs.put("typeOfFragment", ""
											+ fragmentType);
									AppActions.openScreen(
											PhotoSingleDetail.this,
											CommentActivityDialog.class, false,
											extraArgs, false, 3);
								} else {
									AppActions
											.showToast(PhotoSingleDetail.this,
													"Network Problem! Please try again.");
								}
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
							if (!loggedIn) {
								AppActions.showToast(PhotoSingleDetail.this,
										Messages.loginToBookmark);
								AppActions.openScreen(PhotoSingleDetail.this,
										LoginOption.class, false, null, false,
										3);
							} else {
								// A cached bookmark state takes precedence over the item's own flag
								if (BookmarkCache.bookmarkStates
										.containsKey(albumList.get(position)
												.getTitle())) {
									// albumList.get(position) is the same object as currentItem.
									// Example: the cache maps this title to "1", so the tap
									// unbookmarks even if the item's own status is "0".
									if (BookmarkCache.bookmarkStates
											.get(albumList.get(position)
													.getTitle())
											.equalsIgnoreCase("1")) {
										AppActions.unbookmarkPost(
												PhotoSingleDetail.this,
												albumList.get(position)
														.getTitle(),
												bookmarkLayout, position,
												fragmentType, null, null);
									} else {
										AppActions.bookmarkPost(
												PhotoSingleDetail.this,
												albumList.get(position)
														.getTitle(),
												bookmarkLayout, position,
												fragmentType);
									}
								} else {
									// With no cached entry, a status of "0" bookmarks and any
									// other value unbookmarks.
									if (albumList.get(position).getBookmarkStatus()
											.equalsIgnoreCase("0")) {
										AppActions.bookmarkPost(
												PhotoSingleDetail.this,
												albumList.get(position)
														.getTitle(),
												bookmarkLayout, position,
												fragmentType);
									} else {
										AppActions.unbookmarkPost(
												PhotoSingleDetail.this,
												albumList.get(position)
														.getTitle(),
												bookmarkLayout, position,
												fragmentType, null, null);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			((ViewPager) container).addView(view, 0);

			// The returned view is the key that isViewFromObject and destroyItem receive.
			return view;
		}

		/**
		 * The cast requires the root of detail_view_pager to be a CoordinatorLayout; any other
		 * root type throws ClassCastException here.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((CoordinatorLayout) object);

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it gets, so pages are always
			// rebuilt from currentItem.
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void finishUpdate(View view) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A sign-in made from this screen's login prompt counts once the user is back.
		loggedIn = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).getBoolean("ISLOGGEDIN", false);
		try {
			// Both adapters are null if onCreate failed before creating them. The refresh redraws
			// the bound data but does not reread the like or bookmark styles already set on the
			// page.
			if (detailAdapter != null) {
				detailAdapter.notifyDataSetChanged();
			}
			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
