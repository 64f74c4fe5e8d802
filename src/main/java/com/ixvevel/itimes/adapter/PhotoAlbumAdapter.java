/*
 * Feeds a RecyclerView with one album header row followed by one row per photo, where a null list
 * entry is shown as a progress spinner while paging. The constructor reads the login flag once.
 * When the layout manager is a LinearLayoutManagerWrapper, it also attaches a scroll listener that
 * calls the load-more listener and then blocks further calls until resetLoading is invoked.
 * Binding a photo row first merges like, comment and bookmark state from the static BookmarkCache
 * maps into the list entry, then styles the row. It also installs a click listener that sends
 * like, comment, bookmark and image taps to AppActions helpers, other activities or the nested
 * BookmarkTask. Adapter position p maps to list index p - 1 throughout, because row 0 is always
 * the header.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.PhotoAlbumDetail;
import com.ixvevel.itimes.beans.ReviewCache;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.BookMarkDetailsPage;
import com.ixvevel.itimes.mobile.CommentActivityDialog;
import com.ixvevel.itimes.mobile.LoginOption;
import com.ixvevel.itimes.mobile.PhotoSlideViewPager;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;
import com.ixvevel.itimes.util.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoAlbumAdapter extends RecyclerView.Adapter {

    /**
     * Stores the caller's list reference as passed. A null entry marks the progress row, and a
     * like click replaces this reference with the list returned by AppActions.loadPhotoAlbums.
     */
    private ArrayList<PhotoAlbumDetail> photoAlbumList = null;
    /**
     * Number of rows from the end at which the scroll listener asks for more data.
     */
    private int loadMoreThreshold = 5;
    /**
     * Both values are refreshed on every scroll event and read only inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set to true once load-more fires and cleared only by resetLoading, so the owner must call
     * resetLoading after appending data or paging stops.
     */
    private boolean loading;
    private LoadMoreListener loadMoreListener;

    /**
     * These three values are the only ones getItemViewType returns; createPhotoViewHolder chooses
     * a layout from them.
     */
    private final int VIEW_TYPE_PROGRESS = 0;
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_ITEM = 2;
    /**
     * Sent as the content_id extra when an image opens PhotoSlideViewPager.
     */
    String contentId = "";
    private String albumTitle = "", albumDescription = "";
    /**
     * Read only in the constructor, so a login made after the adapter is built takes effect only
     * in a new adapter.
     */
    private boolean loggedIn = false;
    /**
     * Passed to BookmarkTask, which uses it as the index to remove from the ReviewCache review
     * list.
     */
    private int pageIndex = 0;
    private Activity activity;

    public PhotoAlbumAdapter(final Activity activity,
                             ArrayList<PhotoAlbumDetail> photoAlbumList,
                             final RecyclerView recyclerView, String albumTitle, String albumDescription, String contentId, int pageIndex) {
        // Missing preference defaults to false, so like, comment and bookmark clicks then redirect
        // to the login screen.
        this.loggedIn = activity
                .getSharedPreferences("ITIMES_PREF", Activity.MODE_PRIVATE)
                .getBoolean("ISLOGGEDIN", false);
        this.activity = activity;

        this.photoAlbumList = photoAlbumList;
        this.albumTitle = albumTitle;
        this.albumDescription = albumDescription;
        this.pageIndex = pageIndex;
        this.contentId = contentId;
        // With any other layout manager no scroll listener is added, and the load-more listener is
        // never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManagerWrapper) {

            // The cast is to the wrapper, but only LinearLayoutManager methods are used, so the
            // variable is typed as the base class.
            final LinearLayoutManager layoutManager = (LinearLayoutManagerWrapper) recyclerView.getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // This count comes from the layout manager and includes the header row
                            // and any progress row.
                            totalItemCount = layoutManager
                                    .getItemCount();
                            lastVisibleItem = layoutManager
                                    .findLastVisibleItemPosition();
                            // Fires when the item count is at most the last visible row plus
                            // five, e.g. 10 <= 7 + 5; the loading flag then blocks repeat calls on
                            // every further scroll event.
                            if (!loading
                                    && totalItemCount <= lastVisibleItem
                                    + loadMoreThreshold) {
                                // The loading flag is set even when no listener is registered, so
                                // a listener set later will not fire until resetLoading is called.
                                if (loadMoreListener != null)
                                    loadMoreListener
                                            .onLoadMore();
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the header. For example, 10 photos give 11 rows. A null list gives 0 rows,
        // so not even the header is shown.
        return ((photoAlbumList == null) ? 0 : photoAlbumList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {

        // The header is tested first, so position 0 never reads the list. For example, position 3
        // reads index 2 and yields the progress type if that entry is null.
        return position == 0 ? VIEW_TYPE_HEADER : (photoAlbumList.get(position - 1) == null ? VIEW_TYPE_PROGRESS : VIEW_TYPE_ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type is built as a PhotoViewHolder, which is what lets onBindViewHolder cast
        // without checking.
        return createPhotoViewHolder(parent, viewType);
    }

    /**
     * Each view type inflates a different layout into the same holder class. Views whose ids are
     * absent from that layout stay null in the holder.
     */
    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        PhotoViewHolder vh;
        View v;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_photo, parent, false);
                vh = new PhotoViewHolder(v);
                break;

            case VIEW_TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.photo_slide_row, parent, false);
                vh = new PhotoViewHolder(v);
                break;

            case VIEW_TYPE_PROGRESS:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.progressbar_item, parent, false);
                vh = new PhotoViewHolder(v);
                break;

            // Used only for view types other than the three constants, which getItemViewType here
            // never returns.
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.default_layout, parent, false);
                vh = new PhotoViewHolder(v);
        }
        return vh;

    }

    /**
     * Shared by header, photo and progress rows. Each row fills only the fields its layout
     * contains, and binding touches only the fields its row type provides.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        TextView titleView, descriptionView, likeView, commentView,
                bookmarkView;
        ImageView imageView;
        RelativeLayout likeLayout, commentLayout, bookmarkLayout;
        public ProgressBar progressBar;
        private com.ixvevel.itimes.util.ItemClickListener clickListener;

        /**
         * findViewById returns null for ids that the inflated layout lacks, which is why the click
         * listeners below are attached only after null checks.
         */
        public PhotoViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);

            imageView = (ImageView) itemView.findViewById(R.id.imageSlider);
            descriptionView = (TextView) itemView
                    .findViewById(R.id.description);
            likeView = (TextView) itemView.findViewById(R.id.like);
            commentView = (TextView) itemView.findViewById(R.id.comment);
            bookmarkView = (TextView) itemView.findViewById(R.id.bookMark);

            likeLayout = (RelativeLayout) itemView
                    .findViewById(R.id.likeLayout);
            commentLayout = (RelativeLayout) itemView
                    .findViewById(R.id.commentLayout);
            bookmarkLayout = (RelativeLayout) itemView
                    .findViewById(R.id.bookmarkLayout);

            progressBar = ((ProgressBar) itemView.findViewById(R.id.progressBar1));
            // Only the like, comment and bookmark layouts and the image forward clicks to this
            // holder. Title and description taps are ignored.
            try {
                if (likeLayout != null) {
                    likeLayout.setOnClickListener(this);
                }
                if (commentLayout != null) {
                    commentLayout.setOnClickListener(this);
                }
                if (bookmarkLayout != null) {
                    bookmarkLayout.setOnClickListener(this);
                }
                if (imageView != null) {
                    imageView.setOnClickListener(this);
                }
            } catch (Exception ex) {

            }
        }

        /**
         * Replaced on every bind, so the listener always closes over the holder's most recent
         * binding.
         */
        public void setClickListener(
                com.ixvevel.itimes.util.ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's adapter position; handlers subtract one to get the list
            // index. clickListener is set on every bind, so a click before the first bind has no
            // listener.
            clickListener.onItemClick(v, getAdapterPosition());

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast always succeeds because createPhotoViewHolder creates only PhotoViewHolder
        // instances.
        bindViewHolder((PhotoViewHolder) holder, position);
    }

    /**
     * Chooses work by view type: progress rows start the spinner, photo rows render an entry, and
     * the header renders the album title and description. Every row type then gets a fresh click
     * listener.
     */
    public void bindViewHolder(final PhotoViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == VIEW_TYPE_PROGRESS) {
            holder.progressBar.setIndeterminate(true);
        } else if (type == VIEW_TYPE_ITEM) {
            try {
                // Converts the adapter position to a list index because the header takes position
                // 0.
                int index = position - 1;
                holder.titleView.setText(photoAlbumList.get(index).getCoverUrl());
                // A null date would throw here. The outer catch then logs it and leaves the rest
                // of this row unbound.
                if (photoAlbumList.get(index).getDate().equals("")) {
                    holder.descriptionView.setVisibility(View.GONE);
                } else {
                    // the description stays hidden in the row
                    holder.descriptionView.setVisibility(View.GONE);
                    holder.descriptionView.setText(photoAlbumList.get(index)
                            .getDate());
                }
                // Cached comment counts, keyed by the entry's getTitle value, overwrite the
                // entry's view count. This keeps the comment dialog's commentsCounts extra in step
                // with the label.
                if (BookmarkCache.commentCounts.containsKey(photoAlbumList.get(index).getTitle())) {
                    photoAlbumList.get(index).setViewCount(BookmarkCache.commentCounts.get(photoAlbumList.get(index).getTitle()));
                }
                // The label is built from the view count, for example "COMMENT (4)".
                holder.commentView.setText("COMMENT (" + photoAlbumList.get(index).getViewCount() + ")");
                // Typefaces are loaded again on every bind through AppActions.loadTypeface.
                holder.titleView
                        .setTypeface(AppActions.loadTypeface(activity,
                                "Roboto-Regular-webfont.ttf"));
                holder.descriptionView.setTypeface(AppActions.loadTypeface(
                        activity, "Roboto-Light-webfont.ttf"));
                holder.likeView.setTypeface(AppActions.loadTypeface(activity,
                        "Roboto-Light-webfont.ttf"));
                holder.commentView.setTypeface(AppActions.loadTypeface(activity,
                        "Roboto-Light-webfont.ttf"));
                holder.bookmarkView.setTypeface(AppActions.loadTypeface(
                        activity, "Roboto-Light-webfont.ttf"));
                // set like and bookmark color according to their status from
                // server or the local cache
                if (type != VIEW_TYPE_PROGRESS
                        && (photoAlbumList.get(index).getSubtitle()
                        .equalsIgnoreCase("1") || BookmarkCache.likeCounts.containsKey(photoAlbumList.get(index).getTitle()))) {
                    // A cached like marks the entry as liked ("1") and copies the cached count
                    // into it. The like click then does nothing, because it acts only when the
                    // subtitle is "0".
                    if (BookmarkCache.likeCounts.containsKey(photoAlbumList.get(index).getTitle())) {
                        photoAlbumList.get(index).setSubtitle("1");
                        photoAlbumList.get(index).setLikeCount("" + BookmarkCache.likeCounts.get(photoAlbumList.get(index).getTitle()));
                    }
                    // Child 0 of the like layout is the icon whose drawable shows liked versus not
                    // liked.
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
                // Written after the cache merge above, so the label shows the cached count when
                // one exists.
                holder.likeView
                        .setText("LIKE (" + photoAlbumList.get(index).getLikeCount() + ")");

                // A cached bookmark status overrides the server status and is written back into
                // the entry. This keeps the click handler's fallback check consistent with what is
                // drawn.
                if (BookmarkCache.bookmarkStatus.containsKey(photoAlbumList.get(index)
                        .getTitle())) {
                    if (type != VIEW_TYPE_PROGRESS
                            && BookmarkCache.bookmarkStatus.get(photoAlbumList.get(index).getTitle()).equalsIgnoreCase("1")) {
                        photoAlbumList.get(index).setBookmarkStatus("1");
                        holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_active);
                        ((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.red));
                    } else {
                        photoAlbumList.get(index).setBookmarkStatus("0");
                        holder.bookmarkLayout.getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_green);
                        ((TextView) holder.bookmarkLayout.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.green));
                    }

                } else if (type != VIEW_TYPE_PROGRESS
                        && photoAlbumList.get(index).getBookmarkStatus().equalsIgnoreCase("1")) {
                    // With no cache entry, the server's bookmark status decides the icon. Child 0
                    // is the icon and child 1 is the label text.
                    holder.bookmarkLayout.getChildAt(0).setBackgroundResource(
                            R.drawable.bookmark_icon_active);
                    ((TextView) holder.bookmarkLayout.getChildAt(1))
                            .setTextColor(activity.getResources().getColor(
                                    R.color.red));
                } else {
                    holder.bookmarkLayout.getChildAt(0).setBackgroundResource(
                            R.drawable.bookmark_icon_green);
                    ((TextView) holder.bookmarkLayout.getChildAt(1))
                            .setTextColor(activity.getResources().getColor(
                                    R.color.green));
                }

                // The category value is used as the image URL. Null, empty, or the literal text
                // "null" hide the image view instead of loading it.
                if (photoAlbumList.get(index).getCategory() == null
                        || photoAlbumList.get(index).getCategory()
                        .equalsIgnoreCase("")
                        || photoAlbumList.get(index).getCategory()
                        .equalsIgnoreCase("null")) {
                    holder.imageView.setVisibility(View.GONE);
                } else {
                    try {
                        holder.imageView.setVisibility(View.VISIBLE);
                        // Picasso shows the placeholder drawable while loading and the error
                        // drawable if the load fails.
                        Picasso.with(activity)
                                .load(photoAlbumList.get(index).getCategory())
                                .placeholder(R.drawable.imagelo)
                                .error(R.drawable.error_image).into(holder.imageView);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            } catch (Exception ex) {
                // Any failure while binding a photo row is only logged, so the row may be left
                // partly updated from a recycled view.
                ex.printStackTrace();
            }
        } else if (type == VIEW_TYPE_HEADER) {
            try {
                // The header title is the album string resource in bold followed by the album
                // title, rendered through Html.fromHtml.
                String titleA = activity.getResources().getString(
                        R.string.album)
                        + " ";
                holder.titleView.setText(Html.fromHtml("<b>" + titleA
                        + "</b>" + albumTitle));
                // An empty description hides the view. A null description would throw and be
                // caught below.
                if (albumDescription.equals("")) {
                    holder.descriptionView.setVisibility(View.GONE);
                } else {
                    holder.descriptionView.setVisibility(View.VISIBLE);
                    holder.descriptionView.setText(albumDescription);
                }
                holder.titleView
                        .setTypeface(AppActions.loadTypeface(activity,
                                "Roboto-Light-webfont.ttf"));
                holder.descriptionView
                        .setTypeface(AppActions.loadTypeface(activity,
                                "Roboto-Light-webfont.ttf"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Created on each bind. It uses the position passed at click time, which comes from
        // getAdapterPosition, rather than the bind position.
        holder.setClickListener(new com.ixvevel.itimes.util.ItemClickListener() {

            @Override
            public void onItemClick(View v, int pos) {
                // Every click action needs a network connection. Without one, only a toast is
                // shown.
                if (AppActions
                        .isNetworkAvailable(activity)) {
                    try {
                        // for like click
                        if (v == holder.likeLayout) {
                            // When not logged in, the user gets a toast and the LoginOption screen
                            // instead of a like.
                            if (!loggedIn) {
                                AppActions
                                        .showToast(activity,
                                                Messages.LOGIN_TO_LIKE);
                                AppActions
                                        .openScreen(activity,
                                                LoginOption.class,
                                                false, null,
                                                false,
                                                3);
                            } else {
                                // The like request is sent only when the subtitle is exactly "0"
                                // (case-insensitive). An entry already marked liked, or any other
                                // value, is ignored. The returned list then replaces the adapter's
                                // list reference.
                                if (photoAlbumList.get(pos - 1).getSubtitle()
                                        .equalsIgnoreCase("0")) {
                                    photoAlbumList = AppActions
                                            .loadPhotoAlbums(
                                                    activity,
                                                    photoAlbumList.get(pos - 1).getTitle(),
                                                    holder.likeLayout,
                                                    pos - 1,
                                                    photoAlbumList,
                                                    PhotoAlbumAdapter.this);

                                }
                            }

                        }// for comment
                        else if (v == holder.commentLayout) {
                            if (!loggedIn) {
                                AppActions.showToast(activity,
                                        Messages.LOGIN_TO_COMMENT);
                                AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
                            } else {
                                // StoryCache is cleared before the comment dialog opens.
                                StoryCache.getInstance()
                                        .clear();
                                // The dialog receives the current comment count, the entry's
                                // content id, the list index (pos - 1) as a string and a fragment
                                // type of "photolist".
                                Map<String, String> hashmap = new HashMap<>();
                                hashmap.put("isSoftKeyOpen", "true");
                                hashmap.put("commentsCounts", ""
                                        + photoAlbumList.get(
                                        pos - 1).getViewCount());
                                hashmap.put("content_id", photoAlbumList.get(
                                        pos - 1)
                                        .getTitle());
                                hashmap.put("position", ""
                                        + (pos - 1));
                                hashmap.put(
                                        "typeOfFragment",
                                        "photolist");

                                AppActions.openScreen(activity, CommentActivityDialog.class, false, hashmap, false, 3);

                            }

                        } else if (v == holder.bookmarkLayout) {
                            if (!loggedIn) {
                                AppActions.showToast(activity, Messages.LOGIN_TO_BOOKMARK);
                                AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
                            } else {
                                // Bookmark state is decided from the local cache first and falls
                                // back to the entry's server status only when the cache has no key
                                // for this content id.
                                if (BookmarkCache.bookmarkStatus.containsKey(photoAlbumList.get(pos - 1)
                                        .getTitle())) {
                                    // bookmark status cached locally
                                    if (BookmarkCache.bookmarkStatus.get(photoAlbumList.get(pos - 1)
                                            .getTitle()).equalsIgnoreCase("1")) {
                                        // remove bookmark; on the bookmark details page the task also removes the row
                                        if (activity instanceof BookMarkDetailsPage) {
                                            // On the bookmark details page the task removes the
                                            // bookmark and also drops the review at pageIndex from
                                            // ReviewCache. Other screens go through
                                            // AppActions.unbookmarkPost.
                                            new BookmarkTask(activity, photoAlbumList.get(pos - 1).getTitle(), holder.bookmarkLayout, PhotoAlbumAdapter.this.pageIndex).execute();
                                        } else {
                                            // The AppActions bookmark helpers receive the adapter
                                            // position pos, not the list index, along with the
                                            // "photoslide" source tag.
                                            AppActions.unbookmarkPost(activity, photoAlbumList.get(pos - 1).getTitle(), holder.bookmarkLayout, pos, "photoslide", null, null);
                                        }

                                    }
                                    // bookmark content
                                    else {
                                        AppActions.bookmarkPost(activity, photoAlbumList.get(pos - 1).getTitle(), holder.bookmarkLayout, pos, "photoslide");
                                    }
                                }// bookmark if not bookmarked on server
                                else if (photoAlbumList.get(pos - 1).getBookmarkStatus().equalsIgnoreCase("0")) {
                                    // Status "0" from the server means not bookmarked, so the
                                    // click adds a bookmark. Any other status falls through to
                                    // removal.
                                    AppActions.bookmarkPost(activity, photoAlbumList.get(pos - 1).getTitle(), holder.bookmarkLayout, pos, "photoslide");
                                    // unbookmark if already bookmarked on server
                                } else {
                                    // on the bookmark details page the task also removes the row
                                    if (activity instanceof BookMarkDetailsPage) {
                                        new BookmarkTask(activity, photoAlbumList.get(pos - 1).getTitle(), holder.bookmarkLayout, PhotoAlbumAdapter.this.pageIndex).execute();

                                    } else {
                                        AppActions
                                                .unbookmarkPost(
                                                        activity,
                                                        photoAlbumList.get(
                                                                pos - 1).getTitle(),
                                                        holder.bookmarkLayout,
                                                        pos, "photoslide",
                                                        null, null);
                                    }

                                }
                            }

                        } else if (v == holder.imageView) {
                            // Opens the full-screen slider with the whole photo list, the album
                            // content id and the tapped list index as a string. The ArrayList is
                            // passed as a Serializable extra, so its entries must be serializable
                            // when the intent is sent.
                            Intent intent = new Intent(
                                    activity, PhotoSlideViewPager.class);
                            intent.putExtra("photoAlbumList",
                                    photoAlbumList);
                            intent.putExtra("content_id", contentId);
                            intent.putExtra("position", ""
                                    + (pos - 1));
                            activity.startActivity(intent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    AppActions.showToast(
                            activity,
                            "Network Problem! Please try again.");
                }
            }
        });
    }

    /**
     * Can be set after construction. The scroll listener reads it at each trigger.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Must be called once newly loaded rows are in place, otherwise the scroll listener never
     * requests another page.
     */
    public void resetLoading() {
        loading = false;

    }

    /*
       * It remove bookmark data from server
       */
    class BookmarkTask extends AsyncTask<String, Void, Integer> {
        /**
         * Fields are set in the constructor and read on both the background and UI threads.
         */
        Activity activity;
        String contentId;
        ProgressDialog progressDialog;
        /**
         * Index into the ReviewCache review list, not a RecyclerView position.
         */
        int position;
        View bookmarkLayout;

        public BookmarkTask(Activity activity, String contentId,
                            View bookmarkLayout, int position) {
            this.activity = activity;
            this.contentId = contentId;
            this.position = position;
            this.bookmarkLayout = bookmarkLayout;
            this.position = position;
        }

        /**
         * Runs off the UI thread. It uses the stored login id, or an empty string when absent, and
         * sends the bookmark flag "0" for this content id. The returned status code drives
         * onPostExecute.
         */
        protected Integer doInBackground(String... params) {
            String id = activity.getSharedPreferences("ITIMES_PREF",
                    Activity.MODE_PRIVATE).getString("LOGIN_ID", "");
            return ItimesApi.bookmarkContent(activity, id, contentId,
                    "0");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            try {
                // The dialog is created in onPreExecute, so it exists by this point. Dismissal
                // errors are only logged, so the result is still handled.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int status = result;

            // A 200 status is success. A login type of 403 shows the session's stored email value
            // as a toast instead of updating the UI.
            if (result == 200) {
                UserSession userSession = UserSession.getInstance();
                int loginType = userSession.getLoginType();

                if (loginType == 403) {
                    AppActions.showToast(activity, userSession.getUserEmail());
                } else {
                    try {
                        ((RelativeLayout) bookmarkLayout).getChildAt(0).setBackgroundResource(R.drawable.bookmark_icon_green);
                        ((TextView) ((RelativeLayout) bookmarkLayout).getChildAt(1))
                                .setTextColor(activity.getResources().getColor(R.color.green));

                        // The freshly created list is immediately replaced by the list reference
                        // returned from ReviewCache.
                        ArrayList<ArticleItem> mArticleListData = new ArrayList<>();
                        ReviewCache ds = ReviewCache.getInstance();
                        mArticleListData = ds.getReviews();
                        // Marks the photo as not bookmarked under its content id, then removes
                        // the review at the given index from the shared cache list.
                        BookmarkCache.bookmarkStatus.put(contentId, "0");
                        // Removes by index. For example, pageIndex 2 drops the third review. An
                        // out-of-range index throws and is logged, after the status map has
                        // already been set to "0".
                        mArticleListData.remove(position);
                        userSession.clear();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                // On any 200 result, whether or not the 403 branch ran, the user session is
                // cleared here.
                userSession.clear();
            } else if (status == -1) {
                AppActions.showToast(activity, "Network Problem! Please try again.");
            } else if (status == -2) {
                AppActions.showToast(activity, "Network Problem! Please try again.");
            } else if (status == -3) {
                AppActions.showToast(activity, "Network Problem! Please try again.");
            } else {
                AppActions.showToast(activity, "Network Problem! Please try again.");

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The non-cancelable dialog blocks interaction until onPostExecute dismisses it.
            progressDialog = new android.app.ProgressDialog(activity,
                    R.style.MyTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();
        }

    }
}
