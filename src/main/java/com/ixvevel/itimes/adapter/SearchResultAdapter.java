/*
 * Feeds a RecyclerView of search results, one row per FeedItem, choosing each row's layout from
 * the item's kind and asking for more results as the user scrolls near the end. The constructor
 * installs a scroll listener that calls the LoadMoreListener once and then sets isLoading. That
 * flag stays set until finishLoading() is called, so the owner must call finishLoading() after
 * adding the next page to the shared list. onCreateViewHolder and onBindViewHolder hand off to
 * createViewHolder and bindItem, and both switch on the kind that getItemViewType returns.
 * bindItem fills the text, like and bookmark state and image of a row, then installs a click
 * listener that sends taps to like, bookmark, comment, poll-result or detail screens through
 * AppActions.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvevel.itimes.beans.FeedItem;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.CommentActivityDialog;
import com.ixvevel.itimes.mobile.PollResultActivity;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.mobile.SearchDetailsPage;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;
import com.ixvevel.itimes.util.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends the raw RecyclerView.Adapter with no holder type parameter, so onBindViewHolder has to
 * cast to ItemViewHolder. The cast holds because createViewHolder builds only that type.
 */
public class SearchResultAdapter extends RecyclerView.Adapter {

	/**
	 * Set through setLoadMoreListener. While it is null, the scroll trigger still sets isLoading,
	 * but no page is requested.
	 */
	private LoadMoreListener loadMoreListener;
	/**
	 * Context for typefaces, resources, Picasso and every AppActions call, including the screens
	 * opened from the click handler.
	 */
	Activity activity;
	/**
	 * Shared across binds. Each content case of bindItem writes it, and the step after the switch
	 * reads it. It starts empty, so the postType view stays hidden until a row of kind 1, 4, 5, 6,
	 * 8 or 11 has been bound.
	 */
	private String postTypeLabel = "";
	/**
	 * Holds the caller's list by reference, so pages the owner appends to that list appear here
	 * once the adapter is notified. A null entry stands for the progress footer, which is kind 0.
	 */
	private ArrayList<FeedItem> items;
	private final int offset = 0;
	/**
	 * loadThreshold is how many rows before the end still count as "near": the item count is
	 * compared with the last visible row, e.g. 20 items with row 15 the last shown gives
	 * 20 <= 20, a load.
	 */
	private int totalItemCount, lastVisibleItem, loadThreshold = 5;
	/**
	 * True from the moment a page is requested until finishLoading() runs. It keeps the scroll
	 * listener from asking again while the owner has not yet reported the page done.
	 */
	private boolean isLoading;
	private com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel;

	/**
	 * Stores its arguments. It installs the load-more scroll listener only when the RecyclerView
	 * already has a LinearLayoutManager or a subclass of it, so the manager must be set before
	 * this adapter is built or no paging happens.
	 */
	public SearchResultAdapter(Activity activity, ArrayList<FeedItem> items,
			RecyclerView recyclerView, com.mixpanel.android.mpmetrics.MixpanelAPI mixPanel) {
		super();
		this.mixpanel = mixPanel;
		this.activity = activity;
		this.items = items;

		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
					.getLayoutManager();

			// Ask for the next page once the list is scrolled close to its end
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					// Both values are read fresh on each scroll event because the list grows as
					// pages arrive. For example, 20 items with row 14 as the last one visible
					// gives 20 <= 19, which is false, so nothing is requested yet.
					totalItemCount = layoutManager
							.getItemCount();
					lastVisibleItem = layoutManager
							.findLastVisibleItemPosition();
					// onScrolled fires for every small movement. Without the isLoading check, each
					// event past the threshold would call onLoadMore again, so the check limits it
					// to one request until finishLoading() resets the flag.
					if (!isLoading
							&& totalItemCount <= lastVisibleItem
									+ loadThreshold) {

						if (loadMoreListener != null) {
							loadMoreListener.onLoadMore();
						}

						// Set even when no listener is registered, so a listener added later won't
						// fire until finishLoading() runs.
						isLoading = true;

					}
				}
			});
		}
	}

	/**
	 * One holder class serves every row layout. Fields for views that a layout does not contain
	 * stay null. Each registered tap goes to the ItemClickListener that was set at bind time.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		TextView titleView, descriptionView, likeView, commentView,
				timestampView, bookmarkView, voteView, voteClosedView,
				postTypeView;
		ImageView blogImageView;
		RelativeLayout likeLayout, commentLayout, bookmarkLayout, topLayout;
		public ProgressBar progressBar;
		private ItemClickListener clickListener;

		/**
		 * findViewById returns null for ids the inflated layout lacks, which is why each listener
		 * registration below is guarded. bindItem then touches only the views that its kind's
		 * layout is expected to have.
		 */
		public ItemViewHolder(View itemView) {
			super(itemView);

			titleView = (TextView) itemView.findViewById(R.id.title);
			postTypeView = (TextView) itemView.findViewById(R.id.postType);
			blogImageView = (ImageView) itemView.findViewById(R.id.blogImage);
			descriptionView = (TextView) itemView
					.findViewById(R.id.description);
			likeView = (TextView) itemView.findViewById(R.id.like);
			commentView = (TextView) itemView.findViewById(R.id.comment);
			timestampView = (TextView) itemView.findViewById(R.id.timestamp);
			bookmarkView = (TextView) itemView.findViewById(R.id.bookMark);
			voteView = (TextView) itemView.findViewById(R.id.vote);
			voteClosedView = (TextView) itemView.findViewById(R.id.voteClosed);
			likeLayout = (RelativeLayout) itemView
					.findViewById(R.id.likeLayout);
			commentLayout = (RelativeLayout) itemView
					.findViewById(R.id.commentLayout);
			bookmarkLayout = (RelativeLayout) itemView
					.findViewById(R.id.bookmarkLayout);
			topLayout = (RelativeLayout) itemView.findViewById(R.id.topLayoutHomeRow);
			// Only the kind 0 footer case reads progressBar. For layouts without progressBar1 it
			// stays null.
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
			// Makes this holder the click listener for the image, title, description, top layout,
			// like, comment and bookmark views. onClick passes on the tapped view so that the
			// bind-time listener can tell them apart by identity.
			try {
				if (blogImageView != null) {
					blogImageView.setOnClickListener(this);
				}
				if (titleView != null) {
					titleView.setOnClickListener(this);
				}
				if (descriptionView != null) {
					descriptionView.setOnClickListener(this);
				}
				if (topLayout != null) {
					topLayout.setOnClickListener(this);
				}
				if (blogImageView != null) {
					blogImageView.setOnClickListener(this);
				}
				if (likeLayout != null) {
					likeLayout.setOnClickListener(this);
				}
				if (commentLayout != null) {
					commentLayout.setOnClickListener(this);
				}
				if (bookmarkLayout != null) {
					bookmarkLayout.setOnClickListener(this);
				}
				
			} catch (Exception e) {

			}

		}

		/**
		 * Replaced on every bind, so a recycled holder always forwards taps to the listener of the
		 * item it shows now.
		 */
		public void setClickListener(ItemClickListener itemClickListener) {
			this.clickListener = itemClickListener;
		}

		/**
		 * Requires setClickListener() to have run, which bindItem does on every bind. The position
		 * passed is the adapter position at click time, not the position captured when the row was bound.
		 */
		@Override
		public void onClick(View view) {
			clickListener.onItemClick(view, getAdapterPosition());

		}

	}

	/**
	 * Register this before the list reaches its end. A request made while the listener is null is
	 * lost, and isLoading stays set until finishLoading().
	 */
	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Returns the item's kind, or 0 for a null entry, which makes null the marker for the progress
	 * footer. For example, a list of ten items followed by null shows a spinner as its last row.
	 */
	@Override
	public int getItemViewType(int position) {
		return (items.get(position) != null) ? items.get(position).getKind() : 0;

	}

	/**
	 * A null list counts as empty instead of throwing.
	 */
	@Override
	public int getItemCount() {

		return items == null ? 0 : items.size();
	}

	/**
	 * Picks a layout by kind: 11 inflates news_row, 0 progressbar_item, 5 discussion_row, 4
	 * photo_row, 1 blog_row, 6 video_row, 8 polls_row, and any other value default_layout. A
	 * default_layout row has no case in bindItem's switch, so only the label step and the click
	 * listener touch it.
	 */
	public ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
		ItemViewHolder mvh = null;
		switch (viewType) {
		case 11:
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.news_row, parent, false);
			// Every branch builds the same holder type and differs only in the layout inflated.
			// Each inflates with attachToRoot false, because RecyclerView attaches row views
			// itself.
			mvh = new ItemViewHolder(view);
			break;

		case 0:
			View footerView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.progressbar_item, parent, false);
			mvh = new ItemViewHolder(footerView);
			break;
		case 5:
			View discussionView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.discussion_row, parent, false);
			mvh = new ItemViewHolder(discussionView);
			break;
		case 4:
			View photoView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.photo_row, parent, false);
			mvh = new ItemViewHolder(photoView);
			break;
		case 1:
			View blogView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.blog_row, parent, false);
			mvh = new ItemViewHolder(blogView);
			break;
		case 6:
			View videoView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.video_row, parent, false);
			mvh = new ItemViewHolder(videoView);
			break;
		case 8:
			View pollView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.polls_row, parent, false);
			mvh = new ItemViewHolder(pollView);
			break;

		default:
			View defaultLayout = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.default_layout, parent, false);
			mvh = new ItemViewHolder(defaultLayout);
			break;
		}
		return mvh;
	}

	/**
	 * Fills one row from items.get(position) by kind.
	 */
	public void bindItem(final ItemViewHolder holder, final int position) {
		// Reads the kind again so that the switch matches the layout createViewHolder chose. Each
		// content case runs inside its own try, so an exception stops that row partway but still
		// lets the label step and the click listener after the switch run.
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
			// For the footer row only the spinner is set. The row still gets a click listener
			// below.
			holder.progressBar.setIndeterminate(true);
			break;
		case 1:
			try {
				// This label is shown by the step after the switch.
				postTypeLabel = "BLOG";
				holder.titleView.setText(items.get(position).getHeadline());
				holder.titleView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));
				// The first row gets 15dp of top padding above its title, and every later row gets
				// 30dp. The padding is set on each bind because a recycled holder keeps the
				// padding of the row it showed before.
				if (position == 0) {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 15), 0, 0);
				} else {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 30), 0, 0);
				}
				// An empty description hides its view. getDescription() returning null throws, and
				// the catch below then leaves the rest of the row unbound.
				if (items.get(position).getDescription().equals("")) {
					holder.descriptionView.setVisibility(View.GONE);
				} else {
					holder.descriptionView.setVisibility(View.VISIBLE);
					holder.descriptionView.setTypeface(AppActions
							.loadTypeface(activity,
									"Roboto-Light-webfont.ttf"));
					holder.descriptionView.setText(items.get(position).getDescription());

				}
				holder.timestampView.setText(""
						+ AppActions.formatTimeAgo(items.get(position)
								.getTimestamp(), true));
				// The counts are written into the label text, so a like count of 3 shows as LIKE
				// (3) and a comment count of 0 as COMMENT (0).
				holder.likeView.setText("LIKE ("
						+ items.get(position).getLikeCount() + ")");
				holder.commentView.setText("COMMENT ("
						+ items.get(position).getCommentCount() + ")");
				// Fonts are applied again on every bind: Regular for the title and Light for the
				// description, like, comment, timestamp and bookmark texts.
				holder.titleView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));
				holder.descriptionView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.likeView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.commentView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.timestampView
						.setTypeface(AppActions.loadTypeface(activity,
								"Roboto-Light-webfont.ttf"));
				holder.bookmarkView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				// viewType is never 0 inside this case, so only getLiked() decides the like icon
				// and color.
				if ((viewType != 0)
						&& items.get(position).getLiked().equalsIgnoreCase("1")) {
					// Child 0 of likeLayout holds the like icon. Its background and the like text
					// color are both set in each branch, so a recycled row never keeps the
					// previous item's like state.
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_active);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.red));
				} else {
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_green);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.green));

				}
				// An entry in BookmarkCache.bookmarkStates takes precedence over the item's own
				// flag and is copied into the item with setBookmarkStatus, so later binds and the
				// click handler see the same value. For example, an item with status 0 whose id
				// maps to 1 in the cache shows the active icon and has its status set to 1.
				if (BookmarkCache.bookmarkStates
						.containsKey(items.get(position).getId())) {
					if ((viewType != 0)
							&& BookmarkCache.bookmarkStates.get(
									items.get(position).getId())
									.equalsIgnoreCase("1")) {
						items.get(position).setBookmarkStatus("1");
						// Child 0 of bookmarkLayout carries the icon, and child 1 must be a
						// TextView. Otherwise the cast throws and the outer catch ends this row's
						// bind.
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						items.get(position).setBookmarkStatus("0");
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				} else {
					// With no cache entry, the item's own flag decides and is left unchanged. A
					// null flag throws and lands in the outer catch.
					if ((viewType != 0)
							&& items.get(
									position).getBookmarkStatus()
									.equalsIgnoreCase("1")) {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				}
				// An image is loaded only when the URL is non-null, non-empty and not the text
				// null in any letter case. Otherwise the image view is hidden so that the row
				// closes up around it.
				if (items.get(position)
						.getImageUrl() != null
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("")
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("null")) {
					// This inner catch keeps a Picasso failure from reaching the outer catch. The
					// view has already been made visible by then.
					try {
						holder.blogImageView.setVisibility(View.VISIBLE);
						Picasso.with(activity)
								.load(items.get(position).getImageUrl())
								.placeholder(R.drawable.imagelo)
								.into(holder.blogImageView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					holder.blogImageView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:

			try {
				// Same steps as kind 1 with a PHOTO label. Here a Picasso exception goes to the
				// outer catch, and since the image is the last step, nothing else is skipped.
				postTypeLabel = "PHOTO";
				holder.titleView.setText(items.get(position).getHeadline());
				holder.titleView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));
				if (position == 0) {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 15), 0, 0);
				} else {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 30), 0, 0);
				}
				if (items.get(position).getDescription().equals("")) {
					holder.descriptionView.setVisibility(View.GONE);
				} else {
					holder.descriptionView.setVisibility(View.VISIBLE);
					holder.descriptionView.setTypeface(AppActions
							.loadTypeface(activity,
									"Roboto-Light-webfont.ttf"));
					holder.descriptionView.setText(items.get(position).getDescription());

				}
				holder.timestampView.setText(""
						+ AppActions.formatTimeAgo(items.get(position)
								.getTimestamp(), true));
				holder.likeView.setText("LIKE ("
						+ items.get(position).getLikeCount() + ")");
				holder.commentView.setText("COMMENT ("
						+ items.get(position).getCommentCount() + ")");
				holder.titleView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));
				holder.descriptionView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.likeView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.commentView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.timestampView
						.setTypeface(AppActions.loadTypeface(activity,
								"Roboto-Light-webfont.ttf"));
				holder.bookmarkView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				if ((viewType != 0)
						&& items.get(position).getLiked().equalsIgnoreCase("1")) {
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_active);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.red));
				} else {
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_green);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.green));

				}
				if (BookmarkCache.bookmarkStates
						.containsKey(items.get(position).getId())) {
					if ((viewType != 0)
							&& BookmarkCache.bookmarkStates.get(
									items.get(position).getId())
									.equalsIgnoreCase("1")) {
						items.get(position).setBookmarkStatus("1");
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						items.get(position).setBookmarkStatus("0");
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				} else {
					if ((viewType != 0)
							&& items.get(
									position).getBookmarkStatus()
									.equalsIgnoreCase("1")) {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				}
				if (items.get(position)
						.getImageUrl() != null
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("")
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("null")) {
					holder.blogImageView.setVisibility(View.VISIBLE);
					Picasso.with(activity)
							.load(items.get(position).getImageUrl())
							.placeholder(R.drawable.imagelo)
							.into(holder.blogImageView);
				} else {
					holder.blogImageView.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			try {
				// Same steps as kind 1, labelled DISCUSSION.
				postTypeLabel = "DISCUSSION";
				holder.titleView.setText(items.get(position).getHeadline());
				holder.titleView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));
				if (position == 0) {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 15), 0, 0);
				} else {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 30), 0, 0);
				}
				if (items.get(position).getDescription().equals("")) {
					holder.descriptionView.setVisibility(View.GONE);
				} else {
					holder.descriptionView.setVisibility(View.VISIBLE);
					holder.descriptionView.setTypeface(AppActions
							.loadTypeface(activity,
									"Roboto-Light-webfont.ttf"));
					holder.descriptionView.setText(items.get(position).getDescription());

				}
				holder.timestampView.setText(""
						+ AppActions.formatTimeAgo(items.get(position)
								.getTimestamp(), true));
				holder.likeView.setText("LIKE ("
						+ items.get(position).getLikeCount() + ")");
				holder.commentView.setText("COMMENT ("
						+ items.get(position).getCommentCount() + ")");
				holder.titleView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));
				holder.descriptionView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.likeView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.commentView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.timestampView
						.setTypeface(AppActions.loadTypeface(activity,
								"Roboto-Light-webfont.ttf"));
				holder.bookmarkView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				if ((viewType != 0)
						&& items.get(position).getLiked().equalsIgnoreCase("1")) {
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_active);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.red));
				} else {
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_green);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.green));

				}
				if (BookmarkCache.bookmarkStates
						.containsKey(items.get(position).getId())) {
					if ((viewType != 0)
							&& BookmarkCache.bookmarkStates.get(
									items.get(position).getId())
									.equalsIgnoreCase("1")) {
						items.get(position).setBookmarkStatus("1");
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						items.get(position).setBookmarkStatus("0");
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				} else {
					if ((viewType != 0)
							&& items.get(
									position).getBookmarkStatus()
									.equalsIgnoreCase("1")) {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				}
				if (items.get(position).getImageUrl() != null
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("")
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("null")) {
					holder.blogImageView.setVisibility(View.VISIBLE);
					Picasso.with(activity)
							.load(items.get(position).getImageUrl())
							.placeholder(R.drawable.imagelo)
							.into(holder.blogImageView);
				} else {
					holder.blogImageView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 6:
			try {
				// Same as kind 1, labelled VIDEO. The difference is that the image request also
				// names error_image, which is shown when the load fails.
				postTypeLabel = "VIDEO";
				holder.titleView.setText(items.get(position).getHeadline());
				holder.titleView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));

				if (position == 0) {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 15), 0, 0);
				} else {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 30), 0, 0);
				}
				if (items.get(position).getDescription().equals("")) {
					holder.descriptionView.setVisibility(View.GONE);
				} else {
					holder.descriptionView.setVisibility(View.VISIBLE);
					holder.descriptionView.setTypeface(AppActions
							.loadTypeface(activity,
									"Roboto-Light-webfont.ttf"));
					holder.descriptionView.setText(items.get(position).getDescription());

				}
				holder.timestampView.setText(""
						+ AppActions.formatTimeAgo(items.get(position)
								.getTimestamp(), true));
				holder.likeView.setText("LIKE ("
						+ items.get(position).getLikeCount() + ")");
				holder.commentView.setText("COMMENT ("
						+ items.get(position).getCommentCount() + ")");
				holder.titleView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));
				holder.descriptionView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.likeView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.commentView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.timestampView
						.setTypeface(AppActions.loadTypeface(activity,
								"Roboto-Light-webfont.ttf"));
				holder.bookmarkView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				if ((viewType != 0)
						&& items.get(position).getLiked().equalsIgnoreCase("1")) {
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_active);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.red));
				} else {
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_green);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.green));

				}
				if (BookmarkCache.bookmarkStates
						.containsKey(items.get(position).getId())) {
					if ((viewType != 0)
							&& BookmarkCache.bookmarkStates.get(
									items.get(position).getId())
									.equalsIgnoreCase("1")) {
						items.get(position).setBookmarkStatus("1");
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						items.get(position).setBookmarkStatus("0");
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				} else {
					if ((viewType != 0)
							&& items.get(
									position).getBookmarkStatus()
									.equalsIgnoreCase("1")) {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				}
				if (items.get(position)
						.getImageUrl() != null
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("")
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("null")) {
					holder.blogImageView.setVisibility(View.VISIBLE);
					Picasso.with(activity).load(items.get(position).getImageUrl())
							.placeholder(R.drawable.imagelo)
							.error(R.drawable.error_image)
							.into(holder.blogImageView);
				} else {
					holder.blogImageView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 8:
			try {
				// Poll rows set no description and never change the image view's visibility. A
				// missing URL and a failed load both end with polldefaultpic in that view.
				postTypeLabel = "POLL";
				holder.titleView.setText(items.get(position).getHeadline());
				if (position == 0) {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 15), 0, 0);
				} else {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 30), 0, 0);
				}
				holder.timestampView.setText(""
						+ AppActions.formatTimeAgo(items.get(position)
								.getTimestamp(), true));
				holder.likeView.setText("LIKE ("
						+ items.get(position).getLikeCount() + ")");
				holder.commentView.setText("COMMENT ("
						+ items.get(position).getCommentCount() + ")");
				holder.titleView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));
				holder.likeView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.commentView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.timestampView
						.setTypeface(AppActions.loadTypeface(activity,
								"Roboto-Light-webfont.ttf"));
				holder.bookmarkView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				if ((viewType != 0)
						&& items.get(position).getLiked().equalsIgnoreCase("1")) {
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_active);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.red));
				} else {
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_green);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.green));

				}
				if (BookmarkCache.bookmarkStates
						.containsKey(items.get(position).getId())) {
					if ((viewType != 0)
							&& BookmarkCache.bookmarkStates.get(
									items.get(position).getId())
									.equalsIgnoreCase("1")) {
						items.get(position).setBookmarkStatus("1");
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						items.get(position).setBookmarkStatus("0");
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				} else {
					if ((viewType != 0)
							&& items.get(
									position).getBookmarkStatus()
									.equalsIgnoreCase("1")) {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				}
				if (items.get(position)
						.getImageUrl() != null
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("")
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("null")) {
					try {
						Picasso.with(activity)
								.load(items.get(position).getImageUrl())
								.placeholder(R.drawable.imagelo)
								.error(R.drawable.polldefaultpic)
								.into(holder.blogImageView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Setting the fallback directly keeps a recycled holder from showing the
					// previous poll's picture.
					holder.blogImageView
							.setImageResource(R.drawable.polldefaultpic);
				}
				// A pollStatus of 0 means voting is closed: the vote view is swapped for the closed label.
				// The click handler below uses the same rule.
				if (items.get(position).getPollStatus() == 0) {
					holder.voteView.setVisibility(View.GONE);
					holder.voteClosedView.setVisibility(View.VISIBLE);
				} else {
					holder.voteView.setVisibility(View.VISIBLE);
					holder.voteClosedView.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 11:
			try {
				// Same steps as kind 1, labelled NEWS, with the Picasso call wrapped in its own
				// try as in kind 1.
				postTypeLabel = "NEWS";
				holder.titleView.setText(items.get(position).getHeadline());
				holder.titleView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));
				if (position == 0) {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 15), 0, 0);
				} else {
					holder.titleView.setPadding(0,
							AppActions.dpToPx(activity, 30), 0, 0);
				}
				if (items.get(position).getDescription().equals("")) {
					holder.descriptionView.setVisibility(View.GONE);
				} else {
					holder.descriptionView.setVisibility(View.VISIBLE);
					holder.descriptionView.setTypeface(AppActions
							.loadTypeface(activity,
									"Roboto-Light-webfont.ttf"));
					holder.descriptionView.setText(items.get(position).getDescription());

				}
				holder.timestampView.setText(""
						+ AppActions.formatTimeAgo(items.get(position)
								.getTimestamp(), true));
				holder.likeView.setText("LIKE ("
						+ items.get(position).getLikeCount() + ")");
				holder.commentView.setText("COMMENT ("
						+ items.get(position).getCommentCount() + ")");
				holder.titleView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));
				holder.descriptionView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.likeView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.commentView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				holder.timestampView
						.setTypeface(AppActions.loadTypeface(activity,
								"Roboto-Light-webfont.ttf"));
				holder.bookmarkView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Light-webfont.ttf"));
				if ((viewType != 0)
						&& items.get(position).getLiked().equalsIgnoreCase("1")) {
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_active);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.red));
				} else {
					holder.likeLayout.getChildAt(0).setBackgroundResource(
							R.drawable.like_icon_green);
					holder.likeView.setTextColor(activity.getResources()
							.getColor(R.color.green));

				}
				if (BookmarkCache.bookmarkStates
						.containsKey(items.get(position).getId())) {
					if ((viewType != 0)
							&& BookmarkCache.bookmarkStates.get(
									items.get(position).getId())
									.equalsIgnoreCase("1")) {
						items.get(position).setBookmarkStatus("1");
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						items.get(position).setBookmarkStatus("0");
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				} else {
					if ((viewType != 0)
							&& items.get(
									position).getBookmarkStatus()
									.equalsIgnoreCase("1")) {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_active);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.red));

					} else {
						holder.bookmarkLayout.getChildAt(0)
								.setBackgroundResource(
										R.drawable.bookmark_icon_green);
						((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources()
								.getColor(R.color.green));
					}
				}
				if (items.get(position)
						.getImageUrl() != null
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("")
						&& !items.get(position)
								.getImageUrl().equalsIgnoreCase("null")) {
					try {
						holder.blogImageView.setVisibility(View.VISIBLE);
						Picasso.with(activity)
								.load(items.get(position).getImageUrl())
								.placeholder(R.drawable.imagelo)
								.into(holder.blogImageView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					holder.blogImageView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		// Runs for every kind after the switch. When a layout has no postType view, the exception
		// from the show branch is caught and printed, and the hide branch skips it through its
		// null check.
		if (!postTypeLabel.equalsIgnoreCase("")) {
			try {
				holder.postTypeView.setTypeface(AppActions.loadTypeface(
						activity, "Roboto-Regular-webfont.ttf"));
				holder.postTypeView.setVisibility(View.VISIBLE);
				holder.postTypeView.setText(postTypeLabel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (holder.postTypeView != null) {
					holder.postTypeView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A new listener is built on each bind and captures this holder, so its view comparisons
		// match the views of the row that was tapped. Its position parameter shadows bindItem's
		// own and carries getAdapterPosition() at tap time.
		holder.setClickListener(new ItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Every action in this handler needs the network. Without it the user gets a toast
				// and nothing else runs.
				if (AppActions.isNetworkAvailable(activity)) {
					try {
						// Views are matched by identity against the holder's fields. A tap on any
						// view outside these groups does nothing.
						if (view == holder.likeLayout) {
							// Likes only go one way: a post with getLiked() "0" is liked, and an
							// already liked post ignores the tap.
							if (items
									.get(position)
									.getLiked()
									.equalsIgnoreCase("0")) {
								// The post id goes along with the holder's likeLayout, the tapped
								// position and the search origin.
								AppActions.likePost(
										activity,
										items.get(position)
												.getId(),
										holder.likeLayout,
										position, "search");
							}
						} else if (view == holder.commentLayout) {
							// Clears StoryCache before opening the comment dialog. The dialog gets
							// string extras for the post id, its comment count, the tapped
							// position and the search origin.
							StoryCache.getInstance().clear();
							Map<String, String> map = new HashMap<String, String>();
							map.put("isSoftKeyOpen", "true");
							map.put("commentsCounts", "" + items.get(position).getCommentCount());
							map.put("content_id",
									items.get(position).getId());
							map.put("position", ""
									+ position);
							map.put("typeOfFragment", "search");
							AppActions.openScreen(activity, CommentActivityDialog.class, false, map, false, 3);
						} else if (view == holder.bookmarkLayout) {
							// The bookmark toggle follows the same precedence as the bind: a
							// BookmarkCache entry decides first, and otherwise the item's
							// getBookmarkStatus() flag decides.
							if (BookmarkCache.bookmarkStates.containsKey(items.get(position).getId())) {
							// A cache value of 1 unbookmarks and any other value bookmarks, which
							// matches the icon chosen at bind time.
							if (BookmarkCache.bookmarkStates.get(items.get(position).getId())
										.equalsIgnoreCase("1")) {
									AppActions.unbookmarkPost(activity,
											items.get(position).getId(),
											holder.bookmarkLayout,
											position, "search", null, null);
								} else {
									AppActions.bookmarkPost(activity,
											items.get(position).getId(),
											holder.bookmarkLayout,
											position, "search");
								}
							} else {
								// An item flag other than 0, including 1, takes the unbookmark
								// path. The cache branch above works the other way, bookmarking on
								// anything but 1.
								if (items.get(position).getBookmarkStatus()
										.equalsIgnoreCase("0")) {
									AppActions.bookmarkPost(activity,
											items.get(position).getId(),
											holder.bookmarkLayout,
											position, "search");

								} else {
									AppActions.unbookmarkPost(activity,
											items.get(position).getId(),
											holder.bookmarkLayout,
											position, "search", null, null);

								}
							}

						} else if (view == holder.blogImageView
								|| view == holder.titleView
								|| view == holder.descriptionView
								|| view == holder.topLayout) {
							// Tapping a closed poll (kind 8, pollStatus 0) opens its results. Every
							// other content tap opens SearchDetailsPage with the kind, title and
							// tags.
							if ((items.get(position).getKind() == 8)
									&& items.get(position).getPollStatus() == 0) {
								try {
									// The poll-result screen receives only the content id.
									Map<String, String> map = new HashMap<String, String>();
									map.put("content_id",
											""
													+ items.get(
																	position)
															.getId());
									AppActions.openScreen(activity, PollResultActivity.class, false, map, false, 1);

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// SearchDetailsPage gets string extras: the position, the kind as
								// text, the headline and the description. typeOfFragment is set to
								// allpost here, while the like, comment and bookmark paths pass
								// search.
								Map<String, String> map = new HashMap<String, String>();
								map.put("position", ""
										+ position);
								map.put("typeOfPost",
										""
												+ items.get(position)
														.getKind());
								map.put("typeOfFragment",
										"allpost");
								map.put("title", ""
										+ items.get(position).getHeadline());
								map.put("desc", items.get(position).getDescription());
								AppActions.openScreen(activity, SearchDetailsPage.class, false, map, false, 1);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Shown instead of any action whenever isNetworkAvailable reports no
					// connection.
					AppActions.showToast(activity,
							"Network Problem! Please try again.");
				}
			}
		});
	}

	/**
	 * Hands off to createViewHolder so that layouts are chosen by kind in one place.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		return createViewHolder(parent, viewType);
	}

	/**
	 * The cast holds because every holder comes from createViewHolder.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ItemViewHolder) holder, position);

	}

	/**
	 * Call this after a requested page has been added to the list, because until then the scroll
	 * listener never asks for another. Calling it without adding items lets the next scroll event
	 * near the end request again.
	 */
	public void finishLoading() {
		isLoading = false;
	}

}
