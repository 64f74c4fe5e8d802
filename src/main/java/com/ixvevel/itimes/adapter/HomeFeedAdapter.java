/*
 * Turns a feed's list of posts into RecyclerView rows, with an interests strip and native ad rows
 * inserted between posts. getItemCount rebuilds the rows index on each call, mapping each row to a
 * post index, the strip marker or an encoded ad slot; getItemViewType and onBindViewHolder read
 * that index, so it must exist before a position is looked up. bindPost fills post rows and routes
 * taps to onAction or openPost. The inner FeedAds requests one ad per slot and fills ad rows. A
 * scroll listener asks for the next page once, until resetLoadRequested or replaceItems clears the
 * flag.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.ColombiaAdRequest;
import com.ixvevel.colombia.android.service.ColombiaNativeAppAdView;
import com.ixvevel.colombia.android.service.ColombiaNativeContentAdView;
import com.ixvevel.colombia.android.service.ColombiaNativeProductAdView;
import com.ixvevel.colombia.android.service.Item;
import com.ixvevel.colombia.android.service.ItemListener;
import com.ixvevel.colombia.android.service.ItemResponse;
import com.ixvevel.itimes.beans.ArticleDetail;
import com.ixvevel.itimes.beans.ArticleDetailHolder;
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.CommentActivityDialog;
import com.ixvevel.itimes.mobile.LoginOption;
import com.ixvevel.itimes.mobile.NotificationDetailsPage;
import com.ixvevel.itimes.mobile.PhotoSlideViewPager;
import com.ixvevel.itimes.mobile.PollResultActivity;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;
import com.ixvevel.itimes.util.ItemClickListener;
import com.ixvevel.itimes.util.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The rows of a home feed ("allpost", "itimespics" or "news"): one row per post, laid out by its
 * content type (ArticleItem.getType()), a null entry as the progress row, the strip of
 * suggested interests in the followed-interests feed, and a native ad after every AD_INTERVAL
 * posts. The list is the feed holder's own list, which the fragment pages into.
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View types of the rows that are not posts. Post rows use the post's own type number as their
	 * view type, so these values must not equal any post type; onCreateViewHolder gives 1, 4, 5,
	 * 6, 8 and 11 their own layouts.
	 */
	private static final int TYPE_PROGRESS = 0;
	private static final int TYPE_STRIP = 100;
	private static final int TYPE_AD = 101;
	/** The rows that are not posts, in the list of rows: the strip, and ad slot k as -1 - k. */
	private static final int STRIP_ROW = Integer.MIN_VALUE;
	/**
	 * The strip follows the post at index 2, the third post.
	 */
	private static final int STRIP_AFTER = 2;
	/**
	 * An ad row follows each post whose index i has i % 5 == 4. That puts ads after indices 4, 9
	 * and 14, which become slots 0, 1 and 2.
	 */
	private static final int AD_INTERVAL = 5;

	private Activity activity;
	private ArrayList<ArticleItem> items;
	private String feedName;
	private ColombiaAdManager adManager;
	/** The ad server's slot of the ad rows; slot k of a feed is AD_SLOT + feedName + "_" + k. */
	private static final String AD_SLOT = "feed_";
	/**
	 * Null when no ad manager was given, which keeps ad rows out of the list entirely.
	 */
	private FeedAds feedAds;
	private LoadMoreListener loadMoreListener;
	/**
	 * True from the moment a page is asked for until resetLoadRequested or replaceItems clears it.
	 */
	private boolean loadRequested;
	/**
	 * Read once from preferences here, and onAction goes by this value for the adapter's life.
	 */
	private boolean isLoggedIn;
	/** For each row, its post's index in items, STRIP_ROW, or -1 - k for ad slot k. */
	private ArrayList<Integer> rows = new ArrayList<Integer>();

	public HomeFeedAdapter(Activity activity, ArrayList<ArticleItem> items, RecyclerView recyclerView, String feedName, ColombiaAdManager adManager) {
		this.activity = activity;
		this.items = items;
		this.feedName = feedName;
		this.adManager = adManager;
		this.isLoggedIn = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).getBoolean("ISLOGGEDIN", false);
		if (adManager != null) {
			feedAds = new FeedAds();
		}
		// Near the end of the list the next page is asked for, once until resetLoadRequested.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					// Fires when the last visible row is within 5 of the end: with 20 rows, seeing
					// row 15 gives 20 <= 15 + 5, so the next page is asked for. The flag is set
					// even when no listener is set, so a listener set later hears nothing until
					// the flag is reset.
					if (!loadRequested && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 5) {
						loadRequested = true;
						if (loadMoreListener != null) {
							loadMoreListener.onLoadMore();
						}
					}
				}
			});
		}
	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/** Lets the scroll ask for a page again, after the one asked for has come. */
	public void resetLoadRequested() {
		loadRequested = false;
	}

	/** After a pull to refresh: the holder's new list replaces the shown one. */
	public void replaceItems(ArrayList<ArticleItem> items) {
		this.items = items;
		loadRequested = false;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Rebuilt from scratch on every call, so it always follows the current items and
		// interests. In the allpost feed, with the strip and ten non-null posts, the rows are 0,
		// 1, 2, STRIP, 3, 4, -1, 5, 6, 7, 8, 9, -2, thirteen in all.
		rows.clear();
		if (items == null) {
			return 0;
		}
		ArrayList<ArticleDetail> interests = ArticleDetailHolder.getInstance().getDetails();
		boolean showStrip = feedName.equalsIgnoreCase("allpost") && interests != null && interests.size() > 0;
		for (int i = 0; i < items.size(); i++) {
			rows.add(i);
			// A null entry, the progress row, gets its own row but never a strip or an ad after
			// it, even at index 2 or at an ad index.
			if (items.get(i) == null) {
				continue;
			}
			if (i == STRIP_AFTER && showStrip) {
				rows.add(STRIP_ROW);
			}
			if (feedAds != null && i % AD_INTERVAL == AD_INTERVAL - 1) {
				rows.add(-1 - i / AD_INTERVAL);
			}
		}
		return rows.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Guards a lookup made before getItemCount has built rows far enough to include this
		// position.
		if (rows.size() <= position) {
			getItemCount();
		}
		int row = rows.get(position);
		// Checked before row < 0, because STRIP_ROW is negative too.
		if (row == STRIP_ROW) {
			return TYPE_STRIP;
		} else if (row < 0) {
			return TYPE_AD;
		}
		// A post's view type is its content type, which onCreateViewHolder maps to a layout.
		return items.get(row) == null ? TYPE_PROGRESS : items.get(row).getType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layout;
		switch (viewType) {
			case TYPE_STRIP:
				// The strip is built in code as a nested RecyclerView with its own adapter, which
				// is kept on the holder for binding.
				RecyclerView strip = new RecyclerView(activity, null);
				strip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				strip.setLayoutManager(new LinearLayoutManager(activity));
				InnerHorizontalAdapter stripAdapter = new InnerHorizontalAdapter(activity);
				strip.setAdapter(stripAdapter);
				return new StripViewHolder(strip, stripAdapter);
			case TYPE_AD:
				// Ad rows exist only when feedAds was created, so it is not null here.
				return feedAds.createHolder(parent);
			case TYPE_PROGRESS:
				layout = R.layout.progressbar_item;
				break;
			// The post content types that have a layout; any other type gets the default layout.
			case 1:
				layout = R.layout.blog_row;
				break;
			case 4:
				layout = R.layout.photo_row;
				break;
			case 5:
				layout = R.layout.discussion_row;
				break;
			case 6:
				layout = R.layout.video_row;
				break;
			case 8:
				layout = R.layout.polls_row;
				break;
			case 11:
				layout = R.layout.news_row;
				break;
			default:
				layout = R.layout.default_layout;
				break;
		}
		return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		int viewType = getItemViewType(position);
		if (viewType == TYPE_STRIP) {
			((StripViewHolder) viewHolder).adapter.setInterests(ArticleDetailHolder.getInstance().getDetails());
		} else if (viewType == TYPE_AD) {
			// Decodes the slot from the row value: row -2 gives -1 - (-2) = slot 1.
			feedAds.bind(viewHolder, -1 - rows.get(position));
		} else if (viewType == TYPE_PROGRESS) {
			((ItemViewHolder) viewHolder).progressBar.setIndeterminate(true);
		} else {
			// Post rows pass the index into items, not the row position, because the inserted rows
			// shift positions.
			bindPost((ItemViewHolder) viewHolder, rows.get(position));
		}
	}

	/**
	 * Labels for the post types that have a layout; a type missing from this map gets no label
	 * set.
	 */
	private static final Map<Integer, String> POST_TYPES = new HashMap<Integer, String>();
	static {
		POST_TYPES.put(1, "BLOG");
		POST_TYPES.put(4, "PHOTO");
		POST_TYPES.put(5, "DISCUSSION");
		POST_TYPES.put(6, "VIDEO");
		POST_TYPES.put(8, "POLL");
		POST_TYPES.put(11, "NEWS");
	}

	/** Fills a post row; each layout holds only some of the views, so absent ones are skipped. */
	private void bindPost(final ItemViewHolder holder, final int index) {
		final ArticleItem item = items.get(index);
		// A failure while filling is printed and leaves the row partly filled; the click handler
		// below is still installed.
		try {
			// What the user did on other screens since this list was fetched wins over the list.
			if (BookmarkCache.likeCounts.containsKey(item.getContentId())) {
				// A cached like count also marks the post as liked.
				item.setLiked("1");
				item.setLikeCount(BookmarkCache.likeCounts.get(item.getContentId()));
			}
			if (BookmarkCache.commentCounts.containsKey(item.getContentId())) {
				item.setComments("" + BookmarkCache.commentCounts.get(item.getContentId()));
			}
			if (BookmarkCache.bookmarkStates.containsKey(item.getContentId())) {
				item.setBookmarkStatus(BookmarkCache.bookmarkStates.get(item.getContentId()));
			}
			if (holder.postTypeView != null && POST_TYPES.containsKey(item.getType())) {
				holder.postTypeView.setText(POST_TYPES.get(item.getType()));
				holder.postTypeView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
			}
			holder.titleView.setText(item.getHeadline());
			holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
			if (holder.descriptionView != null) {
				holder.descriptionView.setVisibility(item.getDescription().equals("") ? View.GONE : View.VISIBLE);
				holder.descriptionView.setText(item.getDescription());
				holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
			}
			holder.timestampView.setText("" + AppActions.formatTimeAgo(item.getTime(), true));
			holder.timestampView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
			holder.likeView.setText("LIKE (" + item.getLikeCount() + ")");
			holder.commentView.setText("COMMENT (" + item.getComments() + ")");
			holder.likeView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
			holder.commentView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
			holder.bookmarkView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
			// Like and bookmark states are strings in which "1" means on; the icon and the text
			// colour switch between the active red and green.
			boolean liked = item.getLiked().equalsIgnoreCase("1");
			holder.likeLayout.getChildAt(0).setBackgroundResource(liked ? R.drawable.like_icon_active : R.drawable.like_icon_green);
			holder.likeView.setTextColor(activity.getResources().getColor(liked ? R.color.red : R.color.green));
			boolean bookmarked = item.getBookmarkStatus().equalsIgnoreCase("1");
			holder.bookmarkLayout.getChildAt(0).setBackgroundResource(bookmarked ? R.drawable.bookmark_icon_active : R.drawable.bookmark_icon_green);
			((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(bookmarked ? R.color.red : R.color.green));

			String image = item.getCoverUrl();
			// A missing URL, an empty one and the text "null" all count as no image.
			boolean hasImage = image != null && !image.equalsIgnoreCase("") && !image.equalsIgnoreCase("null");
			if (item.getType() == 8) {
				// A poll always shows a picture, and its position 0 means it is closed.
				if (hasImage) {
					Picasso.with(activity).load(image).error(R.drawable.polldefaultpic).into(holder.blogImageView);
				} else {
					holder.blogImageView.setImageResource(R.drawable.polldefaultpic);
				}
				holder.voteView.setVisibility(item.getPollStatus() == 0 ? View.GONE : View.VISIBLE);
				holder.voteClosedView.setVisibility(item.getPollStatus() == 0 ? View.VISIBLE : View.GONE);
			} else if (hasImage) {
				// Visibility is set both ways because a recycled holder may have hidden the view
				// for an earlier post.
				holder.blogImageView.setVisibility(View.VISIBLE);
				Picasso.with(activity).load(image).placeholder(R.drawable.imagelo).into(holder.blogImageView);
			} else {
				holder.blogImageView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Replaced on every bind. It holds the items index, so a tap acts on the post this row was
		// last bound to; the position argument is not used.
		holder.setClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				try {
					// Every tap on a post row, opening the post included, needs the network.
					if (!AppActions.isNetworkAvailable(activity)) {
						AppActions.showToast(activity, Messages.NETWORK_ERROR);
					} else if (view == holder.likeLayout || view == holder.commentLayout || view == holder.bookmarkLayout) {
						onAction(view, holder, index);
					} else {
						openPost(index);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Like, comment and bookmark need a signed-in user; without one, the sign-in chooser opens. */
	private void onAction(View view, ItemViewHolder holder, int index) {
		ArticleItem item = items.get(index);
		if (!isLoggedIn) {
			// The message names the action that was tapped.
			AppActions.showToast(activity, view == holder.likeLayout ? Messages.LOGIN_TO_LIKE
					: view == holder.commentLayout ? Messages.LOGIN_TO_COMMENT : Messages.LOGIN_TO_BOOKMARK);
			AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
		} else if (view == holder.likeLayout) {
			// A post is liked once; a second tap does nothing.
			if (item.getLiked().equalsIgnoreCase("0")) {
				AppActions.likePost(activity, item.getContentId(), holder.likeLayout, index, feedName);
			}
		} else if (view == holder.commentLayout) {
			// The story cache is cleared before the comment screen opens. The map gives that
			// screen the comment count, the post, the index in items and the feed.
			StoryCache.getInstance().clear();
			Map<String, String> map = new HashMap<String, String>();
			map.put("isSoftKeyOpen", "true");
			map.put("commentsCounts", "" + item.getComments());
			map.put("content_id", item.getContentId());
			map.put("position", "" + index);
			map.put("typeOfFragment", feedName);
			AppActions.openScreen(activity, CommentActivityDialog.class, false, map, false, 3);
		} else if (item.getBookmarkStatus().equalsIgnoreCase("1")) {
			// A tap unbookmarks a bookmarked post and bookmarks any other; both calls get the
			// layout, the index and the feed name.
			AppActions.unbookmarkPost(activity, item.getContentId(), holder.bookmarkLayout, index, feedName, null, null);
		} else {
			AppActions.bookmarkPost(activity, item.getContentId(), holder.bookmarkLayout, index, feedName);
		}
	}

	/** A closed poll opens its result, a photo album its slides, any other post its detail page. */
	private void openPost(int index) {
		ArticleItem item = items.get(index);
		Map<String, String> map = new HashMap<String, String>();
		map.put("content_id", item.getContentId());
		// A closed poll opens its result with only the content id, before the content type is
		// added to the map.
		if (item.getType() == 8 && item.getPollStatus() == 0) {
			AppActions.openScreen(activity, PollResultActivity.class, false, map, false, 1);
			return;
		}
		map.put("content_type", "" + item.getType());
		if (item.getType() == 4) {
			// A photo post always opens at slide 0, whatever its index in the feed.
			map.put("position", "0");
			AppActions.openScreen(activity, PhotoSlideViewPager.class, false, map, false, 1);
		} else {
			// Other posts pass their index in items and the feed name to the detail page.
			map.put("position", "" + index);
			map.put("typeOfFragment", feedName);
			AppActions.openScreen(activity, NotificationDetailsPage.class, false, map, false, 1);
		}
	}

	/** The views of a post row; any of them is null where the row's layout lacks it. */
	class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView titleView;
		TextView postTypeView;
		ImageView blogImageView;
		TextView descriptionView;
		TextView likeView;
		TextView commentView;
		TextView timestampView;
		TextView bookmarkView;
		TextView voteView;
		TextView voteClosedView;
		RelativeLayout likeLayout;
		RelativeLayout commentLayout;
		RelativeLayout bookmarkLayout;
		RelativeLayout topLayout;
		ProgressBar progressBar;
		private ItemClickListener clickListener;

		ItemViewHolder(View convertView) {
			super(convertView);
			titleView = (TextView) convertView.findViewById(R.id.title);
			postTypeView = (TextView) convertView.findViewById(R.id.postType);
			blogImageView = (ImageView) convertView.findViewById(R.id.blogImage);
			descriptionView = (TextView) convertView.findViewById(R.id.description);
			likeView = (TextView) convertView.findViewById(R.id.like);
			commentView = (TextView) convertView.findViewById(R.id.comment);
			timestampView = (TextView) convertView.findViewById(R.id.timestamp);
			bookmarkView = (TextView) convertView.findViewById(R.id.bookMark);
			voteView = (TextView) convertView.findViewById(R.id.vote);
			voteClosedView = (TextView) convertView.findViewById(R.id.voteClosed);
			likeLayout = (RelativeLayout) convertView.findViewById(R.id.likeLayout);
			commentLayout = (RelativeLayout) convertView.findViewById(R.id.commentLayout);
			bookmarkLayout = (RelativeLayout) convertView.findViewById(R.id.bookmarkLayout);
			topLayout = (RelativeLayout) convertView.findViewById(R.id.topLayoutHomeRow);
			progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
			// Listeners go only on the views this layout has, and each of them routes to
			// clickListener.
			View[] clickable = {titleView, blogImageView, descriptionView, topLayout, likeLayout, commentLayout, bookmarkLayout};
			for (View view : clickable) {
				if (view != null) {
					view.setOnClickListener(this);
				}
			}
		}

		void setClickListener(ItemClickListener clickListener) {
			this.clickListener = clickListener;
		}

		@Override
		public void onClick(View view) {
			// bindPost sets clickListener before the row is shown, and this call has no null
			// check.
			clickListener.onItemClick(view, getAdapterPosition());
		}
	}


	/**
	 * The native ads of the feed: each ad row asks the ad manager for its slot's item the first
	 * time it is shown, stays empty until the item comes (and for good if none comes), and then
	 * shows the item in the SDK's ad view of its kind.
	 */
	class FeedAds {
		/**
		 * Loaded items by slot number; a slot with no entry has no ad yet.
		 */
		private Map<Integer, Item> items = new HashMap<Integer, Item>();
		/**
		 * Slots already asked for, so each slot is requested once whatever the outcome; a slot
		 * that fails or comes back empty is never asked for again.
		 */
		private Set<Integer> requested = new HashSet<Integer>();

		RecyclerView.ViewHolder createHolder(ViewGroup parent) {
			FrameLayout frame = new FrameLayout(activity);
			frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// A bare frame that bind fills with the ad view.
			return new RecyclerView.ViewHolder(frame) {
			};
		}

		void bind(RecyclerView.ViewHolder holder, final int slot) {
			FrameLayout frame = (FrameLayout) holder.itemView;
			// A recycled frame may still hold another slot's ad, so it is emptied first. A slot
			// with no item then shows as an empty row.
			frame.removeAllViews();
			Item item = items.get(slot);
			if (item != null) {
				frame.addView(adView(item));
			} else if (!requested.contains(slot)) {
				requested.add(slot);
				// The slot name joins the prefix, the feed and the slot number: feed news, slot 1
				// gives feed_news_1. Image and icon downloads are turned off because adView loads
				// the image itself through Picasso.
				ColombiaAdRequest request = new ColombiaAdRequest.Builder(adManager)
						.addRequest(AD_SLOT + feedName + "_" + slot, new ItemListener() {
							@Override
							public void onItemLoaded(ColombiaAdRequest colombiaAdRequest, ItemResponse itemResponse) {
								// Only the first paid item is used; with none, the slot stays
								// empty.
								if (itemResponse.getPaidItems() != null && itemResponse.getPaidItems().size() > 0) {
									items.put(slot, itemResponse.getPaidItems().get(0));
									// Rebinds every row, so the waiting ad row now finds its item.
									notifyDataSetChanged();
								}
							}

							@Override
							public void onItemRequestFailed(ColombiaAdRequest colombiaAdRequest, Exception e) {
								e.printStackTrace();
							}

							@Override
							public boolean onItemClick(Item item) {
								// The SDK opens the ad itself.
								return false;
							}
						}).downloadImage(false).downloadIcon(false).build();
				adManager.getNativeAds(request);
			}
		}

		/**
		 * The item in a new ad view of its kind: the views are filled here, the image through the
		 * app's image loader, and the SDK tracks them.
		 */
		private View adView(Item item) {
			// A new card and ad view are built on every bind of the slot, and the card holds the
			// views in the order they are added below.
			LinearLayout card = new LinearLayout(activity);
			card.setOrientation(LinearLayout.VERTICAL);
			card.setBackgroundColor(Color.WHITE);
			int padding = AppActions.dpToPx(activity, 12);
			card.setPadding(padding, padding, padding, padding);
			// Falls back to the label Ad when the item has no attribution text.
			TextView attribution = text(item.getAdAttributionText() != null ? item.getAdAttributionText() : "Ad", 12, Color.GRAY);
			TextView headline = text(item.getTitle(), 16, Color.rgb(0x21, 0x21, 0x21));
			headline.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image view is added even without an image URL and keeps its 180 dp height.
			if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
				Picasso.with(activity).load(item.getImageUrl()).placeholder(R.drawable.imagelo).into(image);
			}
			TextView body = text(item.getBodyText(), 14, Color.rgb(0x75, 0x75, 0x75));
			body.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
			TextView callToAction = text(item.getCtaText(), 14, activity.getResources().getColor(R.color.green));
			// Added to the card with nothing set on it, and passed to the ad view through
			// setColombiaView.
			ImageView colombia = new ImageView(activity);
			card.addView(attribution);
			card.addView(headline);
			card.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppActions.dpToPx(activity, 180)));
			card.addView(body);
			card.addView(callToAction);
			card.addView(colombia, new LinearLayout.LayoutParams(AppActions.dpToPx(activity, 16), AppActions.dpToPx(activity, 16)));
			// App and product items get their own ad view classes, and every other item type uses
			// the content ad view. Each branch wraps the card, gives the view the item and each
			// child view, and calls commit last.
			if (item.getItemType() == ColombiaAdManager.ITEM_TYPE.APP) {
				ColombiaNativeAppAdView adView = new ColombiaNativeAppAdView(activity);
				adView.addView(card);
				adView.setItem(item);
				adView.setAttributionTextView(attribution);
				adView.setHeadlineView(headline);
				adView.setImageView(image);
				adView.setBodyView(body);
				adView.setCallToActionView(callToAction);
				adView.setColombiaView(colombia);
				adView.commit();
				return adView;
			} else if (item.getItemType() == ColombiaAdManager.ITEM_TYPE.PRODUCT) {
				ColombiaNativeProductAdView adView = new ColombiaNativeProductAdView(activity);
				adView.addView(card);
				adView.setItem(item);
				adView.setAttributionTextView(attribution);
				adView.setHeadlineView(headline);
				adView.setImageView(image);
				adView.setBodyView(body);
				adView.setCallToActionView(callToAction);
				adView.setColombiaView(colombia);
				adView.commit();
				return adView;
			}
			ColombiaNativeContentAdView adView = new ColombiaNativeContentAdView(activity);
			adView.addView(card);
			adView.setItem(item);
			adView.setAttributionTextView(attribution);
			adView.setHeadlineView(headline);
			adView.setImageView(image);
			adView.setBodyView(body);
			adView.setCallToActionView(callToAction);
			adView.setColombiaView(colombia);
			adView.commit();
			return adView;
		}

		private TextView text(String text, int sizeSp, int color) {
			TextView view = new TextView(activity);
			view.setText(text);
			// TextView.setTextSize with a single argument reads the size as sp.
			view.setTextSize(sizeSp);
			view.setTextColor(color);
			return view;
		}
	}

	/** The strip of suggested interests, each with its own follow button. */
	static class StripViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Kept so onBindViewHolder can pass the current interests to the strip.
		 */
		InnerHorizontalAdapter adapter;

		StripViewHolder(RecyclerView strip, InnerHorizontalAdapter adapter) {
			super(strip);
			this.adapter = adapter;
		}
	}
}
