/*
 * Lays out one post's detail page as a RecyclerView list whose rows come from the post alone.
 * getItemCount and getItemViewType map each position to a header, a poll option, the result button
 * or the footer; onCreateViewHolder picks that type's layout; and onBindViewHolder fills the one
 * shared holder class and installs a click handler. A poll is recognised by its type name, and its
 * options are read from the post's tags once, in the constructor. Clicks need the network, except
 * the result button, which hands the poll to PollResultActivity through the static selectedPoll.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.itimes.beans.ArticleContentHolder;
import com.ixvevel.itimes.beans.TagItem;
import com.ixvevel.itimes.custom.RoundedImageView;
import com.ixvevel.itimes.mobile.LoginOption;
import com.ixvevel.itimes.mobile.PollResultActivity;
import com.ixvevel.itimes.mobile.ProfileActivity;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.mobile.TouchImageActivity;
import com.ixvevel.itimes.mobile.VideoActivity;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.ItemClickListener;
import com.ixvevel.itimes.util.Messages;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The body of a post's detail page (blog, discussion, video, poll or news): a header at position
 * 0, for a poll one row per option and a result button, then a footer with the tagged interests.
 * The like, comment and bookmark bar belongs to the page that hosts the list.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {

    /**
     * View type ids. onCreateViewHolder switches on them, so each one must stay distinct.
     */
    private final int typeHeaderImage = 0;
    private final int typeHeaderNoImage = 2;
    private final int typeOptionRow = 3;
    private final int typeResultButton = 6;
    private final int typeFooter = 10;

    /** The poll whose result PollResultActivity shows when it is opened without a content id. */
    public static ArticleContentHolder selectedPoll;

    private Activity activity;
    private ArticleContentHolder post;
    /**
     * The post's position in the list it was opened from, passed on to the result screen; it is
     * not a row position in this adapter.
     */
    private int position;
    /**
     * Read once from preferences in the constructor. A sign-in made while this adapter lives is
     * not seen by the avatar click.
     */
    private boolean isLoggedIn = false;
    /**
     * Null for any post that is not a poll, and that null switches off the option and
     * result-button rows.
     */
    private ArrayList<TagItem> options;

    public DetailAdapter(Activity activity, ArticleContentHolder post, int contentType, int position, String fragmentType, ColombiaAdManager adManager) {
        this.isLoggedIn = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).getBoolean("ISLOGGEDIN", false);
        this.activity = activity;
        this.post = post;
        this.position = position;
        // Poll options are the holder's tags, as in BlogDetailAdapter.
        if (post != null && "Poll".equalsIgnoreCase(post.getTypeName())) {
            options = post.getTags();
        }
    }

    /**
     * Rebinds every row. The row count still comes from the post and the options fixed at
     * construction.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null post shows no rows at all. A plain post has a header and a footer. A poll with n
        // options has the header, n option rows, the result button and the footer: 4 options give
        // 3 + 4 = 7 rows.
        if (post == null) {
            return 0;
        }
        return options == null ? 2 : 3 + options.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, and its layout depends only on whether the post has a
        // usable image URL.
        if (position == 0) {
            return hasValue(post.getImageUrl()) ? typeHeaderImage : typeHeaderNoImage;
        } else if (options != null && position <= options.size()) {
            return typeOptionRow;
        } else if (options != null && position == options.size() + 1) {
            return typeResultButton;
        }
        return typeFooter;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // An unknown type falls back to the default layout.
        switch (viewType) {
            case typeHeaderImage:
                layout = R.layout.header_blog_dscsn;
                break;
            case typeHeaderNoImage:
                layout = R.layout.header_blog_no_img;
                break;
            case typeOptionRow:
                layout = R.layout.result_text_row;
                break;
            case typeResultButton:
                layout = R.layout.vote_button_row;
                break;
            case typeFooter:
                layout = R.layout.footer_blog_dscsn;
                break;
            default:
                layout = R.layout.default_layout;
                break;
        }
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the row itself.
        return new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final DetailViewHolder holder, int i) {
        // The type is recomputed from the position rather than read from the holder, so it follows
        // the current post and options.
        final int viewType = getItemViewType(i);
        // Any failure while filling, such as a view missing from the layout, is printed and leaves
        // the row partly filled; the click handler below is still installed.
        try {
            if (viewType == typeHeaderImage || viewType == typeHeaderNoImage) {
                holder.name.setText(post.getUserName());
                // The second argument is false here, where the feed rows pass true.
                holder.timestamp.setText(AppActions.formatTimeAgo(post.getTime(), false));
                holder.title.setText(post.getHeadline());
                if (hasValue(post.getBody())) {
                    holder.description.setVisibility(View.VISIBLE);
                    // The body is HTML and is rendered through Html.fromHtml, not shown as raw
                    // text.
                    holder.description.setText(Html.fromHtml(post.getBody()));
                } else {
                    holder.description.setVisibility(View.GONE);
                }
                // A video id shows the play icon over the header.
                if (holder.videoIcon != null) {
                    holder.videoIcon.setVisibility(hasValue(post.getVideoId()) ? View.VISIBLE : View.GONE);
                }
                holder.name.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.timestamp.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.description.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                // Only the image header type loads the post image, and only when its layout has
                // the view for it.
                if (viewType == typeHeaderImage && holder.detailsImage != null) {
                    Picasso.with(activity).load(post.getImageUrl()).into(holder.detailsImage);
                }
                // Without a usable user image the bundled default avatar is loaded, so a recycled
                // holder never keeps an earlier author's picture.
                if (hasValue(post.getUserImage())) {
                    Picasso.with(activity).load(post.getUserImage()).into(holder.authorImage);
                } else {
                    Picasso.with(activity).load(R.drawable.defaultman).into(holder.authorImage);
                }
            } else if (viewType == typeOptionRow) {
                // The percentages are shown on the result screen, not before.
                holder.pollText.setText(options.get(i - 1).getName());
                // Row i shows option i - 1, so row 1 shows options.get(0), which matches the range
                // getItemViewType gives option rows.
                holder.pollText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.votePercentage.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else if (viewType == typeResultButton) {
                holder.voteResultButton.setText("VIEW RESULT");
                holder.voteResultButton.setBackgroundResource(R.drawable.border_viewresult_button);
                holder.voteResultButton.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
            } else if (viewType == typeFooter) {
                holder.interests.setText(post.getInterests());
                holder.interests.setPadding(0, 0, 0, AppActions.dpToPx(activity, 20));
                // The count comes from the post, not from the interests text set just above.
                holder.interestsTagged.setText("Interests tagged (" + post.getInterestCount() + ")");
                holder.interestsTagged.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.interests.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                // The footer layout's view-comments link is hidden on every bind of this page.
                holder.viewComments.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh listener is installed on every bind and replaces the one a recycled holder had,
        // so clicks act on this adapter's post.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The result button is checked before the network test, so the result opens
                    // offline. selectedPoll must be set before the screen opens, because that is
                    // how the poll reaches it.
                    if (view == holder.voteResultButton) {
                        selectedPoll = post;
                        Map<String, String> p = new HashMap<String, String>();
                        // The adapter's position field is sent, not the clicked row's position.
                        p.put("position", String.valueOf(DetailAdapter.this.position));
                        AppActions.openScreen(activity, PollResultActivity.class, false, p, false, 1);
                    } else if (!AppActions.isNetworkAvailable(activity)) {
                        // Without the network, header and avatar taps show this toast and open
                        // nothing.
                        AppActions.showToast(activity, "Network Problem! Please try again.");
                    } else if (view == holder.videoIcon || view == holder.detailsImage) {
                        // The header opens its video when it has one, otherwise its image.
                        Map<String, String> p = new HashMap<String, String>();
                        if (hasValue(post.getVideoId())) {
                            p.put("video_id", post.getVideoId());
                            AppActions.openScreen(activity, VideoActivity.class, false, p, false, 1);
                        } else {
                            p.put("thumbnail_url", post.getImageUrl());
                            AppActions.openScreen(activity, TouchImageActivity.class, false, p, false, 5);
                        }
                    } else if (view == holder.authorImage) {
                        // A signed-out tap on the avatar shows the sign-in message and opens the
                        // sign-in chooser instead of the profile.
                        if (isLoggedIn) {
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("LOGIN_ID", post.getUserId());
                            param.put("name", post.getUserName());
                            param.put("img_url", post.getUserImage());
                            AppActions.openScreen(activity, ProfileActivity.class, false, param, false, 1);
                        } else {
                            AppActions.showToast(activity, Messages.LOGIN_REQUIRED);
                            AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Server values may be missing, empty or the text "null"; all three mean no value. */
    private static boolean hasValue(String value) {
        return value != null && !value.equalsIgnoreCase("") && !value.equalsIgnoreCase("null");
    }

    /**
     * Shared holder for all row types; each field is null when the inflated layout lacks that id.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView timestamp;
        TextView title;
        TextView description;
        TextView interestsTagged;
        TextView interests;
        TextView viewComments;
        TextView pollText;
        TextView votePercentage;
        Button voteResultButton;
        ImageView detailsImage;
        RoundedImageView authorImage;
        RoundedImageView videoIcon;
        ProgressBar progressBar;
        private ItemClickListener clickListener;

        public DetailViewHolder(View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.name);
            timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            title = (TextView) convertView.findViewById(R.id.title);
            description = (TextView) convertView.findViewById(R.id.description);
            authorImage = (RoundedImageView) convertView.findViewById(R.id.htab_header);
            videoIcon = (RoundedImageView) convertView.findViewById(R.id.videoImageIcon);
            detailsImage = (ImageView) convertView.findViewById(R.id.detailsImage);
            voteResultButton = (Button) convertView.findViewById(R.id.voteResult);
            interestsTagged = (TextView) convertView.findViewById(R.id.interests_tagged);
            interests = (TextView) convertView.findViewById(R.id.intersts);
            viewComments = (TextView) convertView.findViewById(R.id.viewComments);
            pollText = (TextView) convertView.findViewById(R.id.pollText);
            votePercentage = (TextView) convertView.findViewById(R.id.votePercentage);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            // Click listeners are wired only to views that exist in this layout.
            View[] clickable = {videoIcon, detailsImage, voteResultButton, authorImage};
            for (View view : clickable) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }

        /**
         * Called by every bind, which replaces the handler a recycled holder carried.
         */
        public void setClickListener(ItemClickListener ic) {
            this.clickListener = ic;
        }

        @Override
        public void onClick(View view) {
            // onClick has no null check, so it relies on bind always setting clickListener before
            // the row is shown.
            this.clickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
