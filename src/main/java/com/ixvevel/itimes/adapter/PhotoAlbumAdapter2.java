/*
 * Renders a photo album detail screen as a fixed three-row RecyclerView list: a header with
 * author, time, title, description and avatar, then a banner ad row, then a footer with interests
 * and a comments link. getItemViewType maps each position to a row type, createHolder inflates the
 * matching layout, and bindHolder fills it from the single PhotoAlbumDetail passed to the
 * constructor. Each holder forwards clicks on its comments link or avatar to a listener set at
 * bind time, which checks network and login state before opening the comments, login or profile
 * screen. Banner ads are requested through loadAd, which records load success in adapter fields
 * shared across all holders.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixvevel.itimes.beans.PhotoAlbumDetail;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.custom.RoundedImageView;
import com.ixvevel.itimes.mobile.CommentActivityDialog;
import com.ixvevel.itimes.mobile.LoginOption;
import com.ixvevel.itimes.mobile.ProfileActivity;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.ItemClickListener;
import com.ixvevel.itimes.util.Messages;

import java.util.HashMap;
import java.util.Map;

/**
 * Every row is backed by the same PhotoAlbumDetail, so the rows have no list of items to page
 * through.
 */
public class PhotoAlbumAdapter2 extends RecyclerView.Adapter<PhotoAlbumAdapter2.PhotoViewHolder> {
    /**
     * The three type values only need to differ from each other; any type outside them falls to
     * the default layout in createHolder.
     */
    private final int TYPE_HEADER = 2;
    private final int TYPE_FOOTER = 10;
    private final int TYPE_AD = 15;
    /**
     * Read once in the constructor, so a login that happens while this adapter exists is not seen
     * by its click handlers.
     */
    private boolean isLoggedIn = false;
    private Activity activity;
    /**
     * Set by the ad listener in loadAd and checked in bindHolder, so a large banner that has
     * already loaded is not requested again when the ad row is rebound.
     */
    private boolean isLargeBannerLoaded=false;
    private boolean isBannerLoaded=false;

    private PhotoAlbumDetail photoAlbumDetail;


    public PhotoAlbumAdapter2(Activity activity1, PhotoAlbumDetail photoAlbumDetail) {
        // Login state comes from the private "ITIMES_PREF" preferences under "ISLOGGEDIN",
        // defaulting to false when the key is absent.
        SharedPreferences sharedPreferences = activity1.getSharedPreferences("ITIMES_PREF", activity1.MODE_PRIVATE);
        isLoggedIn = sharedPreferences.getBoolean("ISLOGGEDIN", false);
        activity = activity1;
        this.photoAlbumDetail = photoAlbumDetail;

    }


    /**
     * Builds a fresh AdView for bannerLayout and requests an ad; adType 1 gives a LARGE_BANNER and
     * 2 a BANNER, and any other value leaves the unit ID and size unset. The layout is only filled
     * once the ad loads, and is hidden if loading fails.
     */
    private void loadAd(final LinearLayout bannerLayout, final int adType) {
        try {
            final AdRequest bannerAdRequest =
                    new AdRequest.Builder().build();

            final AdView bannerAdView = new AdView(activity);
            // Clears any AdView left from an earlier request so that a rebound row does not show
            // two banners.
            bannerLayout.removeAllViews();

                if(adType==1){
                    bannerAdView.setAdUnitId("/7176/ITIMES_App_Android/ITIMES_App_AOS_Ph_Photo/ITIMES_App_AOS_Ph_PHT_PT_ATF2");
                    bannerAdView.setAdSize(AdSize.LARGE_BANNER);
                }else if(adType==2){
                    bannerAdView.setAdUnitId("/7176/ITIMES_App_Android/ITIMES_App_AOS_Ph_Photo/ITIMES_App_AOS_Ph_PHT_PT_ATF1");
                    bannerAdView.setAdSize(AdSize.BANNER);
                }

            // Loading is asynchronous, so the layout stays empty until one of the listener
            // callbacks runs.
            bannerAdView.loadAd(bannerAdRequest);
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failure resets the matching flag so that the next bind of the ad row tries
                    // again.
                    if (adType == 1) {
                        isLargeBannerLoaded = false;
                    }
                    if (adType == 2) {
                        isBannerLoaded = false;
                    }
                    // Hiding the layout collapses the ad row, so a failed ad leaves no blank gap
                    // between header and footer.
                    bannerLayout.removeAllViews();
                    bannerLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        if (adType == 1) {
                            isLargeBannerLoaded = true;
                        }
                        if (adType == 2) {
                            isBannerLoaded = true;
                        }
                        bannerLayout.setVisibility(View.VISIBLE);
                        // Emptying the layout before adding keeps exactly one banner in it even if
                        // several requests finish for the same layout.
                        bannerLayout.removeAllViews();
                        bannerLayout.addView(bannerAdView);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Fixed at three rows: position 0 is the header, 1 the ad and 2 the footer, as
        // getItemViewType assigns them.
        return 3;
    }

    @Override
    public PhotoAlbumAdapter2.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Creates the view holder for the given view type.
     *
     * @param parent parent view group
     * @param type   view type
     * @return ViewHolder
     */
    public PhotoViewHolder createHolder(ViewGroup parent, int type) {
        // Each branch inflates a different layout into the same holder class; the holder looks up
        // all its view IDs and leaves null whichever ones that layout lacks.
        PhotoViewHolder holder;
        switch (type) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_blog_no_img, parent, false);
                holder = new PhotoViewHolder(headerView);
                break;
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_blog_dscsn, parent, false);
                holder = new PhotoViewHolder(footerView);
                break;

            case TYPE_AD:
                View addView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_layout, parent, false);
                holder = new PhotoViewHolder(addView);
                break;
            default:
                View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_layout, parent, false);
                holder = new PhotoViewHolder(defaultView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder viewHolder, int pos) {
        bindHolder(viewHolder, pos);
    }


   private void bindHolder(final PhotoViewHolder holder, final int pos) {
        // The type is worked out again from the position, so the header, ad or footer branch that
        // runs always matches the layout createHolder inflated for it.
        int type = getItemViewType(pos);

        switch (type) {
            case TYPE_HEADER:
                try {
                        // Text comes from the detail's getters as they are: the title view shows
                        // getCoverUrl, and the description is shown from getDate only when
                        // getTitle is not empty.
                        holder.nameView.setText(photoAlbumDetail.getAuthor());
                        holder.timestampView.setText(AppActions.formatTimeAgo(photoAlbumDetail.getDuration(), true));
                        holder.titleView.setText(photoAlbumDetail.getCoverUrl());
                        if (photoAlbumDetail.getTitle().equals("")) {
                            holder.descriptionView.setVisibility(View.GONE);
                        } else {
                            holder.descriptionView.setVisibility(View.VISIBLE);
                            holder.descriptionView.setText(Html.fromHtml(photoAlbumDetail.getDate()));
                        }
                        holder.nameView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                        holder.timestampView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                        holder.titleView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                        holder.descriptionView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                        // Summary holds the avatar URL; null, an empty string or the literal text
                        // "null" all fall back to the bundled default picture. For example, a
                        // summary of "null" loads R.drawable.defaultman rather than requesting a
                        // URL.
                        if (photoAlbumDetail.getSummary() == null || photoAlbumDetail.getSummary().equalsIgnoreCase("") || photoAlbumDetail.getSummary().equalsIgnoreCase("null")) {
                            Picasso.with(activity).load(R.drawable.defaultman).into(holder.headerImage);
                        } else {
                            try {
                                Picasso.with(activity).load(photoAlbumDetail.getSummary()).into(holder.headerImage);
                            } catch (Exception e) {
                            }
                        }
                } catch (Exception e) {
                  e.printStackTrace();
                }

                break;
           case TYPE_AD:
                // Asks only for the large banner (type 1), and skips the request once a large
                // banner has loaded anywhere in this adapter.
                if (!isLargeBannerLoaded) {
                    loadAd(holder.bannerLayout,1);
                }
                break;

            case TYPE_FOOTER:
                try {
                        holder.interestsView.setText(photoAlbumDetail.getInterests());
                        holder.interestsTaggedView.setText("Interests tagged (" + photoAlbumDetail.getRank() + ")");
                    // With no comments the link is hidden and the interests text gets 40 px of
                    // bottom padding instead. For example, viewCount 5 shows an underlined "View
                    // Comments" followed by "(5)" with no padding.
                    if (photoAlbumDetail.getViewCount() == 0) {
                        holder.viewCommentsView.setVisibility(View.GONE);
                        holder.interestsView.setPadding(0, 0, 0, 40);
                    } else {
                        // Padding is reset to zero explicitly because a rebound holder may still
                        // carry the 40 px set on an earlier bind.
                        holder.interestsView.setPadding(0, 0, 0, 0);
                        holder.viewCommentsView.setText(Html.fromHtml("<u>View Comments</u> (" + photoAlbumDetail.getViewCount() + ")"));
                    }
                        holder.interestsTaggedView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                        holder.interestsView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                        holder.viewCommentsView.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                } catch (Exception e) {
                   e.printStackTrace();
                }
                break;
        }
        // A new listener is attached on every bind whatever the row type; it only reacts to the
        // comments link or the avatar, and only rows whose layout has those views wire them to it.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The pos parameter here is the adapter position passed by onClick, not the pos
                // given to bindHolder.
                if (AppActions.isNetworkAvailable(activity)) {
                    if (v == holder.viewCommentsView) {
                        if (!isLoggedIn) {
                            AppActions.showToast(activity, Messages.COMMENT_LOGIN_PROMPT);
                            AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
                        } else {
                            // The shared story cache is cleared before the comment screen opens,
                            // so that screen does not find entries left by an earlier story.
                            StoryCache.getInstance().clear();

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("isSoftKeyOpen", "true");
                            params.put("commentsCounts", "" + photoAlbumDetail.getViewCount());
                            // The comment screen gets the album's title as content_id, along with
                            // the comment count and the clicked row's position.
                            params.put("content_id", photoAlbumDetail.getTitle());
                            params.put("position", "" + pos);
                            params.put("typeOfFragment", "photo");
                            AppActions.openScreen(activity, CommentActivityDialog.class, false, params, false, 3);


                        }
                    } else if (v == holder.headerImage) {
                        if (!isLoggedIn) {
                            AppActions.showToast(activity, Messages.PROFILE_LOGIN_PROMPT);
                            AppActions.openScreen(activity, LoginOption.class, false, null, false, 3);
                        } else {
                            // The profile screen is keyed by the album owner's user ID, and
                            // receives the author name and the summary as the image URL.
                            Map<String, String> map = new HashMap<>();
                            map.put("LOGIN_ID", photoAlbumDetail.getUserId());
                            map.put("name", photoAlbumDetail.getAuthor());
                            map.put("img_url", photoAlbumDetail.getSummary());
                            AppActions.openScreen(activity, ProfileActivity.class, false, map, false, 1);
                        }
                    }
                } else {
                    AppActions.showToast(activity, "Network Problem! Please try again.");
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are fixed; every position from 2 upward is treated as the footer.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_AD;
        } else {
            return TYPE_FOOTER;
        }
    }

    /**
     * View holder shared by all rows; forwards clicks to the item click listener.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RoundedImageView headerImage;
        ImageView detailsImage;
        /**
         * Each of these is null when the inflated layout has no view with the matching ID, so
         * callers must only touch the views their row type provides.
         */
        TextView nameView, timestampView, titleView, descriptionView,viewCommentsView,interestsTaggedView,interestsView;
        LinearLayout bannerLayout;
        private ItemClickListener clickListener;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.name);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            titleView = (TextView) itemView.findViewById(R.id.title);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            headerImage = (RoundedImageView) itemView.findViewById(R.id.htab_header);
            detailsImage = (ImageView) itemView.findViewById(R.id.detailsImage);
            interestsTaggedView = (TextView) itemView.findViewById(R.id.interests_tagged);
            interestsView = (TextView) itemView.findViewById(R.id.intersts);
            viewCommentsView = (TextView) itemView.findViewById(R.id.viewComments);
            bannerLayout = (LinearLayout) itemView.findViewById(R.id.bannerLayout);

            // The null checks decide which rows get click handling: only layouts that contain the
            // comments link or the avatar route those clicks to onClick.
            try {
                if (viewCommentsView != null) {
                    viewCommentsView.setOnClickListener(this);
                }
                if(headerImage!=null){
                    headerImage.setOnClickListener(this);
                }
                if (bannerLayout != null) {
                    // Any layout with a bannerLayout starts a large-banner request as soon as its
                    // holder is created, before bindHolder runs.
                    loadAd(bannerLayout, 1);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Set on click Listener
         *
         * @param ic ItemClickListener listner
         */
        public void setClickListener(ItemClickListener ic) {
            clickListener = ic;
        }

        /**
         * onClick as implemented by View.OnClickListner
         *
         * @param v View of clicked item
         */
        @Override
        public void onClick(View v) {
                // Passes the current adapter position rather than the one captured at bind time,
                // so the click reports where the row sits now.
                this.clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
