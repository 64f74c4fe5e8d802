/*
 * Shows a comment popup for one content item and keeps its comment count in sync with the list the
 * user came from. onCreate reads the caller's extras and picks a shared item list from one of
 * several holders based on the fragment type. It then wires up the input and buttons and starts
 * LoadCommentsTask for page 1. The first successful page creates the CommentAdapter and a
 * load-more listener; each later page only notifies that adapter. PostCommentTask sends the typed
 * text and, on success, bumps commentsCount and writes it into the activity result, the source
 * list and BookmarkCache. Both tasks share the outer fields (loginId, commentAdapter,
 * commentsCount, items), and both rely on StoryCache having been filled by the ItimesApi calls
 * before their onPostExecute runs.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.adapter.CommentAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.ArticleListHolder;
import com.ixvevel.itimes.beans.ChannelListHolder;
import com.ixvevel.itimes.beans.FeedCache;
import com.ixvevel.itimes.beans.FeedItem;
import com.ixvevel.itimes.beans.GalleryCache;
import com.ixvevel.itimes.beans.HistoryHolder;
import com.ixvevel.itimes.beans.PageListHolder;
import com.ixvevel.itimes.beans.PhotoCache;
import com.ixvevel.itimes.beans.RecommendListHolder;
import com.ixvevel.itimes.beans.ReviewCache;
import com.ixvevel.itimes.beans.ShowCache;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.beans.StoryItem;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.beans.VideoListHolder;
import com.ixvevel.itimes.custom.LinearLayoutManagerWrapper;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;
import com.ixvevel.itimes.util.Messages;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity acts as the dialog itself; closing it by back or by the cross always uses the
 * slide_out_down exit animation.
 */
public class CommentActivityDialog extends Activity {
    /**
     * The empty default matches none of the type branches in onCreate, so items stays an empty
     * list when no extras are given.
     */
    private String fragmentType = "";
    private String contentId = "";
    /**
     * Index into items, searchList or PhotoSlideViewPager.albumList that is updated after a
     * successful post; it is also returned to the caller in the result intent.
     */
    private int position = 0;
    /**
     * Starts from the caller's count and grows by one per successful post; the extra is parsed
     * with Integer.parseInt, so the starting value must fit in an int.
     */
    private long commentsCount = 0;
    /**
     * Created by the first successful page load, and replaced by PostCommentTask when the comment
     * list holds exactly one entry.
     */
    private CommentAdapter commentAdapter;
    /**
     * Only read when fragmentType is "search".
     */
    private ArrayList<FeedItem> searchList = new ArrayList<>();
    /**
     * Created on the main thread in onCreate; the load-more listener posts delayed page loads
     * through it.
     */
    private Handler handler;
    private LinearLayoutManagerWrapper layoutManager;
    /**
     * Points at the shared list returned by the chosen holder, so setComments in PostCommentTask
     * changes the caller's own item rather than a copy held here.
     */
    private ArrayList<ArticleItem> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private MixpanelAPI mixpanel;
    /**
     * Written on background threads by both tasks from SharedPreferences and passed to every
     * CommentAdapter built here.
     */
    private String loginId = "";
    private EditText commentInput;
    private TextView headingView;

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, so the exit animation set on the next line
        // applies to this close.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The same Mixpanel instance is used by both tasks and is handed to each
            // CommentAdapter.
            mixpanel = MixpanelAPI.getInstance(CommentActivityDialog.this, "YOUR_MIXPANEL_TOKEN");
            setContentView(R.layout.comment_popup);

            // Extras arrive as strings and are parsed here, for example "12" becomes position 12.
            // They are read only when the "isSoftKeyOpen" key is present; a parse failure jumps to
            // the outer catch and skips the rest of the setup.
            Bundle bundleObject1 = getIntent().getExtras();
            boolean isSoftKeyOpen = false;
            if (bundleObject1 != null && bundleObject1.containsKey("isSoftKeyOpen")) {
                isSoftKeyOpen = Boolean.parseBoolean(bundleObject1.getString("isSoftKeyOpen"));
                contentId = bundleObject1.getString("content_id");
                commentsCount = Integer.parseInt(bundleObject1.getString("commentsCounts"));
                position = Integer.parseInt(bundleObject1.getString("position"));
                fragmentType = bundleObject1.getString("typeOfFragment");
            }
            // When the caller asks for it, the keyboard is forced visible so the user can type at
            // once.
            if (isSoftKeyOpen) {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

            // Each fragment type maps to one holder's list. "search" fills searchList instead of
            // items; any other type leaves items empty.
            if (fragmentType.equalsIgnoreCase("allpost")) {
                items = ArticleListHolder.getInstance().getItems();
            } else if (fragmentType.equalsIgnoreCase("blog")) {
                items = GalleryCache.getInstance().getImages();
            } else if (fragmentType.equalsIgnoreCase("photo")) {
                items = ChannelListHolder.getInstance().getItems();
            } else if (fragmentType.equalsIgnoreCase("discussion")) {
                items = ShowCache.getInstance().getVideos();
            } else if (fragmentType.equalsIgnoreCase("video")) {
                items = PhotoCache.getInstance().getPhotos();
            } else if (fragmentType.equalsIgnoreCase("poll")) {
                items = RecommendListHolder.getInstance().getItems();
            } else if (fragmentType.equalsIgnoreCase("news")) {
                items = HistoryHolder.getInstance().getItems();
            } else if (fragmentType.equalsIgnoreCase("itimespics")) {
                items = PageListHolder.getInstance().getItems();
            } else if (fragmentType.equalsIgnoreCase("bookmark")) {
                items = ReviewCache.getInstance().getReviews();
            } else if (fragmentType.equalsIgnoreCase("search")) {
                searchList = FeedCache.getInstance().getItems();
            } else if (fragmentType.equalsIgnoreCase("user_activity")) {
                items = VideoListHolder.getInstance().getActivities();
            }

            LinearLayout crossLayout = (LinearLayout) findViewById(R.id.crossLayout);
            headingView = (TextView) findViewById(R.id.heading);
            Typeface typeface = AppActions.loadTypeface(this, "Roboto-Regular-webfont.ttf");
            headingView.setTypeface(typeface);
            final TextView sendButton = (TextView) findViewById(R.id.send);
            typeface = AppActions.loadTypeface(this, "Roboto-Regular-webfont.ttf");
            sendButton.setTypeface(typeface);
            // Disabled until the input holds a non-blank character; the TextWatcher below toggles
            // it.
            sendButton.setEnabled(false);
            commentInput = (EditText) findViewById(R.id.writeComment);
            typeface = AppActions.loadTypeface(this, "Roboto-Regular-webfont.ttf");
            commentInput.setTypeface(typeface);
            commentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimming keeps whitespace-only text from enabling send, for example "  "
                    // trims to length 0 and leaves the button disabled.
                    if (s.toString().trim().length() > 0) {
                        sendButton.setEnabled(true);
                    } else {
                        sendButton.setEnabled(false);
                    }
                }
            });

            recyclerView = (RecyclerView) findViewById(R.id.dummyfrag_scrollableview);
            // getBaseContext is used as the layout manager's context.
            layoutManager = new LinearLayoutManagerWrapper(getBaseContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            registerForContextMenu(recyclerView);

            // The result is preset with the starting position and count, so closing without
            // posting still hands these values back with result code 1. The int and long extras
            // replace the string extras of the same names in this intent.
            Intent intent = getIntent();
            intent.putExtra("position", position);
            intent.putExtra("commentsCounts", commentsCount);
            setResult(1, intent);
            // The cross hides the keyboard first, while a focused view still gives a window token,
            // then finishes with the same exit animation as back.
            crossLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // hideSoftInputFromWindow needs a window token, which exists only when
                        // some view has focus.
                        if (getCurrentFocus() != null) {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_down);
                }
            });

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only an exactly empty string is rejected here; whitespace-only text
                        // cannot get this far because the watcher keeps the button disabled.
                        if (commentInput.getText().toString().equalsIgnoreCase("")) {
                            AppActions.showToast(CommentActivityDialog.this, Messages.emptyCommentMessage);
                        } else if (AppActions.isNetworkAvailable(CommentActivityDialog.this)) {
                            // A new task is created per tap; it reads the input text in its
                            // constructor, on the UI thread.
                            new PostCommentTask(CommentActivityDialog.this, contentId, position).execute();
                        } else {
                            AppActions.showToast(CommentActivityDialog.this, "Network Problem! Please try again.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Must exist before the first page returns, because the load-more runnable is posted
            // through it.
            handler = new Handler();
            // Page numbers start at 1; page 1 is the only load that shows a progress dialog and
            // builds the adapter.
            LoadCommentsTask loadCommentsTask = new LoadCommentsTask(this, contentId, 1);
            loadCommentsTask.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of comments into StoryCache. The result is -1 if the call throws, otherwise
     * fetchComments' code, and only 200 updates the list.
     */
    class LoadCommentsTask extends AsyncTask<String, Void, Integer> {
        private Activity activity;
        /**
         * For the page-1 task this field is also the running page counter. The load-more listener
         * it installs increments it before starting each next task.
         */
        int page;
        private String contentId;
        private ProgressDialog progressDialog;

        public LoadCommentsTask(Activity activity, String contentId, int page) {
            this.activity = activity;
            this.contentId = contentId;
            this.page = page;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Later pages show the null placeholder row added by onLoadMore instead of a blocking
            // dialog.
            if (page == 1) {
                try {
                    progressDialog = new ProgressDialog( activity, R.style.MyTheme );
                    progressDialog.setCancelable( false );
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer resultCode = -1;
            try {
                // Read on the background thread each time, so a login change between pages is
                // picked up.
                SharedPreferences prefs = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
                loginId = prefs.getString("LOGIN_ID", "");
                resultCode = ItimesApi.fetchComments(activity, loginId, contentId, page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);
            try {
                // Matches onPreExecute, which creates the dialog only for page 1.
                if (page == 1) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //mixpanel
                JSONObject properties = new JSONObject();
                if (fragmentType.equalsIgnoreCase("allpost")) {
                    try {
                        properties.put("All tabs", "comment");
                        mixpanel.track("home screen", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fragmentType.equalsIgnoreCase("blog")) {
                    try {
                        properties.put("All tabs", "comment");
                        mixpanel.track("home screen", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fragmentType.equalsIgnoreCase("photo")) {
                    try {
                        properties.put("All tabs", "comment");
                        mixpanel.track("home screen", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fragmentType.equalsIgnoreCase("discussion")) {
                    try {
                        properties.put("All tabs", "comment");
                        mixpanel.track("home screen", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fragmentType.equalsIgnoreCase("video")) {
                    try {
                        properties.put("All tabs", "comment");
                        mixpanel.track("home screen", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fragmentType.equalsIgnoreCase("poll")) {
                    try {
                        properties.put("All tabs", "comment");
                        mixpanel.track("home screen", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fragmentType.equalsIgnoreCase("news")) {
                    try {
                        properties.put("All tabs", "comment");
                        mixpanel.track("home screen", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fragmentType.equalsIgnoreCase("bookmark")) {

                } else if (fragmentType.equalsIgnoreCase("user_activity")) {

                } else if (fragmentType.equalsIgnoreCase("itimespics")) {
                    try {
                        properties.put("All tabs", "comment");
                        mixpanel.track("home screen", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fragmentType.equalsIgnoreCase("search")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Any other code, including -1 from an exception, leaves the list as it was with no
            // message.
            if (resultCode == 200) {
                try {
                    if (page == 1 && recyclerView != null) {
                        StoryCache commentListHolder = StoryCache.getInstance();
                        // The heading shows the cache's count from the server, not the
                        // commentsCount passed in by the caller.
                        headingView.setText("Comments" + " (" + commentListHolder.getCommentCount() + ")");
                        final ArrayList<StoryItem> stories = commentListHolder.getStories();
                        // The adapter gets the StoryCache list itself, so rows that later fetches
                        // append to that list appear once the adapter is notified.
                        commentAdapter = new CommentAdapter(activity, loginId, stories, recyclerView, mixpanel);
                        recyclerView.setAdapter(commentAdapter);
                        commentAdapter.setLoadMoreListener(new LoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                try {
                                    // Checked before the increment. With 3 total pages, the first
                                    // load-more sees 1 < 3 and loads page 2, the next sees 2 < 3
                                    // and loads page 3, and after that 3 < 3 fails and nothing
                                    // more is requested.
                                    if (page < commentListHolder.getTotalPages()) {
                                        // A null entry is appended as the loading row at index
                                        // size-1 and shown until the next page arrives.
                                        stories.add(null);
                                        commentAdapter.notifyItemInserted(stories.size() - 1);
                                        Runnable task = new Runnable() {
                                            @Override
                                            public void run() {
                                                page = page + 1;
                                                LoadCommentsTask loadCommentsTask = new LoadCommentsTask(activity, contentId, page);
                                                loadCommentsTask.execute();
                                            }
                                        };
                                        // The next page starts 200 ms later on the main thread,
                                        // after the placeholder insert has been dispatched.
                                        handler.postDelayed(task, 200);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Later pages also refresh the heading from the cache count, which may
                        // have changed since page 1.
                        StoryCache commentListHolder = StoryCache.getInstance();
                        headingView.setText("Comments" + " (" + commentListHolder.getCommentCount() + ")");
                        final ArrayList<StoryItem> stories = commentListHolder.getStories();
                        // This relies on fetchComments having already changed the shared
                        // StoryCache list. Only the adapter is notified here, and resetLoadingState lets
                        // the next load-more request fire.
                        commentAdapter.notifyItemInserted(stories.size());
                        commentAdapter.resetLoadingState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the typed comment. On code 200 it updates the count everywhere the caller can see it;
     * every other code shows the same network toast.
     */
    class PostCommentTask extends AsyncTask<String, Void, Integer> {
        private Activity activity;
        private String contentId;
        private String commentText;
        private int position;
        private ProgressDialog progressDialog;

        public PostCommentTask(Activity activity, String contentId, int pos) {
            this.activity = activity;
            this.contentId = contentId;
            position = pos;
            // Captured at construction so doInBackground never touches the EditText from a
            // background thread.
            commentText = commentInput.getText().toString();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // 100 is the result if the call throws; it matches none of the handled codes and so
            // reaches the final network toast.
            Integer resultCode = 100;
            try {
                SharedPreferences prefs = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
                loginId = prefs.getString("LOGIN_ID", "");
                resultCode = ItimesApi.postComment(activity, loginId, contentId, commentText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);
            try {
                // The dialog comes from onPreExecute; if creating it failed, the null is caught by
                // the generic catch and handling continues.
                if (progressDialog.isShowing()) { //check if dialog is showing.
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultCode == 200) {
                try {
                    UserSession session = UserSession.getInstance();
                    // For login type 403 the toast shows whatever getUserEmail returns, and no
                    // count, input or list is updated.
                    if (session.getLoginType() == 403) {
                        AppActions.showToast( activity, session.getUserEmail());
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("Post detail", "post comment");
                            mixpanel.track("Post detail screen", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            commentInput.setText("");
                            // A local increment, for example 5 becomes 6 and the heading reads
                            // "Comments (6)" without a refetch.
                            commentsCount = commentsCount + 1;
                            headingView.setText("Comments" + " (" + commentsCount + ")");
                            // Rewriting the result lets the caller update its row at the same
                            // position after this activity closes.
                            Intent i = getIntent();
                            i.putExtra("position", position);
                            i.putExtra("commentsCounts", commentsCount);
                            setResult(1, i);
                            // Where the new count goes depends on fragmentType. "search" updates
                            // searchList and "photoslide" updates albumList, keyed by title.
                            // "photolist" and "deeplink" only update the map by contentId,
                            // "notification" only gets the result, and every other type updates
                            // items.
                            if (fragmentType.equalsIgnoreCase("search")) {
                                searchList.get(position).setCommentCount(commentsCount + "");
                                BookmarkCache.commentCountMap.put(searchList.get(position).getId(), commentsCount);
                            } else if (fragmentType.equalsIgnoreCase("photoslide")) {
                                PhotoSlideViewPager.albumList.get(position).setViewCount(commentsCount);
                                BookmarkCache.commentCountMap.put(PhotoSlideViewPager.albumList.get(position).getTitle(), commentsCount);
                            } else if (fragmentType.equalsIgnoreCase("notification")) {

                            } else if (fragmentType.equalsIgnoreCase("photolist")) {
                                BookmarkCache.commentCountMap.put(contentId, commentsCount);
                            } else if (fragmentType.equalsIgnoreCase("deeplink")) {
                                BookmarkCache.commentCountMap.put(contentId, commentsCount);
                            } else {
                                items.get(position).setComments(commentsCount + "");
                                BookmarkCache.commentCountMap.put(items.get(position).getContentId(), commentsCount);
                            }

                            // refresh the comment list
                            ArrayList<StoryItem> comments = StoryCache.getInstance().getStories();
                            // A single comment gets a freshly attached adapter; otherwise the
                            // existing adapter is notified and the list scrolls back to the first
                            // row.
                            if (comments.size() == 1) {
                                commentAdapter = new CommentAdapter(activity, loginId, comments, recyclerView, mixpanel);
                                recyclerView.setAdapter(commentAdapter);
                            } else {
                                if (commentAdapter != null) {
                                    commentAdapter.notifyDataSetChanged();
                                }
                                if (layoutManager != null) {
                                    layoutManager.scrollToIndex(0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after either branch of a 200 result, so session values do not carry
                    // over to the next post.
                    session.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == -1) {
                AppActions.showToast( activity, "Network Problem! Please try again.");
            } else if (resultCode == -2) {
                AppActions.showToast( activity, "Network Problem! Please try again.");
            } else if (resultCode == -3) {
                AppActions.showToast( activity, "Network Problem! Please try again.");
            } else {
                AppActions.showToast( activity, "Network Problem! Please try again.");
            }
        }

        /**
         * Unlike page loads, every post shows a non-cancelable dialog, which blocks further taps
         * until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog( activity, R.style.MyTheme );
                progressDialog.setCancelable( false );
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
