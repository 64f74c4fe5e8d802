/*
 * Binds a paged list of comments and replies to a RecyclerView, where a null entry is drawn as a
 * loading row and a reply gets its own layout. Each bind gives the holder a listener that, when
 * online, likes a comment, loads its replies, opens a report menu or opens the author's profile.
 * Liking and loading replies run as background tasks that show a blocking dialog and redraw the
 * list when the server returns 200. The scroll listener asks the load-more listener for one page
 * and then waits until resetLoadingState is called.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.beans.StoryItem;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.custom.RoundedImageView;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.ProfileActivity;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.mobile.ReportAbuse;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentAdapter extends RecyclerView.Adapter {
    /**
     * These values must match the literals returned by getItemViewType and the cases in
     * createCommentHolder and bindCommentHolder.
     */
    private final int VIEW_TYPE_PROGRESS = 0;
    private final int VIEW_TYPE_COMMENT = 1;
    private final int VIEW_TYPE_REPLY = 2;
    /**
     * Set by the scroll listener when a page is requested and cleared only by resetLoadingState;
     * while it is set, further scrolling requests nothing.
     */
    private boolean loadingMore;
    /**
     * The list being shown; it may hold null entries for the loading row, and a null list counts
     * as empty in getItemCount.
     */
    ArrayList<StoryItem> comments;
    private com.mixpanel.android.mpmetrics.MixpanelAPI mixpanelTracker;
    Activity activity;
    /**
     * Comments whose author equals this id, ignoring case, have the report menu button hidden.
     */
    private String loginId = "";
    private LoadMoreListener loadMoreListener;

    /**
     * Fetches replies for one comment off the main thread, passing the API call the comment id and
     * its position; on success the adapter adds nothing to its own list here and only redraws.
     */
    class LoadRepliesTask extends AsyncTask {
        private ProgressDialog progressDialog;
        private Activity activity;
        private String commentId;
        int position;

        public LoadRepliesTask(Activity activity, String commentId, int position) {
            this.activity = activity;
            this.commentId = commentId;
            this.position = position;
        }

        protected Integer requestReplies(String... strings) {
            // 100 is kept when the call throws, and since it is none of 200, -1, -2 or -3 it ends
            // in the generic network toast.
            Integer result = Integer.valueOf(100);
            try {
                // The login id is read from the ITIMES_PREF shared preferences on each request,
                // defaulting to an empty string, not taken from the adapter's loginId field.
                result = ItimesApi.fetchReplies(this.activity, this.activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).getString("LOGIN_ID", ""), this.commentId, this.position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void handleRepliesResult(Integer result) {
            super.onPostExecute(result);
            // Dismissal errors, such as a dialog whose window is no longer attached, are printed
            // and ignored so the result handling below still runs.
            try {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // On 200 the shared UserSession decides the outcome: login type 403 shows the
            // session's user email as a toast instead of redrawing, and the session is cleared
            // afterwards in both cases.
            if (result.intValue() == 200) {
                UserSession session = UserSession.getInstance();
                if (session.getLoginType() == 403) {
                    AppActions.showToast(this.activity, session.getUserEmail());
                } else {
                    CommentAdapter.this.notifyDataSetChanged();
                }
                session.clear();
            } else if (result.intValue() == -1) {
                AppActions.showToast(this.activity, "Network Problem! Please try again.");
            } else if (result.intValue() == -2) {
                AppActions.showToast(this.activity, "Network Problem! Please try again.");
            } else if (result.intValue() == -3) {
                AppActions.showToast(this.activity, "Network Problem! Please try again.");
            } else {
                AppActions.showToast(this.activity, "Network Problem! Please try again.");
            }
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            // The raw AsyncTask forwards to the typed helper; the empty String array passed to
            // execute is not used by the request.
            return requestReplies((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleRepliesResult((Integer) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before doInBackground runs; it cannot be cancelled, so it
            // stays up until the result handler dismisses it.
            this.progressDialog = new ProgressDialog(this.activity, R.style.MyTheme);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            this.progressDialog.show();
        }
    }

    /**
     * Sends a like for one comment and, on success, raises the like count of the item at the same
     * position before redrawing.
     */
    class LikeCommentTask extends AsyncTask {
        private ProgressDialog progressDialog;
        private int position = 0;
        private Activity activity;
        private String commentId;

        public LikeCommentTask(Activity activity, String commentId, int position) {
            this.activity = activity;
            this.commentId = commentId;
            this.position = position;
        }

        protected Integer requestLike(String... strings) {
            Integer result = Integer.valueOf(100);
            try {
                result = ItimesApi.likeComment(this.activity, this.activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).getString("LOGIN_ID", ""), this.commentId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void handleLikeResult(Integer result) {
            super.onPostExecute(result);
            try {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Apart from the count update below, the result handling follows the same codes and
            // toasts as the reply task.
            if (result.intValue() == 200) {
                UserSession session = UserSession.getInstance();
                if (session.getLoginType() == 403) {
                    AppActions.showToast(this.activity, session.getUserEmail());
                } else {
                    try {
                        // The like is written to the item at this position in StoryCache's list,
                        // while binding reads this adapter's comments list, so the two lists must
                        // hold the same items for the redraw to show it.
                        ArrayList<StoryItem> stories = StoryCache.getInstance().getStories();
                        // The like count goes up by one, for example 4 becomes 5, and liked 1
                        // marks the comment as liked by this user.
                        int likes = (int) stories.get(this.position).getLikes();
                        stories.get(this.position).setLikes(likes + 1);
                        stories.get(this.position).setLiked(1);
                        CommentAdapter.this.notifyDataSetChanged();
                    } catch (Exception e3) {
                        // An out-of-range position or a null item is printed and skipped, leaving
                        // the counts unchanged.
                        e3.printStackTrace();
                    }
                }
                session.clear();
            } else if (result.intValue() == -1) {
                AppActions.showToast(this.activity, "Network Problem! Please try again.");
            } else if (result.intValue() == -2) {
                AppActions.showToast(this.activity, "Network Problem! Please try again.");
            } else if (result.intValue() == -3) {
                AppActions.showToast(this.activity, "Network Problem! Please try again.");
            } else {
                AppActions.showToast(this.activity, "Network Problem! Please try again.");
            }
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return requestLike((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleLikeResult((Integer) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(this.activity, R.style.MyTheme);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            this.progressDialog.show();
        }
    }

    /**
     * One holder type serves the progress, comment and reply layouts; views a layout lacks come
     * back null from findViewById, which is why each listener is attached only when its view
     * exists.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RoundedImageView profileImage;
        TextView name;
        TextView timestamp;
        TextView likeCount;
        TextView commentText;
        TextView viewReplyText;
        View divider;
        ImageView likeImage;
        ImageView moreOption;
        LinearLayout commentTopLayout;
        private ItemClickListener listener;
        public ProgressBar progressBar;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.profileImage = (RoundedImageView) itemView.findViewById(R.id.profilePic);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            this.likeCount = (TextView) itemView.findViewById(R.id.likeCount);
            this.commentText = (TextView) itemView.findViewById(R.id.comment);
            this.viewReplyText = (TextView) itemView.findViewById(R.id.viewReply);
            this.divider = itemView.findViewById(R.id.view);
            this.likeImage = (ImageView) itemView.findViewById(R.id.likeImage);
            this.moreOption = (ImageView) itemView.findViewById(R.id.moreOption);
            this.commentTopLayout = (LinearLayout) itemView.findViewById(R.id.comment_top_layout);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            try {
                if (this.name != null) {
                    this.name.setOnClickListener(this);
                }
                if (this.commentTopLayout != null) {
                    this.commentTopLayout.setOnClickListener(this);
                }
                if (this.moreOption != null) {
                    this.moreOption.setOnClickListener(this);
                }
                if (this.viewReplyText != null) {
                    this.viewReplyText.setOnClickListener(this);
                }
                if (this.likeImage != null) {
                    this.likeImage.setOnClickListener(this);
                }
                if (this.profileImage != null) {
                    this.profileImage.setOnClickListener(this);
                }
            } catch (Exception e) {
            }
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.listener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // Forwards the tap to the listener set by the latest bind, with the holder's current
            // adapter position rather than the position it was bound at; the listener must have
            // been set before any tap.
            this.listener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * The next page is requested when the item count is within 5 of the last visible row.
     */
    private int preloadThreshold = 5, totalItemCount;
    /**
     * Both this and totalItemCount are refreshed on every scroll event and read only by the scroll
     * listener.
     */
    private int lastVisibleItem;
    private RecyclerView recyclerView;

    public CommentAdapter(Activity activity, String loginId, ArrayList<StoryItem> comments, RecyclerView recyclerView, com.mixpanel.android.mpmetrics.MixpanelAPI mixpanelTracker) {
        this.mixpanelTracker = mixpanelTracker;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.comments = comments;
        this.loginId = loginId;
        // Paging works only with a LinearLayoutManager; with any other layout manager no scroll
        // listener is added and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    CommentAdapter.this.totalItemCount = layoutManager.getItemCount();
                    CommentAdapter.this.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // ask for the next page once the end of the list comes near
                    if (!CommentAdapter.this.loadingMore && CommentAdapter.this.totalItemCount <= CommentAdapter.this.lastVisibleItem + CommentAdapter.this.preloadThreshold) {
                        if (CommentAdapter.this.loadMoreListener != null) {
                            CommentAdapter.this.loadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so paging stays off
                        // until resetLoadingState is called.
                        CommentAdapter.this.loadingMore = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.comments == null ? 0 : this.comments.size();
    }

    /**
     * Every view type gets a CommentViewHolder; an unknown type falls back to the comment row
     * layout.
     */
    public CommentViewHolder createCommentHolder(ViewGroup parent, int viewType) {
        View view;
        CommentViewHolder commentViewHolder;
        switch (viewType) {
            case VIEW_TYPE_PROGRESS /*0*/:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
                commentViewHolder = new CommentViewHolder(view);
                break;
            case VIEW_TYPE_COMMENT /*1*/:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_layout_row, parent, false);
                commentViewHolder = new CommentViewHolder(view);
                break;
            case VIEW_TYPE_REPLY /*2*/:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_reply_row, parent, false);
                commentViewHolder = new CommentViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_layout_row, parent, false);
                commentViewHolder = new CommentViewHolder(view);
                break;
        }
        return commentViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createCommentHolder builds only CommentViewHolder instances.
        bindCommentHolder((CommentViewHolder) holder, position);
    }

    public void bindCommentHolder(final CommentViewHolder holder, final int position) {
        // The progress row only sets its bar spinning; it has no comment views, yet it still gets
        // a click listener below.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_PROGRESS /*0*/:
                holder.progressBar.setIndeterminate(true);
                break;
            case VIEW_TYPE_COMMENT /*1*/:
            case VIEW_TYPE_REPLY /*2*/:
                try {
                    holder.name.setText(this.comments.get(position).getAuthorName());
                    holder.timestamp.setText(AppActions.formatTimeAgo(this.comments.get(position).getPublishedAt(), false));
                    // The like count is hidden at zero and otherwise shown as a plain number, for
                    // example 4 shows "4".
                    if (this.comments.get(position).getLikes() > 0) {
                        holder.likeCount.setVisibility(View.VISIBLE);
                        holder.likeCount.setText("" + this.comments.get(position).getLikes());
                    } else {
                        holder.likeCount.setVisibility(View.GONE);
                    }
                    // A liked value of 1 gets the active icon and first colour, any other value
                    // the green icon and second colour; the icon is made visible in both cases.
                    if (this.comments.get(position).getLiked() == 1) {
                        holder.likeCount.setTextColor(Color.parseColor("#e8554e"));
                        holder.likeImage.setVisibility(View.VISIBLE);
                        holder.likeImage.setBackgroundResource(R.drawable.like_icon_active);
                    } else {
                        holder.likeCount.setTextColor(Color.parseColor("#1f6f7b"));
                        holder.likeImage.setVisibility(View.VISIBLE);
                        holder.likeImage.setBackgroundResource(R.drawable.like_icon_green);
                    }
                    holder.commentText.setText(this.comments.get(position).getText());
                    // Typefaces are loaded for five views on every bind; a failure anywhere in
                    // this block skips the rest of it, but the reply block below still runs in its
                    // own try.
                    holder.name.setTypeface(AppActions.loadTypeface(this.activity, "Roboto-Light-webfont.ttf"));
                    holder.timestamp.setTypeface(AppActions.loadTypeface(this.activity, "Roboto-Regular-webfont.ttf"));
                    holder.likeCount.setTypeface(AppActions.loadTypeface(this.activity, "Roboto-Light-webfont.ttf"));
                    holder.commentText.setTypeface(AppActions.loadTypeface(this.activity, "Roboto-Light-webfont.ttf"));
                    holder.viewReplyText.setTypeface(AppActions.loadTypeface(this.activity, "Roboto-Light-webfont.ttf"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply never shows the replies link; otherwise the reply count shows, for
                // example 3 gives "View Reply (3)".
                try {
                    if (this.comments.get(position).isReply()) {
                        holder.viewReplyText.setVisibility(View.GONE);
                    } else if (this.comments.get(position).getReplyCount() > 0) {
                        // Once the replies are shown, both the link and the divider hide.
                        if (this.comments.get(position).getRepliesShown()) {
                            holder.divider.setVisibility(View.GONE);
                            holder.viewReplyText.setVisibility(View.GONE);
                        } else {
                            holder.divider.setVisibility(View.VISIBLE);
                            holder.viewReplyText.setVisibility(View.VISIBLE);
                            holder.viewReplyText.setText("View Reply (" + this.comments.get(position).getReplyCount() + ")");
                        }
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                        holder.viewReplyText.setVisibility(View.GONE);
                    }
                    // The button is INVISIBLE, not GONE, on the user's own comments, so the row
                    // keeps its layout space; a null author throws here and skips the image load
                    // below.
                    if (this.comments.get(position).getAuthor().equalsIgnoreCase(this.loginId)) {
                        holder.moreOption.setVisibility(View.INVISIBLE);
                    } else {
                        holder.moreOption.setVisibility(View.VISIBLE);
                    }
                    // getTags is used as the profile image URL; null, empty or the text "null"
                    // leave the image view untouched, otherwise Picasso loads it with the default
                    // picture as placeholder and on error.
                    if (!(this.comments.get(position).getTags() == null || this.comments.get(position).getTags().equalsIgnoreCase("") || this.comments.get(position).getTags().equalsIgnoreCase("null"))) {
                        Picasso.with(this.activity).load(this.comments.get(position).getTags()).placeholder(R.drawable.defaultman).error(R.drawable.defaultman).into(holder.profileImage);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
        }
        // A fresh listener replaces the old one on each bind, and every lookup inside it uses the
        // tap-time position passed in, not the bound position.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {
                // Offline, any tap only shows the network toast.
                if (AppActions.isNetworkAvailable(CommentAdapter.this.activity)) {
                    try {
                        // Taps on the replies link load replies when the comment has any; taps on
                        // the name or top layout match no branch and do nothing.
                        if (view != holder.viewReplyText) {
                            if (view != holder.likeCount) {
                                if (view == holder.moreOption) {
                                    // The keyboard is hidden first; with no focused view
                                    // getCurrentFocus returns null and the resulting exception is
                                    // only printed, so the menu still opens.
                                    try {
                                        ((InputMethodManager) CommentAdapter.this.activity.getSystemService("input_method")).hideSoftInputFromWindow(CommentAdapter.this.activity.getCurrentFocus().getWindowToken(), 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only action_reportabuse is handled, opening the report
                                    // screen with the comment id and type "comment" after a second
                                    // network check; any other item is consumed without effect
                                    // since true is returned.
                                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                                    popup.inflate(R.menu.menu_comment_report);
                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem item) {
                                            switch (item.getItemId()) {
                                                case R.id.action_reportabuse:
                                                    if (AppActions.isNetworkAvailable(CommentAdapter.this.activity)) {
                                                        Map<String, String> bundle = new HashMap();
                                                        bundle.put("content_id", CommentAdapter.this.comments.get(position1).getId());
                                                        bundle.put("key", "report_id");
                                                        bundle.put("type", "comment");
                                                        AppActions.openScreen(CommentAdapter.this.activity, ReportAbuse.class, false, bundle, false, 1);
                                                        break;
                                                    }
                                                    AppActions.showToast(CommentAdapter.this.activity, "Network Problem! Please try again.");
                                                    break;
                                                default:
                                                    break;
                                            }
                                            return true;
                                        }
                                    });
                                    popup.show();
                                } else if (view == holder.likeImage) {
                                    // Only a comment not yet liked (liked 0) sends a like, so a
                                    // second tap does nothing.
                                    if (CommentAdapter.this.comments.get(position1).getLiked() == 0) {
                                        new LikeCommentTask(CommentAdapter.this.activity, CommentAdapter.this.comments.get(position1).getId(), position1).execute(new String[0]);
                                    }
                                } else if (view == holder.profileImage) {
                                    // The profile screen gets the author's login id, display name
                                    // and the tags value as its image URL.
                                    Map<String, String> profileExtras = new HashMap();
                                    profileExtras.put("LOGIN_ID", CommentAdapter.this.comments.get(position1).getAuthor());
                                    profileExtras.put("name", CommentAdapter.this.comments.get(position1).getAuthorName());
                                    profileExtras.put("img_url", CommentAdapter.this.comments.get(position1).getTags());
                                    AppActions.openScreen(CommentAdapter.this.activity, ProfileActivity.class, false, profileExtras, false, 1);
                                }
                            } else if (CommentAdapter.this.comments.get(position1).getReplyCount() > 0) {
                                new LoadRepliesTask(CommentAdapter.this.activity, CommentAdapter.this.comments.get(position1).getId(), position1).execute(new String[0]);
                            }
                        } else if (CommentAdapter.this.comments.get(position1).getReplyCount() > 0) {
                            new LoadRepliesTask(CommentAdapter.this.activity, CommentAdapter.this.comments.get(position1).getId(), position1).execute(new String[0]);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    AppActions.showToast(CommentAdapter.this.activity, "Network Problem! Please try again.");
                }
            }
        });
    }

    /**
     * May be set after construction, since the scroll listener checks for null on each scroll.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Null entries give the progress type 0, replies the reply type 2, all others the
     * comment type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.comments.get(position) == null) {
            return 0;
        }
        if (this.comments.get(position).isReply()) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    /**
     * Must be called once a requested page has been added; until then the scroll listener sends no
     * further onLoadMore.
     */
    public void resetLoadingState() {
        this.loadingMore = false;
    }
}
