/*
 * Feeds a RecyclerView with ArticleItem posts. getItemViewType turns each item into a number,
 * inflateRow turns that number into a layout wrapped in ItemViewHolder, and bindRow fills in the
 * row's texts, icons and cover image. The bookmark icon is decided by the shared
 * BookmarkCache.bookmarkStates map before the item's own status, and the result is written back
 * into the item. Each bind installs a fresh click listener. When the network is up, that listener
 * sends taps on like, comment, bookmark and body views to AppActions calls and screens. A scroll
 * listener asks LoadMoreListener for more items near the end and then stays quiet until
 * resetLoadingMore is called.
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
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.BookMarkDetailsPage;
import com.ixvevel.itimes.mobile.CommentActivityDialog;
import com.ixvevel.itimes.mobile.PollResultActivity;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;
import com.ixvevel.itimes.util.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adapter for the bookmark list. Each ArticleItem picks its row layout through getType(), and
 * a null entry in the list is drawn as a progress row.
 */
public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
/**
 * Used for typefaces, dp conversion, colors, Picasso loads and every AppActions call. Layout
 * inflation uses the parent's context instead.
 */
Activity activity;
private final int initialPosition=0;

/**
 * Kept as the same list object the caller passed in, so the owner's later additions or removals
 * show up here directly. bindRow also changes each item's bookmarkStatus in place.
 */
ArrayList<ArticleItem> items;
	private LoadMoreListener loadMoreListener;

	/**
	 * Set to true when a load-more request fires and only cleared by resetLoadingMore. This keeps
	 * one scroll gesture from calling onLoadMore many times.
	 */
	private boolean loadingMore;
	private com.mixpanel.android.mpmetrics.MixpanelAPI mixpanelTracker;
	/**
	 * With a threshold of 5 and 20 rows, a load fires once the last visible position reaches 15,
	 * because 20 <= 15 + 5. At 14 it waits, because 20 <= 19 is false.
	 */
	private int lastVisibleItem, totalItemCount,
			prefetchThreshold = 5;
	public BookmarkAdapter(Activity activity, ArrayList<ArticleItem> items, RecyclerView recyclerView, String category, com.mixpanel.android.mpmetrics.MixpanelAPI mixpanelTracker) {
		this.activity=activity;
		this.items=items;
		this.mixpanelTracker=mixpanelTracker;

		// Paging is only wired up for a LinearLayoutManager or one of its subclasses. With any
		// other layout manager the adapter never calls onLoadMore.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
					.getLayoutManager();
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					// This count comes from getItemCount, so null progress entries and the single
					// placeholder row of an empty list are included.
					totalItemCount = layoutManager
							.getItemCount();
					lastVisibleItem = layoutManager
							.findLastVisibleItemPosition();

					// ask for the next page once the list is scrolled close to its end: the item
					// count against the last visible row
					if (!loadingMore
							&& totalItemCount <= (lastVisibleItem + prefetchThreshold)) {
						if (loadMoreListener != null) {
							loadMoreListener.onLoadMore();
						}
						// The flag is raised even when no listener is registered. A listener set
						// later still gets nothing until resetLoadingMore runs.
						loadingMore = true;

					}
				}
			});

		}

	}
	
	
    @Override
	public int getItemCount() {
		// A null list gives 0 rows. An empty list gives 1 row, which getItemViewType marks as -1
		// so the default layout shows. Otherwise every entry counts, null progress entries
		// included: 3 items plus 1 null gives 4.
		return items == null ? 0 : ((items.size() == 0)? 1: items.size() );
	}
    
    
    /**
     * Every branch wraps its layout in the same ItemViewHolder type. Views a layout lacks are left
     * null in the holder, which is why the binding and click code check or catch around them.
     */
    public ItemViewHolder inflateRow(ViewGroup parent, int viewType) {
    	ItemViewHolder holder;
    	 switch (viewType) {
         case 1:
        	 View  view = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.blog_row, parent, false);
        	 holder = new ItemViewHolder(view);
             break;
         case 11:
        	 view = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.news_row, parent, false);
        	 holder = new ItemViewHolder(view);
             break;
         case 4:
        	 view = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.photo_row, parent, false);
        	 holder = new ItemViewHolder(view);
             break;
         case 5:
        	 view = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.discussion_row, parent, false);
        	 holder = new ItemViewHolder(view);
             break;
         case 6:
        	 view = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.video_row, parent, false);
        	 holder = new ItemViewHolder(view);
             break;
         // Type 0 is what getItemViewType returns for a null entry, so this layout carries the
         // progressBar that bindRow spins.
         case 0:
        	 view = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.progressbar_item, parent, false);
        	 holder = new ItemViewHolder(view);
        	 break;
        		 
         case 8:
        		
             view = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.polls_row, parent, false);
        	 holder = new ItemViewHolder(view);
        	 break;
         
         // Catches -1, the empty-list row, and any item type without its own case, such as one
         // getType() returns but no case lists.
         default:
        	 view = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.default_layout, parent, false);
        	 holder = new ItemViewHolder(view);
             break;
     }
    	 return holder;
    	 
    }
    /**
     * Stays null until setPositionListener is called. It is only handed on to
     * AppActions.unbookmarkPost when a bookmark is tapped.
     */
    private PositionListener positionListener;
    
    public interface PositionListener{
		public void onPositionChanged(int position);
	}
	 @Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
	        // The cast holds because inflateRow is the only source of holders and it always builds
	        // ItemViewHolder.
	        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
	        bindRow(viewHolder, position);
	    }
	    public void setPositionListener(PositionListener listener){
	    	positionListener=listener;
	    }
	    /**
	     * Set by each typed branch of bindRow and read after the branches to fill the post-type
	     * label. Because it is a field, a row whose type sets no label shows whatever the previous
	     * bind left here.
	     */
	    private String currentPostType="";
	    public void bindRow(final ItemViewHolder holder,  int position) {

		    // Binding runs in three steps: first the type-specific fields, then the bookmark icon,
		    // then the post-type label and click listener. Later steps can overwrite what earlier
		    // ones set on the same views.
		    int viewtype=getItemViewType(position);

		    if(viewtype == 0){

		    	// A progress row has nothing from the list to bind. It only needs its spinner set
		    	// to indeterminate.
		    	holder.progressBar.setIndeterminate(true);

		    }else
		    if(viewtype == 1){

			  // Each type branch has its own try. An exception partway through leaves the row
			  // partly filled, but the bookmark and label steps below still run.
			  try {
				  currentPostType = "BLOG";
				  holder.titleView.setText(items.get(position).getHeadline());
				  holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
				  // The first row gets 15dp of top padding and every later row 30dp. The padding
				  // is set on every bind, so a recycled holder never keeps the wrong value.
				  if (position == 0) {
					  holder.titleView.setPadding(0, AppActions.dpToPx(activity, 15), 0, 0);

				  } else {

					  holder.titleView.setPadding(0, AppActions.dpToPx(activity, 30), 0, 0);
				  }
				  // The test is exact equality with the empty string, so whitespace-only text
				  // still shows. A null description throws here, and the catch skips the rest of
				  // this branch.
				  if (items.get(position).getDescription().equals("")) {
					  holder.descriptionView.setVisibility(View.GONE);
				  } else {
					  holder.descriptionView.setVisibility(View.VISIBLE);
					  holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					  holder.descriptionView.setText(items.get(position).getDescription());

				  }
				  // getTime() is passed through AppActions.formatTimeAgo, and the result is turned
				  // into text by concatenation.
				  holder.timestampView.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), true));
				  holder.likeView.setText("LIKE (" + items.get(position).getLikeCount() + ")");
				  holder.commentView.setText("COMMENT (" + items.get(position).getComments() + ")");


				  holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
				  holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
				  holder.likeView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
				  holder.commentView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
				  holder.timestampView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
				  holder.bookmarkView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

				  // Only the value "1" shows the red active like icon. Any other value, including
				  // one of mixed case other than "1", shows green.
				  if (viewtype != 0)
					  if (items.get(position).getLiked().equalsIgnoreCase("1")) {
						  holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
						  holder.likeView.setTextColor(activity.getResources().getColor(R.color.red));
					  } else {
						  holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
						  holder.likeView.setTextColor(activity.getResources().getColor(R.color.green));
					  }

				  // Set to active here because the row sits in the bookmark list. The bookmark
				  // step after the branches then sets the final icon from the cache or the item
				  // status.
				  holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
				  ((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.red));

				  // A cover is loaded only when the URL is non-null, non-empty and not the literal
				  // text "null" in any case. Otherwise the image view is hidden, so the row
				  // collapses without a blank image area.
				  if (items.get(position).getCoverUrl() != null && !items.get(position).getCoverUrl().equalsIgnoreCase("") && !items.get(position).getCoverUrl().equalsIgnoreCase("null")) {

					  try {
						  holder.blogImageView.setVisibility(View.VISIBLE);

						  // Picasso shows the imagelo drawable while loading. The surrounding
						  // catch keeps a failing load call from aborting the rest of the branch.
						  Picasso.with(activity).load(items.get(position).getCoverUrl()).placeholder(R.drawable.imagelo).into(holder.blogImageView);
					  } catch (Exception e) {
						  e.printStackTrace();
					  }

				  } else {
					  holder.blogImageView.setVisibility(View.GONE);

				  }

			  }catch (Exception e){
				  e.printStackTrace();
			  }

		    }else
			if(viewtype == 4){
				try {
					currentPostType = "PHOTO";
					holder.titleView.setText(items.get(position).getHeadline());
					holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));

					if (items.get(position).getDescription().equals("")) {
						holder.descriptionView.setVisibility(View.GONE);
					} else {
						holder.descriptionView.setVisibility(View.VISIBLE);
						holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
						holder.descriptionView.setText(items.get(position).getDescription());

					}
					holder.timestampView.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), true));
					holder.likeView.setText("LIKE (" + items.get(position).getLikeCount() + ")");
					holder.commentView.setText("COMMENT (" + items.get(position).getComments() + ")");


					holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
					holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.likeView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.commentView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.timestampView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.bookmarkView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

					if (viewtype != 0)
						if (items.get(position).getLiked().equalsIgnoreCase("1")) {
							holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
							holder.likeView.setTextColor(activity.getResources().getColor(R.color.red));
						} else {
							holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
							holder.likeView.setTextColor(activity.getResources().getColor(R.color.green));
						}

					holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
					((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.red));

					if (items.get(position).getCoverUrl() != null && !items.get(position).getCoverUrl().equalsIgnoreCase("") && !items.get(position).getCoverUrl().equalsIgnoreCase("null")) {
						holder.blogImageView.setVisibility(View.VISIBLE);

						Picasso.with(activity).load(items.get(position).getCoverUrl()).placeholder(R.drawable.imagelo).into(holder.blogImageView);
					} else {
						holder.blogImageView.setVisibility(View.GONE);

					}

				}catch (Exception e){
					e.printStackTrace();
				}

			}else
			if(viewtype == 5){
				try {
					currentPostType = "DISCUSSION";
					holder.titleView.setText(items.get(position).getHeadline());
					holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));

					if (items.get(position).getDescription().equals("")) {
						holder.descriptionView.setVisibility(View.GONE);
					} else {
						holder.descriptionView.setVisibility(View.VISIBLE);
						holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
						holder.descriptionView.setText(items.get(position).getDescription());

					}
					holder.timestampView.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), true));
					holder.likeView.setText("LIKE (" + items.get(position).getLikeCount() + ")");
					holder.commentView.setText("COMMENT (" + items.get(position).getComments() + ")");


					holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
					holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.likeView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.commentView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.timestampView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.bookmarkView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

					if (viewtype != 0)
						if (items.get(position).getLiked().equalsIgnoreCase("1")) {
							holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
							holder.likeView.setTextColor(activity.getResources().getColor(R.color.red));
						} else {
							holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
							holder.likeView.setTextColor(activity.getResources().getColor(R.color.green));
						}

					holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
					((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.red));

					if (items.get(position).getCoverUrl() != null && !items.get(position).getCoverUrl().equalsIgnoreCase("") && !items.get(position).getCoverUrl().equalsIgnoreCase("null")) {
						holder.blogImageView.setVisibility(View.VISIBLE);

						Picasso.with(activity).load(items.get(position).getCoverUrl()).placeholder(R.drawable.imagelo).into(holder.blogImageView);
					} else {
						holder.blogImageView.setVisibility(View.GONE);

					}

				}catch (Exception e){
					e.printStackTrace();
				}


			}else
			if(viewtype == 6){
				try {
					currentPostType = "VIDEO";
					holder.titleView.setText(items.get(position).getHeadline());
					holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));

					if (items.get(position).getDescription().equals("")) {
						holder.descriptionView.setVisibility(View.GONE);
					} else {
						holder.descriptionView.setVisibility(View.VISIBLE);
						holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
						holder.descriptionView.setText(items.get(position).getDescription());

					}
					holder.timestampView.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), true));
					holder.likeView.setText("LIKE (" + items.get(position).getLikeCount() + ")");
					holder.commentView.setText("COMMENT (" + items.get(position).getComments() + ")");


					holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
					holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.likeView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.commentView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.timestampView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.bookmarkView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

					if (viewtype != 0)
						if (items.get(position).getLiked().equalsIgnoreCase("1")) {
							holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
							holder.likeView.setTextColor(activity.getResources().getColor(R.color.red));
						} else {
							holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
							holder.likeView.setTextColor(activity.getResources().getColor(R.color.green));
						}

					holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
					((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.red));

					if (items.get(position).getCoverUrl() != null && !items.get(position).getCoverUrl().equalsIgnoreCase("") && !items.get(position).getCoverUrl().equalsIgnoreCase("null")) {
						holder.blogImageView.setVisibility(View.VISIBLE);

						Picasso.with(activity).load(items.get(position).getCoverUrl()).placeholder(R.drawable.imagelo).into(holder.blogImageView);
					} else {
						holder.blogImageView.setVisibility(View.GONE);

					}

				}catch (Exception e){
					e.printStackTrace();
				}


			}else if(viewtype == 8){
				try {
					currentPostType = "POLL";
					holder.titleView.setText(items.get(position).getHeadline());
					holder.timestampView.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), true));
					holder.likeView.setText("LIKE (" + items.get(position).getLikeCount() + ")");
					holder.commentView.setText("COMMENT (" + items.get(position).getComments() + ")");


					holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
					holder.likeView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.commentView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.timestampView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.bookmarkView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

					if (viewtype != 0)
						if (items.get(position).getLiked().equalsIgnoreCase("1")) {
							holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
							holder.likeView.setTextColor(activity.getResources().getColor(R.color.red));
						} else {
							holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
							holder.likeView.setTextColor(activity.getResources().getColor(R.color.green));
						}

					holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
					((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.red));

					if (items.get(position).getCoverUrl() != null && !items.get(position).getCoverUrl().equalsIgnoreCase("") && !items.get(position).getCoverUrl().equalsIgnoreCase("null")) {

						try {
							Picasso.with(activity).load(items.get(position).getCoverUrl()).error(R.drawable.polldefaultpic).into(holder.blogImageView);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// Without a usable cover URL a poll still shows an image, the default poll
						// picture, instead of collapsing.
						holder.blogImageView.setImageResource(R.drawable.polldefaultpic);

					}
					// getPollStatus() == 0 marks a poll as closed. The vote button is swapped for
					// the closed label, and a tap on the body opens the results screen (see the
					// click handling below).
					if (items.get(position).getPollStatus() == 0) {

						holder.voteView.setVisibility(View.GONE);
						holder.voteClosedView.setVisibility(View.VISIBLE);

					} else {
						holder.voteView.setVisibility(View.VISIBLE);
						holder.voteClosedView.setVisibility(View.GONE);

					}

				}catch (Exception e){
					e.printStackTrace();
				}



			}else
			if(viewtype == 11){
				try {
					currentPostType = "NEWS";
					holder.titleView.setText(items.get(position).getHeadline());
					holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
					if (position == 0) {
						holder.titleView.setPadding(0, AppActions.dpToPx(activity, 15), 0, 0);

					} else {

						holder.titleView.setPadding(0, AppActions.dpToPx(activity, 30), 0, 0);
					}
					if (items.get(position).getDescription().equals("")) {
						holder.descriptionView.setVisibility(View.GONE);
					} else {
						holder.descriptionView.setVisibility(View.VISIBLE);
						holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
						holder.descriptionView.setText(items.get(position).getDescription());

					}
					holder.timestampView.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), true));
					holder.likeView.setText("LIKE (" + items.get(position).getLikeCount() + ")");
					holder.commentView.setText("COMMENT (" + items.get(position).getComments() + ")");


					holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
					holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.likeView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.commentView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.timestampView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
					holder.bookmarkView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

					if (viewtype != 0)
						if (items.get(position).getLiked().equalsIgnoreCase("1")) {
							holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
							holder.likeView.setTextColor(activity.getResources().getColor(R.color.red));
						} else {
							holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
							holder.likeView.setTextColor(activity.getResources().getColor(R.color.green));
						}

					holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
					((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.red));

					if (items.get(position).getCoverUrl() != null && !items.get(position).getCoverUrl().equalsIgnoreCase("") && !items.get(position).getCoverUrl().equalsIgnoreCase("null")) {

						try {
							holder.blogImageView.setVisibility(View.VISIBLE);
							Picasso.with(activity).load(items.get(position).getCoverUrl()).placeholder(R.drawable.imagelo).into(holder.blogImageView);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						holder.blogImageView.setVisibility(View.GONE);

					}

				}catch (Exception e){
					e.printStackTrace();
				}


			}


		    // BookmarkCache.bookmarkStates is keyed by content id. When it holds an entry, that
		    // entry wins over the item's own status and is written back through setBookmarkStatus, so "1"
		    // means bookmarked and anything else means not bookmarked. Without an entry, the
		    // item's bookmarkStatus decides.
		    try{
			    // A progress row (null entry) throws on getContentId. The catch then leaves its
			    // bookmark views untouched.
			    if(BookmarkCache.bookmarkStates.containsKey(items.get(position).getContentId())){
			    	if(viewtype != 0 && BookmarkCache.bookmarkStates.get(items.get(position).getContentId()).equalsIgnoreCase("1")){
			    		items.get(position).setBookmarkStatus("1");

						holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
						((TextView)holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.red));

		            }else{
		            	items.get(position).setBookmarkStatus("0");

						holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_green);
		            	((TextView)holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.green));
		            }

			    }else{
			    	if(viewtype != 0 && items.get(position).getBookmarkStatus().equalsIgnoreCase("1")){
			    		holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
			    		((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.red));

			    	}else{
			    		holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_green);
			    		((TextView)holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.green));
			    	}
			    }
		    }catch(Exception e){
		    	e.printStackTrace();
		    }

		    try {
				// Any typed row sets a non-empty label, so the text is shown. Only an empty
				// currentPostType hides the view, and the null check covers layouts without a
				// postType view.
				if (!currentPostType.equalsIgnoreCase("")) {

					holder.postTypeView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
					holder.postTypeView.setVisibility(View.VISIBLE);
					holder.postTypeView.setText(currentPostType);

				} else {
					if (holder.postTypeView != null)
						holder.postTypeView.setVisibility(View.GONE);

				}

			}catch (Exception e){
				e.printStackTrace();
			}


		    // Each bind replaces the holder's listener, so taps always act on the current list.
		    // The position used inside comes from the click, not from this bind, because the inner
		    // parameter shadows the outer one.
		    holder.setClickListener(new ItemClickListener() {
	    		@Override
	    		public void onItemClick(View view,final int position) {

	    			// No tap does anything without a network connection, not even opening local
	    			// screens. The user only gets the toast below.
	    			if (AppActions.isNetworkAvailable(activity)) {
						try {

							if (view == holder.likeLayout) {
								// A like is sent only when getLiked() is exactly "0". Tapping an
								// already-liked post, or one with any other value, does nothing.
								if (items.get(position).getLiked().equalsIgnoreCase("0"))
									AppActions.likePost(activity, items.get(position).getContentId(), holder.likeLayout, position,"bookmark");

							} else if (view == holder.commentLayout) {
								// The shared StoryCache is emptied before the comment screen
								// opens.
								StoryCache.getInstance().clear();

								// All extras are passed as strings. Counts and positions are
								// turned into text with "" + value, and typeOfFragment tags the
								// caller as the bookmark list.
								Map<String, String> map = new HashMap<String, String>();
								map.put("isSoftKeyOpen", "true");
								map.put("commentsCounts", "" + items.get(position).getComments());
								map.put("content_id", items.get(position).getContentId());
								map.put("position", "" + position);
								map.put("typeOfFragment", "bookmark");

								AppActions.openScreen(activity, CommentActivityDialog.class, false, map, false, 3);
							} else if (view == holder.bookmarkLayout) {
								// This always removes the bookmark, whatever the icon shows. The
								// adapter and positionListener are passed along with the tapped
								// layout and position.
								AppActions.unbookmarkPost(activity, items.get(position).getContentId(), holder.bookmarkLayout, position, "bookmarklist", BookmarkAdapter.this, positionListener);
							} else if (view == holder.blogImageView || view == holder.titleView || view == holder.descriptionView || view == holder.topLayout) {
								// A tap on the body of a closed poll (type 8, getPollStatus() == 0)
								// opens the poll results. Any other post opens the bookmark
								// details page at this position and also logs an analytics event.
								if (items.get(position).getType() == 8 && items.get(position).getPollStatus() == 0) {

									Map<String, String> map = new HashMap<String, String>();
									map.put("content_id", "" + items.get(position).getContentId());
									AppActions.openScreen(activity, PollResultActivity.class, false, map, false, 1);

								} else {
									try {
										// If mixpanelTracker is null or tracking fails, the inner
										// catch absorbs it, so the details page still opens below.
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("total post opened", "total post opened");
										mixpanelTracker.track("Bookmark Screen", jsonObject);

									} catch (Exception e) {
										e.printStackTrace();
									}
									// The details page receives only the list position and the
									// item's type as strings, not the content id.
									Map<String, String> map = new HashMap<String, String>();
									map.put("position", "" + position);
									map.put("typeOfPost", "" + items.get(position).getType());
									AppActions.openScreen(activity, BookMarkDetailsPage.class, false, map, false, 1);
								}
							}
						}catch (Exception e){
							e.printStackTrace();
						}


					}else {
						// Shown for every tapped view whenever AppActions.isNetworkAvailable
						// reports no connection.
						AppActions.showToast(activity, "Network Problem! Please try again.");
					}

	    		}
	    	});

	    }
	    
	    /**
	     * One holder type serves every layout. It looks up all known view ids and sends clicks on
	     * the tappable ones to a single ItemClickListener.
	     */
	    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


	    	TextView titleView;
	    	TextView postTypeView;

	    	ImageView blogImageView;
	    	TextView descriptionView;
	    	TextView likeView;
	    	TextView noPostFoundView;
	    	TextView commentView;
	    	TextView timestampView;
	    	TextView bookmarkView;
	    	TextView voteView;
	    	TextView voteClosedView;

	    	RelativeLayout likeLayout;
	    	RelativeLayout commentLayout;
	    	RelativeLayout bookmarkLayout;
	    	RelativeLayout topLayout;

	    	public ProgressBar progressBar;

	    	private ItemClickListener clickListener;

	    	/**
	    	 * findViewById returns null for ids a given layout does not contain. A progress row,
	    	 * for example, has few of these views, so most fields stay null there.
	    	 */
	    	public ItemViewHolder(View convertView) {
	    		super(convertView);
	    		titleView = (TextView) convertView.findViewById(R.id.title);
	    		postTypeView = (TextView) convertView.findViewById(R.id.postType);

	    		blogImageView = (ImageView) convertView.findViewById(R.id.blogImage);
	    		descriptionView = (TextView) convertView.findViewById(R.id.description);
	    		likeView = (TextView) convertView.findViewById(R.id.like);
	    		noPostFoundView = (TextView) convertView.findViewById(R.id.no_post_found);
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
	    		
	    		
	    		// Listeners are attached only to views that exist in this layout. The empty catch
	    		// swallows anything thrown while wiring them.
	    		try{
	    			if(blogImageView != null)
	    			 blogImageView.setOnClickListener(this);
	    			if(titleView != null)
	    			titleView.setOnClickListener(this);
	    			
	    			if(descriptionView != null)
		    			descriptionView.setOnClickListener(this);
	    			
	    			if(topLayout!= null)
		    			topLayout.setOnClickListener(this);
	    			
	    			// Click listeners        		
		        	
	    			if(blogImageView != null)
		           	 blogImageView.setOnClickListener(this);
	    			 
		        	// The like, comment and bookmark layouts also report to onClick. The listener
		        	// tells them apart by comparing the clicked view with these fields.
		        	if(likeLayout != null)
		        	likeLayout.setOnClickListener(this);
		        	
		        	if(commentLayout != null)
		        	commentLayout.setOnClickListener(this);
		        	
		        	if(bookmarkLayout != null)
		            bookmarkLayout.setOnClickListener(this);
	    		}catch(Exception e){


	    		}
	    		
	    	}

	    	/**
	    	 * Called by bindRow on every bind. A holder only becomes visible after binding, so
	    	 * clicks reach a non-null listener.
	    	 */
	    	public void setClickListener(ItemClickListener clickListener) {
	    		this.clickListener = clickListener;
	    	}

	    	@Override
	    	public void onClick(View v) {

	    		// getAdapterPosition() is -1 when the row was removed but is still on screen. The
	    		// list lookups in the listener then throw, and its catch absorbs the error.
	    		clickListener.onItemClick(v, getAdapterPosition());

	    	}
	    	
	    }
	    /**
	     * Can be null or replaced at any time. The scroll listener reads this field on each check
	     * rather than a copy.
	     */
	    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
			this.loadMoreListener = loadMoreListener;
		}
	    /**
	     * The one row of an empty list is -1, the blank default row. A null list entry maps to type
	     * 0, the progress row. Otherwise the item's getType() is used directly as the view type.
	     */
	    @Override

		public int getItemViewType(final int position) {
			// A list of [a blog item of type 1, null] gives 1 for position 0 and 0 for position 1.
			// The null check on the list is not needed here, because getItemCount returns 0 for a
			// null list.
			return items.size() == 0 ? -1 : items.get(position) == null ? 0 : items.get(position).getType();
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
			// All layout choice is left to inflateRow, which receives the number from
			// getItemViewType.
			return inflateRow(viewGroup, viewType);
		}

		public void resetLoadingMore() { // lets the next scroll request more items again
			// The owner must call this after each page is appended or fails to load. Until then,
			// scrolling never requests another page.
			loadingMore = false;
		}
}
