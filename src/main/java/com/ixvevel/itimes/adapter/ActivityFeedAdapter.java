/*
 * Feeds a RecyclerView with an activity stream of ArticleItem rows. Each item's numeric type picks
 * a card layout, and the adapter binds headline, description, like and comment counts, a relative
 * timestamp and a cover image into it. At bind time the counts are checked against the static
 * BookmarkCache maps, and any cached values are written back into the items. A scroll listener
 * installed by the constructor asks the LoadMoreListener for more rows when the end of the list
 * comes near, then blocks further requests until resetLoading is called. Taps reach a listener set
 * on each bind, which likes, opens comments, shares through a Branch short link or opens a detail
 * screen.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.ixvevel.itimes.mobile.CommentActivityDialog;
import com.ixvevel.itimes.mobile.NotificationDetailsPage;
import com.ixvevel.itimes.mobile.PhotoSlideViewPager;
import com.ixvevel.itimes.mobile.PollResultActivity;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;
import com.ixvevel.itimes.util.ItemClickListener;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One adapter serves every row kind, so all view types use the same ItemViewHolder, and the
 * per-type differences live in inflateViewHolder and bindViewHolder.
 */
public class ActivityFeedAdapter extends RecyclerView.Adapter
{
    /**
     * The caller owns this list, and the adapter mutates its elements while binding (liked flag,
     * like count, comment text). A null list gives a count of 0, and a null entry is shown as the
     * type-0 progress row.
     */
    ArrayList<ArticleItem> items;

    /**
     * Both this field and totalItemCount are rewritten on every scroll callback and are only read
     * by the paging check that follows.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Gate that keeps the load-more callback from firing on every scroll event; it is set once a
     * request is made and cleared only by resetLoading.
     */
    private boolean isLoading;
    /**
     * Rows left below the last visible one before paging triggers: with 20 items and last visible
     * position 15, 20 <= 15 + 5 holds, so the next page is requested.
     */
    private int visibleThreshold = 5;
    private final int placeholderCount;
    private LoadMoreListener loadMoreListener;
    Activity activity;
    /**
     * Kept as fields rather than locals: the asynchronous link callback in shareItem dismisses the
     * progress dialog through the progressDialog field, so it acts on whichever dialog the field
     * holds when the callback runs.
     */
    private BranchUniversalObject branchObject=null;
    private LinkProperties linkProperties=null;
    private ProgressDialog progressDialog=null;
    private com.mixpanel.android.mpmetrics.MixpanelAPI mixpanelInstance;

    /**
     * Paging is wired only when the RecyclerView already has a LinearLayoutManager at construction
     * time. With any other layout manager, or none yet, no scroll listener is added and onLoadMore
     * is never called.
     */
    public ActivityFeedAdapter(Activity cntext, ArrayList<ArticleItem> items,
                        RecyclerView recyclerView, com.mixpanel.android.mpmetrics.MixpanelAPI mixpanelInstance)
    {
        this.placeholderCount=0;
        this.mixpanelInstance = mixpanelInstance;
        this.activity = cntext;
        this.items = items;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
        {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // onScrolled also runs after layout passes with dx and dy of 0, so the threshold check
            // can fire on a short first page without any user scroll.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem =
                            layoutManager.findLastVisibleItemPosition();

                    // Ask for the next page once the end of the list is within visibleThreshold items
                    if (!isLoading && totalItemCount <= ((lastVisibleItem) + visibleThreshold)) {
                        // With no listener registered the request is simply skipped, but isLoading
                        // still becomes true below, so nothing triggers again until resetLoading.
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set after the callback and kept true until the owner calls resetLoading,
                        // normally after appending the next page; if it is never reset, paging
                        // stops for good.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Shares the row at position. The ISBRANCHSHARE preference, which defaults to "1", chooses
     * between the plain web link and a Branch short link. The Branch path shows a non-cancelable
     * progress dialog, then builds the link asynchronously and hands the result to
     * AppActions.shareToApps.
     */
    private void shareItem(final Activity activity, ArrayList<ArticleItem> items, int position)
    {
        try {
            SharedPreferences pref = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
            // Only the exact string "0", in any case, selects the plain link; a missing key or any
            // other value takes the Branch route.
            String itemURL = pref.getString("ISBRANCHSHARE", "1");
            // "0" means share the plain web URL instead of a Branch link
            if (itemURL.equalsIgnoreCase("0"))
            {
                AppActions.shareToApps(activity, "Share", items.get(position).getLink());
                return;
            }
            // The dialog cannot be cancelled by the user, so only the link callback below removes
            // it.
            progressDialog = new ProgressDialog(activity, R.style.MyTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();
            // Maps the item type to the Branch "type" metadata. Types not listed, such as 19 or 0,
            // leave the empty string.
            String type = "";
            if (items.get(position).getType() == 1) {
                type = "blog";
            } else if (items.get(position).getType() == 4) {
                type = "photo";
            } else if (items.get(position).getType() == 5) {
                type = "discussion";
            } else if (items.get(position).getType() == 6) {
                type = "video";
            } else if (items.get(position).getType() == 8) {
                type = "poll";
            } else if (items.get(position).getType() == 11) {
                type = "news";
            }
            // The Branch object carries the headline, description, cover image and SEO title, plus
            // fixed deepview keys for Android and iOS and the type computed above.
            branchObject = new BranchUniversalObject()
                    .setCanonicalIdentifier("itimes")
                    .setTitle(items.get(position).getHeadline())
                    .setContentDescription(items.get(position).getDescription())
                    .setContentImageUrl(items.get(position).getCoverUrl())
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("seo_title", items.get(position).getSeoTitle())
                    .addContentMetadata("$android_deepview", "itimes_deepview_aqab")
                    .addContentMetadata("$ios_deepview", "itimes_deepview_aqab")
                    .addContentMetadata("type", type);
            // $desktop_url points desktop clicks on the short link to the item's own web link.
            linkProperties = new LinkProperties()
                    .setChannel("android")
                    .setFeature("app")
                    .addControlParameter("$desktop_url", items.get(position).getLink());
            // Completes later on a callback. On success the dialog is dismissed and the short URL
            // is shared; on failure the dialog is dismissed and a retry toast is shown.
            branchObject.generateShortUrl(activity, linkProperties, new Branch.BranchLinkCreateListener()
            {
                @Override
                public void onLinkCreate(String url, BranchError error)
                {
                    if (error == null)
                    {
                        // Dismissing a dialog whose window is no longer attached (for example
                        // after the activity finished) can throw IllegalArgumentException;
                        // catching it here lets sharing still go ahead.
                        try
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        } catch (IllegalArgumentException e)
                        {
                            e.printStackTrace();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        AppActions.shareToApps(activity, "Share", url);
                    } else
                        {
                        try
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        AppActions.showToast(activity, "Something went wrong. Please try again.");
                    }
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns 0 for a null list as well as an empty one, so RecyclerView never reads a null list
     * through the other methods.
     */
    @Override
    public int getItemCount() {
        return (items == null || items.size()==0) ? 0 : items.size();
    }

    /**
     * Chooses a row layout from the view type returned by getItemViewType. Types 1 and 11 share
     * the blog layout, 0 is the progress row and any unknown type gets default_layout. Widgets a
     * layout lacks stay null in the holder, which the holder constructor tolerates.
     */
    public ItemViewHolder inflateViewHolder(ViewGroup parent,int viewType)
    {
        ItemViewHolder viewHolderItem = null;


        switch (viewType)
        {
            case 1:
                View viewblogCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.blog_row_activity, parent, false);
                viewHolderItem = new ItemViewHolder(viewblogCard);
                break;
            case 4:
                View viewPhotoCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_row_activity, parent, false);
                viewHolderItem = new ItemViewHolder(viewPhotoCard);
                break;
            case 5:
                View viewdiscCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.discussion_row_activity, parent, false);
                viewHolderItem = new ItemViewHolder(viewdiscCard);
                break;
            case 6:
                View viewVideoCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row_activity, parent, false);
                viewHolderItem = new ItemViewHolder(viewVideoCard);
                break;

            case 11:
                View viewLandingCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.blog_row_activity, parent, false);
                viewHolderItem = new ItemViewHolder(viewLandingCard);
                break;
            case 8:
                View viewPollCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.polls_row_activity, parent, false);
                viewHolderItem = new ItemViewHolder(viewPollCard);
                break;
            case 19:
                View viewBookmarkCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_activity_row, parent, false);
                viewHolderItem = new ItemViewHolder(viewBookmarkCard);
                break;
            case 0:
                View viewPlaceholder= LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
                viewHolderItem = new ItemViewHolder(viewPlaceholder);
                break;
            default:
                View viewdefaultCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_layout, parent, false);
                viewHolderItem = new ItemViewHolder(viewdefaultCard);
                break;
        }
        return viewHolderItem;
    }
    /**
     * RecyclerView only ever receives holders from onCreateViewHolder, so the cast to
     * ItemViewHolder always holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ItemViewHolder item = (ItemViewHolder) holder;
        bindViewHolder(item,position);
    }
    /**
     * Binds by view type; each type branch runs inside its own try so that a bad field, such as a
     * null description reaching equals, leaves the row partly bound instead of crashing the list.
     * Unknown types get no data binding but still get the click listener at the end.
     */
    public void bindViewHolder(final ItemViewHolder holder,int position)
    {
        int type = getItemViewType(position);
        if(type == 0)
        {
            // Type 0 rows are the loading spinner appended to the list, so only the progress bar
            // needs setting.
            holder.progressBar.setIndeterminate(true);
        }
        else if(type == 1 || type == 11)
        {
            try {
                holder.title.setText(items.get(position).getHeadline());
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                // Holders are recycled across rows, so the else branch must set VISIBLE again;
                // without it a row after one with no description would keep its description
                // hidden.
                if (items.get(position).getDescription().equals(""))
                    holder.description.setVisibility(View.GONE);
                else {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                    holder.description.setText(items.get(position).getDescription());
                }
                // A cached like in BookmarkCache.likeCounts wins over the server flag. For
                // example, an item with liked "0" and count 3 whose content id maps to 4 in the
                // cache becomes liked "1" with count 4 and shows the red icon. Writing back into
                // the item also makes the like tap handler treat the row as already liked.
                if (type!=0 && (items.get(position).getLiked().equalsIgnoreCase("1")
                        || BookmarkCache.likeCounts.containsKey(items.get(position).getContentId())))
                {
                    if(BookmarkCache.likeCounts.containsKey(items.get(position).getContentId()))
                    {
                        items.get(position).setLiked("1");
                        items.get(position).setLikeCount(BookmarkCache.likeCounts.get(items.get(position).getContentId()));
                    }
                    // getChildAt(0) relies on the icon being the first child of the like layout in
                    // every row layout that has one.
                    holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.red));
                } else
                {
                    // Both branches set icon and color because a recycled holder would otherwise
                    // keep the previous row's liked look.
                    holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.green));
                }
                holder.interestYouText.setText(items.get(position).getNote());
                holder.timestamp.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), false));
                holder.likeCount.setText("" + items.get(position).getLikeCount());
                // A comment count cached in BookmarkCache overrides the item's own value and is
                // stored back into the item as text, so the comment screen gets the same number.
                if (BookmarkCache.commentCounts.containsKey(items.get(position).getContentId()))
                    items.get(position).setComments("" + String.valueOf(BookmarkCache.commentCounts.get(items.get(position).getContentId())));
                holder.commentCount.setText(items.get(position).getComments());
                holder.interestYouText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.description.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                holder.likeCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.commentCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.timestamp.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                holder.bookmarkText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                // A null URL, an empty one or the literal text "null" all count as no image and
                // collapse the image view.
                if (items.get(position).getCoverUrl() != null && !items.get(position).getCoverUrl().equalsIgnoreCase("") && !items.get(position).getCoverUrl().equalsIgnoreCase("null")) {
                    holder.blogImage.setVisibility(View.VISIBLE);
                    // Picasso shows the imagelo drawable while loading; as with the description,
                    // visibility is reset each bind for recycled holders.
                    Picasso.with(activity).load(items.get(position).getCoverUrl()).placeholder(R.drawable.imagelo).into(holder.blogImage);
                } else
                    holder.blogImage.setVisibility(View.GONE);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if(type == 4)
        {
            // Photo rows bind exactly like blog rows; only the layout and the tap target differ.
            try {

                holder.title.setText(items.get(position).getHeadline());
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                if (items.get(position).getDescription().equals(""))
                    holder.description.setVisibility(View.GONE);
                else {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                    holder.description.setText(items.get(position).getDescription());
                }
                if (type!=0 && (items.get(position).getLiked().equalsIgnoreCase("1")
                        || BookmarkCache.likeCounts.containsKey(items.get(position).getContentId())))
                {

                    if(BookmarkCache.likeCounts.containsKey(items.get(position).getContentId()))
                    {
                        items.get(position).setLiked("1");
                        items.get(position).setLikeCount(BookmarkCache.likeCounts.get(items.get(position).getContentId()));
                    }
                    holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.red));
                } else
                {
                    holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.green));
                }
                holder.interestYouText.setText(items.get(position).getNote());
                holder.timestamp.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), false));

                holder.likeCount.setText("" + items.get(position).getLikeCount());
                if (BookmarkCache.commentCounts.containsKey(items.get(position).getContentId()))
                    items.get(position).setComments("" + String.valueOf(BookmarkCache.commentCounts.get(items.get(position).getContentId())));
                holder.commentCount.setText(items.get(position).getComments());
                holder.interestYouText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.description.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                holder.likeCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.commentCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.timestamp.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                holder.bookmarkText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                if (items.get(position).getCoverUrl() != null && !items.get(position).getCoverUrl().equalsIgnoreCase("") && !items.get(position).getCoverUrl().equalsIgnoreCase("null")) {
                    holder.blogImage.setVisibility(View.VISIBLE);
                    Picasso.with(activity).load(items.get(position).getCoverUrl()).placeholder(R.drawable.imagelo).into(holder.blogImage);
                } else
                    holder.blogImage.setVisibility(View.GONE);
            }catch (Exception e)
            {
                e.printStackTrace();
            }


        } else if(type == 5)
        {
            // Discussion rows bind the same way as blog rows.
            try {

                holder.title.setText(items.get(position).getHeadline());
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                if (items.get(position).getDescription().equals(""))
                    holder.description.setVisibility(View.GONE);
                else {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                    holder.description.setText(items.get(position).getDescription());
                }
                if (type!=0 && (items.get(position).getLiked().equalsIgnoreCase("1")
                        || BookmarkCache.likeCounts.containsKey(items.get(position).getContentId())))
                {

                    if(BookmarkCache.likeCounts.containsKey(items.get(position).getContentId()))
                    {
                        items.get(position).setLiked("1");
                        items.get(position).setLikeCount(BookmarkCache.likeCounts.get(items.get(position).getContentId()));
                    }
                    holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.red));
                } else
                {
                    holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.green));
                }
                holder.interestYouText.setText(items.get(position).getNote());
                holder.timestamp.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), false));

                holder.likeCount.setText("" + items.get(position).getLikeCount());
                if (BookmarkCache.commentCounts.containsKey(items.get(position).getContentId()))
                    items.get(position).setComments("" + String.valueOf(BookmarkCache.commentCounts.get(items.get(position).getContentId())));
                holder.commentCount.setText(items.get(position).getComments());
                holder.interestYouText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.description.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                holder.likeCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.commentCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.timestamp.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                holder.bookmarkText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                if (items.get(position).getCoverUrl() != null && !items.get(position).getCoverUrl().equalsIgnoreCase("") && !items.get(position).getCoverUrl().equalsIgnoreCase("null")) {
                    holder.blogImage.setVisibility(View.VISIBLE);
                    Picasso.with(activity).load(items.get(position).getCoverUrl()).placeholder(R.drawable.imagelo).into(holder.blogImage);
                } else
                    holder.blogImage.setVisibility(View.GONE);
            }catch (Exception e)
            {
                e.printStackTrace();
            }


        } else if(type == 6)
        {
            // Video rows bind the same way as blog rows.
            try {
                holder.title.setText(items.get(position).getHeadline());
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                if (items.get(position).getDescription().equals(""))
                    holder.description.setVisibility(View.GONE);
                else {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                    holder.description.setText(items.get(position).getDescription());
                }
                if (type!=0 && (items.get(position).getLiked().equalsIgnoreCase("1")
                        || BookmarkCache.likeCounts.containsKey(items.get(position).getContentId())))
                {

                    if(BookmarkCache.likeCounts.containsKey(items.get(position).getContentId()))
                    {
                        items.get(position).setLiked("1");
                        items.get(position).setLikeCount(BookmarkCache.likeCounts.get(items.get(position).getContentId()));
                    }
                    holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.red));
                } else
                {
                    holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.green));
                }
                holder.interestYouText.setText(items.get(position).getNote());
                holder.timestamp.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), false));

                holder.likeCount.setText("" + items.get(position).getLikeCount());
                if (BookmarkCache.commentCounts.containsKey(items.get(position).getContentId()))
                    items.get(position).setComments("" + String.valueOf(BookmarkCache.commentCounts.get(items.get(position).getContentId())));
                holder.commentCount.setText(items.get(position).getComments());
                holder.interestYouText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.description.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                holder.likeCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.commentCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.timestamp.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                holder.bookmarkText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                if (items.get(position).getCoverUrl() != null && !items.get(position).getCoverUrl().equalsIgnoreCase("") && !items.get(position).getCoverUrl().equalsIgnoreCase("null")) {
                    holder.blogImage.setVisibility(View.VISIBLE);
                    Picasso.with(activity).load(items.get(position).getCoverUrl()).placeholder(R.drawable.imagelo).into(holder.blogImage);
                } else
                    holder.blogImage.setVisibility(View.GONE);
            }catch (Exception e)
            {
                e.printStackTrace();
            }


        }
        else if(type== 8)
        {
            // Polls have no description, and the image view is never hidden: a missing URL or a
            // failed load both show polldefaultpic.
            try {
                holder.title.setText(items.get(position).getHeadline());
                if (type!=0 && (items.get(position).getLiked().equalsIgnoreCase("1")
                        || BookmarkCache.likeCounts.containsKey(items.get(position).getContentId())))
                {


                    if(BookmarkCache.likeCounts.containsKey(items.get(position).getContentId()))
                    {
                        items.get(position).setLiked("1");
                        items.get(position).setLikeCount(BookmarkCache.likeCounts.get(items.get(position).getContentId()));
                    }
                    holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.red));
                } else
                {
                    holder.likeLayout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_green);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.green));
                }
                holder.interestYouText.setText(items.get(position).getNote());
                holder.timestamp.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), false));

                holder.likeCount.setText("" + items.get(position).getLikeCount());
                if (BookmarkCache.commentCounts.containsKey(items.get(position).getContentId()))
                    items.get(position).setComments("" + String.valueOf(BookmarkCache.commentCounts.get(items.get(position).getContentId())));
                holder.commentCount.setText(items.get(position).getComments());
                holder.interestYouText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.likeCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.commentCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.timestamp.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.bookmarkText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                if (items.get(position).getCoverUrl() != null && !items.get(position).getCoverUrl().equalsIgnoreCase("") && !items.get(position).getCoverUrl().equalsIgnoreCase("null")) {
                    try {
                        Picasso.with(activity).load(items.get(position).getCoverUrl()).error(R.drawable.polldefaultpic).into(holder.blogImage);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    holder.blogImage.setImageResource(R.drawable.polldefaultpic);
                }
                // A poll status of 0 means voting is closed
                if (items.get(position).getPollStatus() == 0)
                {
                    // Both labels are set in each branch so a recycled holder never shows open and
                    // closed together.
                    holder.voteText.setVisibility(View.GONE);
                    holder.voteClosedText.setVisibility(View.VISIBLE);
                } else
                {
                    holder.voteText.setVisibility(View.VISIBLE);
                    holder.voteClosedText.setVisibility(View.GONE);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(type== 19){
            // Follow rows show only a headline, an actor line and a timestamp; likes, comments and
            // images are not bound.
            try {
                holder.title.setText(items.get(position).getHeadline());
                // The row's user id is compared with the LOGIN_ID preference, which defaults to an
                // empty string, to decide between "You" and the user's name.
                String loginIdNew=activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).getString("LOGIN_ID","");

                if(items.get(position).getUserId().equalsIgnoreCase(loginIdNew) )
                {
                    holder.interestYouText.setText("You are now following an interest");
                }
                else{
                    String name=items.get(position).getUserName();
                    // Names longer than 10 characters keep their first 9: "Christopher" (11
                    // characters) shows as "Christoph", while a 10-character name is shown whole.
                    if(name.length()>10)
                        name=name.substring(0,9);
                    holder.interestYouText.setText(name+" is now following an interest");
                }
                holder.timestamp.setText("" + AppActions.formatTimeAgo(items.get(position).getTime(), false));
                holder.interestYouText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.timestamp.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        // A new listener replaces the previous one on each bind and captures this holder. The
        // position it receives comes from getAdapterPosition at tap time, so it reflects
        // insertions made after binding.
        holder.setClickListener(new ItemClickListener()
        {
            @Override
            public void onItemClick(View v, int pos) {
                // Every tap is ignored when AppActions.isNetworkAvailable returns false; in that case
                // only the network toast is shown.
                if (AppActions.isNetworkAvailable(activity))
                {
                    try
                    {
                        if (v == holder.likeLayout)
                        {
                            // Only an unliked row sends a like; tapping an already liked row does
                            // nothing. likePost receives the like layout and position so it can
                            // update that row.
                            if (items.get(pos).getLiked().equalsIgnoreCase("0"))
                            {
                                AppActions.likePost(activity, items.get(pos).getContentId(), holder.likeLayout, pos,"user_activity");
                            }
                        }
                        else if(v == holder.commentLayout){
                            // StoryCache is cleared before the comment screen opens, and the
                            // current count, content id, row position and the "user_activity"
                            // source are passed to it.
                            StoryCache.getInstance().clear();
                            Map<String, String> commentHashMap = new HashMap<>();
                            commentHashMap.put("isSoftKeyOpen", "true");
                            commentHashMap.put("commentsCounts", "" + items.get(pos).getComments());
                            commentHashMap.put("content_id", items.get(pos).getContentId());
                            commentHashMap.put("position", pos + "");
                            commentHashMap.put("typeOfFragment", "user_activity");
                            AppActions.openScreen(activity, CommentActivityDialog.class, false, commentHashMap, false, 3);
                        }
                        else if(v==holder.bookmarkLayout){
                            // A tap on this layout shares the item through shareItem rather than
                            // bookmarking it.
                            shareItem(activity,items,pos);

                        }

                        else if (v == holder.blogImage || v == holder.title || v == holder.description || v == holder.topLayout) {
                            // Follow rows (type 19) open nothing. Closed polls open the results
                            // screen, photo rows open the slide viewer at its first image, and all
                            // other rows open NotificationDetailsPage with their list position.
                            if (items.size() != 0 && items.size() >= pos && items.get(pos).getType() != 19) {
                                if (items.get(pos).getType() == 8 && items.get(pos).getPollStatus() == 0) {
                                    try {
                                        Map<String, String> pollHashMap = new HashMap<>();
                                        pollHashMap.put("content_id", "" + items.get(pos).getContentId());
                                        AppActions.openScreen(activity, PollResultActivity.class, false, pollHashMap, false, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Map<String, String> commentHashMap = new HashMap<>();
                                        commentHashMap.put("content_type", "" + items.get(pos).getType());
                                        commentHashMap.put("content_id", items.get(pos).getContentId());
                                        if (items.get(pos).getType() == 4) {
                                            commentHashMap.put("position", 0 + "");
                                            AppActions.openScreen(activity, PhotoSlideViewPager.class, false, commentHashMap, false, 1);
                                        } else {
                                            commentHashMap.put("position", pos + "");
                                            commentHashMap.put("typeOfFragment", "user_activity");
                                            AppActions.openScreen(activity, NotificationDetailsPage.class, false, commentHashMap, false, 1);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                    {
                    AppActions.showToast(activity,"Network Problem! Please try again.");
                }
            }

        });
    }

    /**
     * The scroll listener reads this field on each event, so the listener can be registered after
     * construction.
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Shared by every layout. Each widget field is null when the inflated layout lacks that id,
     * which is why the constructor checks each one before adding a listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        TextView title,description, likeCount,commentCount,timestamp,interestYouText,bookmarkText,voteText,voteClosedText;

        ImageView blogImage;
        private ItemClickListener clickListener;
        RelativeLayout likeLayout,commentLayout,bookmarkLayout,topLayout;
        public ProgressBar progressBar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            blogImage = (ImageView) itemView.findViewById(R.id.blogImage);
            description = (TextView) itemView.findViewById(R.id.description);
            likeCount = (TextView) itemView.findViewById(R.id.like);
            commentCount = (TextView) itemView.findViewById(R.id.comment);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            interestYouText = (TextView) itemView.findViewById(R.id.iterestYou);
            bookmarkText=(TextView)itemView.findViewById(R.id.bookMark);
            voteText=(TextView)itemView.findViewById(R.id.vote);
            voteClosedText=(TextView)itemView.findViewById(R.id.voteClosed);
            likeLayout=(RelativeLayout)itemView.findViewById(R.id.likeLayout);
            commentLayout=(RelativeLayout)itemView.findViewById(R.id.commentLayout);
            bookmarkLayout=(RelativeLayout)itemView.findViewById(R.id.bookmarkLayout);
            topLayout=(RelativeLayout)itemView.findViewById(R.id.topLayoutHomeRow);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar1);

            // Every widget that exists routes its clicks to onClick, which forwards the clicked
            // view so the bound listener can tell which area was tapped.
            try
            {
                if(blogImage!=null)
                blogImage.setOnClickListener(this);
                if(title!=null)
                title.setOnClickListener(this);
                if(description!=null)
                description.setOnClickListener(this);
                if(topLayout!=null)
                topLayout.setOnClickListener(this);
                if(blogImage!=null)
                blogImage.setOnClickListener(this);
                if(likeLayout!=null)
                likeLayout.setOnClickListener(this);
                if(commentLayout!=null)
                commentLayout.setOnClickListener(this);
                if(bookmarkLayout!=null)
                bookmarkLayout.setOnClickListener(this);
            }
            catch (Exception e)
            {

            }
        }

        /**
         * bindViewHolder always calls this, so any holder that has been bound has a listener
         * before its first click.
         */
        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
            // removed; the resulting items.get failure is caught by the try inside onItemClick.
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Delegates to inflateViewHolder so the type-to-layout table lives in one place.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent,viewType);
    }

    /**
     * The item's own type is used as the view type, and a null entry maps to 0. Adding null to the
     * list therefore shows a progress row at that position.
     */
    @Override
    public int getItemViewType(int position)
    {
        return items.get(position) != null ? items.get(position).getType() : 0;
    }

    /**
     * The owner calls this once a requested page has been handled, so that the next scroll near
     * the end can ask for another page.
     */
    public void resetLoading() {
        this.isLoading = false;
    }

}
