/*
 * Shows one post's detail screen as a RecyclerView list: a header at position 0, then one row per
 * tag option, and for polls a back-to-poll button and an interests footer. getItemCount and
 * getItemViewType both work out the layout from the shared blog and options fields.
 * onCreateViewHolder inflates a layout for each type, and onBindViewHolder fills it and attaches a
 * click handler. DetailViewHolder looks up the views of every layout and passes taps to that
 * handler with the row's adapter position, which the handler turns back into an option index by
 * subtracting one for the header. Taps open video, full-screen image, profile or login screens, or
 * close the activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevel.itimes.beans.ArticleContentHolder;
import com.ixvevel.itimes.beans.TagItem;
import com.ixvevel.itimes.custom.RoundedImageView;
import com.ixvevel.itimes.mobile.LoginOption;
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

public class BlogDetailAdapter extends RecyclerView.Adapter<BlogDetailAdapter.DetailViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. They must
     * stay distinct, and any other code gets the default layout.
     */
    private final int typeHeaderImage = 0;
    private final int typeHeaderNoImage = 2;
    private final int typeTextRow = 3;
    private final int typeImageRow = 4;
    private final int typeVoteButton = 6;
    private final int typeFooter = 10;

    private Activity activity;
    /**
     * The post this adapter's screen shows; each adapter keeps its own.
     */
    public ArticleContentHolder blog;
    /**
     * Read once from shared preferences in the constructor, so a login or logout while this
     * adapter exists is not seen by the author-image tap.
     */
    private boolean isLoggedIn = false;
    /**
     * Tag items shown as option rows, where row position p shows options index p - 1. It is read
     * from blog.getTags() only in the constructor, so assigning a new value to the public blog
     * field later does not refresh it.
     */
    private ArrayList<TagItem> options;

    /**
     * The blog must be non-null here, because getTags is called on it before getItemCount's null
     * check can apply.
     */
    public BlogDetailAdapter(Activity activity, ArticleContentHolder blog) {
        this.isLoggedIn = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).getBoolean("ISLOGGEDIN", false);
        this.activity = activity;
        this.blog = blog;
        options = blog.getTags();
    }

    @Override
    public int getItemCount() {
        // A poll has a header, one row per option, the vote button and the footer, so 4 options
        // give 3 + 4 = 7 rows at positions 0 to 6. The ternary groups as (!poll && options ==
        // null) ? 3 : 3 + options.size(), so a non-poll post that has tags also gets 3 + size
        // rows.
        int count = 0;
        try {
            if (blog == null) {
                count = 0;
            } else {
                // Any exception here, such as a null type name, is caught and leaves the count at
                // 0, hiding every row.
                count = !blog.getTypeName().equalsIgnoreCase("Poll") && options == null ? 3 : 3 + options.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case only inflates. All view lookups happen in the DetailViewHolder constructor,
        // which leaves any view missing from the chosen layout as null.
        DetailViewHolder mh;
        switch (viewType) {
            case typeHeaderImage:
                mh = new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_blog_dscsn, parent, false));
                break;

            case typeHeaderNoImage:
                mh = new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_blog_no_img, parent, false));
                break;
            case typeTextRow:
                mh = new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.result_text_row, parent, false));
                break;
            case typeImageRow:
                mh = new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.result_image_row, parent, false));
                break;
            case typeVoteButton:
                mh = new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_button_row, parent, false));
                break;
            case typeFooter:
                mh = new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_blog_dscsn, parent, false));
                break;
            default:
                mh = new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.default_layout, parent, false));
                break;
        }
        return mh;
    }

    @Override
    public void onBindViewHolder(final DetailViewHolder holder, final int i) {
        // Each branch below runs inside its own try. A failure while binding one row leaves that
        // row partly filled and does not stop the rest of the list from binding.
        final int viewType = getItemViewType(i);
        if (viewType == typeHeaderImage || viewType == typeHeaderNoImage) {
            try {
                holder.name.setText(blog.getUserName());
                holder.timestamp.setText(AppActions.formatTimeAgo(blog.getTime(), false));
                holder.title.setText(blog.getHeadline());
                // A null body throws here, and the catch then skips the rest of the header
                // binding, including typefaces and images.
                if (blog.getBody().equals("")) {
                    holder.description.setVisibility(View.GONE);
                } else {
                    holder.description.setText(Html.fromHtml(blog.getBody()));
                }

                try {
                    // A non-empty video id marks the header as having a video, so the play
                    // icon is shown.
                    if (!blog.getVideoId().equalsIgnoreCase("")) {
                        holder.videoIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.name.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.timestamp.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.title.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.description.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                // An image URL counts as missing when it is null, empty or the literal text
                // "null". getItemViewType uses the same test to pick the no-image header, so only
                // the image header ever gets a detail image loaded.
                if (blog.getImageUrl() != null && !blog.getImageUrl().equalsIgnoreCase("") && !blog.getImageUrl().equalsIgnoreCase("null")) {
                    try {
                        Picasso.with(activity).load(blog.getImageUrl()).into(holder.detailsImage);
                    } catch (Exception e) {

                    }
                }
                // Without a usable user image, the bundled defaultman drawable is loaded into the
                // author view instead.
                if (blog.getUserImage() != null && !blog.getUserImage().equalsIgnoreCase("") && !blog.getUserImage().equalsIgnoreCase("null")) {
                    try {
                        Picasso.with(activity).load(blog.getUserImage()).into(holder.authorImage);
                    } catch (Exception e) {

                    }
                } else {
                    Picasso.with(activity).load(R.drawable.defaultman).into(holder.authorImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == typeTextRow) {

            // Turns the adapter position into an option index by skipping the header: row 1 shows
            // options[0] and row 3 shows options[2].
            int j = i - 1;
            try {
                holder.pollText.setText(options.get(j).getName());
                holder.pollText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                // One percent value drives both the label and the progress bar, so a percent of 40
                // shows "40%" and fills the bar to 40 of its maximum.
                holder.votePercentage.setText(options.get(j).getPercent() + "%");
                holder.votePercentage.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.progressBar.setProgress(options.get(j).getPercent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == typeImageRow) {

            int j = i - 1;
            try {
                holder.pollText.setText(options.get(j).getName());
                holder.pollText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.votePercentage.setText(options.get(j).getPercent() + "%");
                holder.votePercentage.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.progressBar.setProgress(options.get(j).getPercent());

                // The media type decides the overlay. For "image" the layout shows without a play
                // icon, for "video" both show, and any other value hides both. videoLayout is also
                // the tap target that opens the option's image or video, so hiding it removes that
                // tap too.
                if (blog.getMedia().equalsIgnoreCase("image")) {
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.GONE);
                } else if (blog.getMedia().equalsIgnoreCase("video")) {
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.videoIcon.setVisibility(View.GONE);
                }

                // When the option has no usable image URL, the default poll picture is set as the
                // background. Otherwise Picasso shows a small loading placeholder and falls back
                // to the same default picture if the load fails.
                if (options.get(j).getImageUrl() == null || options.get(j).getImageUrl().equalsIgnoreCase("") || options.get(j).getImageUrl().equalsIgnoreCase("null")) {
                    holder.blogImage.setBackgroundResource(R.drawable.polldefaultpic);
                } else {
                    try {
                        Picasso.with(activity).load(options.get(j).getImageUrl()).placeholder(R.drawable.loadingimagesmall).error(R.drawable.polldefaultpic).into(holder.blogImage);
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == typeVoteButton) {

            try {
                // This button only leads back: tapping it finishes the activity with a slide-down
                // exit animation.
                holder.voteResultButton.setText("BACK TO POLL");
                holder.voteResultButton.setBackgroundResource(R.drawable.border_viewresult_button);
                holder.voteResultButton.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == typeFooter) {
            try {
                holder.interests.setText(blog.getInterests());
                // Adds 20dp of bottom padding below the interests text, converted to pixels for
                // the device.
                holder.interests.setPadding(0, 0, 0, AppActions.dpToPx(activity, 20));
                holder.interestsTagged.setText("Interests tagged (" + blog.getInterestCount() + ")");
                holder.interestsTagged.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.interests.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                // The footer layout's comments link is always hidden on this screen.
                holder.viewComments.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A new listener is attached on every bind. It captures this bind's viewType and holder,
        // but the position it receives is the holder's adapter position at the moment of the tap.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    if (view == holder.videoIcon) {
                        // Every tap that opens a screen checks the network first and shows a toast
                        // instead when there is none. The vote button's close needs no check.
                        if (AppActions.isNetworkAvailable(activity)) {
                            try {
                                // Only the header with an image (type 0) opens the blog's own
                                // video; in image rows, video ids come from the option's videoId
                                // field.
                                if (viewType == typeHeaderImage) {
                                    Map<String, String> p = new HashMap<String, String>();
                                    p.put("video_id", blog.getVideoId());
                                    AppActions.openScreen(activity, VideoActivity.class, false, p, false, 1);
                                } else if (viewType == typeImageRow && blog.getMedia().equalsIgnoreCase("video")) {
                                    Map<String, String> p = new HashMap<String, String>();
                                    // position - 1 turns the tapped row's adapter position into
                                    // its option index, the same mapping used when binding.
                                    p.put("video_id", options.get(position - 1).getVideoId());
                                    AppActions.openScreen(activity, VideoActivity.class, false, p, false, 1);
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            AppActions.showToast(activity, "Network Problem! Please try again.");
                        }
                    } else if (view == holder.videoLayout) {
                        if (AppActions.isNetworkAvailable(activity)) {
                            // In the image header, an empty video id means there is no video,
                            // so the header image opens full-screen instead.
                            if (viewType == typeHeaderImage) {
                                if (!blog.getVideoId().equalsIgnoreCase("")) {
                                    try {
                                        Map<String, String> p = new HashMap<String, String>();
                                        p.put("video_id", blog.getVideoId());
                                        AppActions.openScreen(activity, VideoActivity.class, false, p, false, 1);
                                    } catch (Exception e) {

                                    }
                                } else {
                                    try {
                                        Map<String, String> p = new HashMap<String, String>();
                                        // Passes the header image URL to the full-screen image
                                        // screen as its thumbnail_url.
                                        p.put("thumbnail_url", blog.getImageUrl());
                                        AppActions.openScreen(activity, TouchImageActivity.class, false, p, false, 5);
                                    } catch (Exception e) {

                                    }
                                }
                            } else if (blog.getMedia().equalsIgnoreCase("video")) {
                                // Outside the image header, the blog's media decides the action.
                                // For "video" the tapped option's video opens; any other media
                                // opens the option's image full-screen below.
                                try {
                                    Map<String, String> p = new HashMap<String, String>();
                                    p.put("video_id", options.get(position - 1).getVideoId());
                                    AppActions.openScreen(activity, VideoActivity.class, false, p, false, 1);
                                } catch (Exception e) {

                                }
                            } else {
                                try {
                                    Map<String, String> p = new HashMap<String, String>();
                                    p.put("thumbnail_url", options.get(position - 1).getImageUrl());
                                    AppActions.openScreen(activity, TouchImageActivity.class, false, p, false, 5);
                                } catch (Exception e) {

                                }
                            }

                        } else {
                            AppActions.showToast(activity, "Network Problem! Please try again.");
                        }
                    } else if (view == holder.voteResultButton) {
                        // overridePendingTransition is called right after finish so that the
                        // slide-down animation applies to this activity's exit.
                        activity.finish();
                        activity.overridePendingTransition(0, R.anim.slide_out_down);
                    } else if (view == holder.authorImage) {
                        if (AppActions.isNetworkAvailable(activity)) {
                            if (isLoggedIn) {
                                Map<String, String> param = new HashMap<>();
                                // The profile opened belongs to the post's author, identified by
                                // the blog's user id, name and image, not to the current user.
                                param.put("LOGIN_ID", blog.getUserId());
                                param.put("name", blog.getUserName());
                                param.put("img_url", blog.getUserImage());
                                AppActions.openScreen(activity, ProfileActivity.class, false, param, false, 1);
                            } else {
                                AppActions.showToast(activity, Messages.LOGIN_REQUIRED);
                                AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
                            }
                        } else {
                            AppActions.showToast(activity, "Network Problem! Please try again.");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to a text row. Every non-header row of a non-poll post gets this type, and so
        // does a poll option row whose media is neither image nor video. Example with 3 options: 0
        // is the header, 1 to 3 are option rows, 4 is the vote button and 5 is the footer.
        int viewType = typeTextRow;
        if (position == 0) {
            if (blog.getImageUrl() == null || blog.getImageUrl().equalsIgnoreCase("") || blog.getImageUrl().equalsIgnoreCase("null")) {
                viewType = typeHeaderNoImage;
            } else {
                viewType = typeHeaderImage;
            }
        } else if (blog.getTypeName().equalsIgnoreCase("Poll") && options != null) {
            // options.size() + 1 is the first row after the last option, and size + 2 is the last
            // row that getItemCount counts for a poll.
            if (position == options.size() + 1) {
                viewType = typeVoteButton;
            } else if (options != null && position == options.size() + 2) {
                viewType = typeFooter;
            } else if (blog.getMedia().equalsIgnoreCase("image") || blog.getMedia().equalsIgnoreCase("video")) {
                viewType = typeImageRow;
            }
        }
        return viewType;
    }

    /**
     * Holds every view that any of the adapter's layouts might contain. findViewById returns null
     * for ids the inflated layout lacks, so each field is only meaningful for the view types whose
     * layout has it.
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
        ImageView blogImage;
        RoundedImageView authorImage;
        RoundedImageView videoIcon;
        ProgressBar progressBar;
        RelativeLayout detailsImageLayout;
        RelativeLayout videoLayout;
        /**
         * Set by onBindViewHolder on every bind. onClick relies on it being non-null, which is
         * true once the holder has been bound.
         */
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
            blogImage = (ImageView) convertView.findViewById(R.id.blogImage);
            detailsImageLayout = (RelativeLayout) convertView.findViewById(R.id.detailsImageLayout);
            videoLayout = (RelativeLayout) convertView.findViewById(R.id.videoLayout);
            voteResultButton = (Button) convertView.findViewById(R.id.voteResult);
            interestsTagged = (TextView) convertView.findViewById(R.id.interests_tagged);
            interests = (TextView) convertView.findViewById(R.id.intersts);
            viewComments = (TextView) convertView.findViewById(R.id.viewComments);
            pollText = (TextView) convertView.findViewById(R.id.pollText);
            votePercentage = (TextView) convertView.findViewById(R.id.votePercentage);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            // Only these five views send taps to onClick. The null checks skip any of them that
            // this holder's layout does not contain.
            try {
                if (viewComments != null) {
                    viewComments.setOnClickListener(this);
                }
                if (videoIcon != null) {
                    videoIcon.setOnClickListener(this);
                }
                if (videoLayout != null) {
                    videoLayout.setOnClickListener(this);
                }
                if (voteResultButton != null) {
                    voteResultButton.setOnClickListener(this);
                }
                if (authorImage != null) {
                    authorImage.setOnClickListener(this);
                }

            } catch (Exception e) {

            }
        }

        public void setClickListener(ItemClickListener ic) {
            this.clickListener = ic;
        }

        @Override
        public void onClick(View view) {
            // Passes the tapped view and the current adapter position to the listener, which tells
            // the views apart by identity.
            this.clickListener.onItemClick(view, getAdapterPosition());

        }
    }
}
