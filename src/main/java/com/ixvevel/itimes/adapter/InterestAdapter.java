/*
 * Lists the interests a profile follows in a RecyclerView: a label row at position 0, then one row
 * per interest, where a null entry in the list is shown as a loading spinner. A scroll listener
 * added in the constructor asks the LoadMoreListener for more data near the end of the list. It
 * then makes no further request until resetLoading is called. Each interest row shows its counts
 * and a follow button. A tap on that button is tracked in analytics when it unfollows, and is then
 * passed to AppActions.toggleFollow with this adapter and the row's list index. The adapter keeps
 * the caller's list reference rather than a copy.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.beans.ArticleInfo;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.ItemClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.InterestViewHolder> {
    /**
     * View-type codes. getItemViewType returns one of these three for every position, and
     * onCreateViewHolder inflates the matching layout.
     */
    private final int typeProgress = 0;
    private final int typeSearch = 1;
    private final int typeFollowHeader = 2;
    /**
     * Chooses the header's wording and is also passed on to toggleFollow.
     */
    private boolean isOwnProfile = true;
    Activity activity;
    ArrayList<ArticleInfo> interests;

    /**
     * Set to true when a load is requested and cleared only by resetLoading, so at most one
     * request is made between resets.
     */
    private boolean loading;
    /**
     * Refreshed from the layout manager on every scroll event and read only by that same listener.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * A load is requested when the item count is within 5 rows of the last visible row, that is
     * near the end of the list.
     */
    private int threshold = 5;
    private LoadMoreListener loadMoreListener;
    private MixpanelAPI analytics;
    private String ownerName = "";


    /**
     * The load-more trigger is added only when the RecyclerView already has a LinearLayoutManager.
     * With no manager set yet, or any other manager, no load requests are made.
     */
    public InterestAdapter(Activity activity, ArrayList<ArticleInfo> interests, RecyclerView recyclerView,
                           MixpanelAPI analytics, boolean isOwnProfile, String ownerName) {

        this.isOwnProfile = isOwnProfile;
        this.analytics = analytics;
        this.activity = activity;
        this.ownerName = ownerName;
        this.interests = interests;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 30 rows and a last visible position of 25, 30 <= 25 + 5 holds
                    // and a load is requested. loading is set even when no listener is registered,
                    // so a listener set afterwards gets no call until resetLoading.
                    if (!loading && totalItemCount <= (lastVisibleItem + threshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (interests == null) {
            count = 0;
        } else {
            // One extra row holds the header at position 0, so n interests give n + 1 rows. A null
            // list shows nothing, not even the header.
            count = interests.size() + 1;
        }
        return count;
    }

    @Override
    public InterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InterestViewHolder fh;
        switch (viewType) {
            case typeProgress:
                fh = new InterestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false));
                break;
            case typeSearch:
                fh = new InterestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_interest, parent, false));
                break;
            case typeFollowHeader:
                fh = new InterestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_you_follow_row, parent, false));
                break;
            default:
                fh = new InterestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.default_layout, parent, false));
                break;
        }
        return fh;
    }

    @Override
    public void onBindViewHolder(final InterestViewHolder holder, final int i) {

        int viewType = getItemViewType(i);

        // Becomes the list index for interest rows below. The header and spinner rows do not use
        // it.
        int position = i;

        if (viewType == typeProgress) {
            // The spinner row has no data to bind; it only animates.
            holder.progressBar.setIndeterminate(true);
        } else if (viewType == typeFollowHeader) {
            holder.timestamp.setVisibility(View.GONE);
            holder.followedByLabel.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
            if (isOwnProfile) {
                holder.followedByLabel.setText("Interests You Followed");
            } else {
                holder.followedByLabel.setText("Interests Followed By " + ownerName);
            }
        } else if (viewType == typeSearch) {
            // Row i shows interests[i - 1] because row 0 is the header.
            position = i - 1;
            try {
                holder.interestName.setText(interests.get(position).getName());
                // A count of 0 or 1 takes the singular word, and any larger count the plural.
                if (interests.get(position).getPostCount() <= 1) {
                    holder.postCount.setText(AppActions.formatCount(interests.get(position).getPostCount()) + " Post");
                } else {
                    holder.postCount.setText(AppActions.formatCount(interests.get(position).getPostCount()) + " Posts");
                }
                if (interests.get(position).getFollowerCount() <= 1)
                {
                    holder.followerCount.setText(AppActions.formatCount(interests.get(position).getFollowerCount()) + " Follower");
                }
                    else
                {
                    holder.followerCount.setText(AppActions.formatCount(interests.get(position).getFollowerCount()) + " Followers");
                }

                holder.interestName.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.postCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                // Stores the row's list index on the post count view as a string tag.
                holder.postCount.setTag("" + position);
                holder.followerCount.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.followButton.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs outside the try above, so the follow button's state is still set when binding
            // the text failed.
            if (interests != null && interests.get(position) != null) {
                // A followed of 0 means not followed; any other value is shown as following.
                if (interests.get(position).getFollowed() == 0) {
                    holder.followButton.setText("FOLLOW");
                    holder.followButton.setTextColor(Color.parseColor("#e8554e"));
                    holder.followButton.setBackgroundResource(R.drawable.button_border_red);
                } else {
                    holder.followButton.setText("FOLLOWING");
                    holder.followButton.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.followButton.setBackgroundResource(R.drawable.button_border_green);
                }
            }
        }
        // The click's position parameter hides the local variable of the same name. It is the
        // holder's adapter position at tap time, so position - 1 below is the list index at that
        // moment, not the index bound here.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    if (view == holder.followButton) {
                        if (AppActions.isNetworkAvailable(activity)) {
                            try {
                                // Subtracts one for the header row; followed 1 means the tap
                                // unfollows, and only that case is tracked.
                                if (interests.get(position- 1).getFollowed() == 1) {
                                    JSONObject param = new JSONObject();
                                    param.put("interest tab", "unfollow interest");
                                    analytics.track("Profile Screen", param);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // toggleFollow receives the current followed value, the tapped button,
                            // this adapter and the list index. It runs whether or not the
                            // analytics call succeeded.
                            AppActions.toggleFollow(activity, interests.get(position- 1).getFollowed(), view, null, InterestAdapter.this, position- 1, isOwnProfile);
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

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The starting value 1 is always replaced by one of the three branches below.
        int viewType = 1;
        if (position == 0) {
            viewType = InterestAdapter.this.typeFollowHeader;
        } else if (interests.get(position - 1) == null) {
            viewType = InterestAdapter.this.typeProgress;
        } else {
            viewType = InterestAdapter.this.typeSearch;

        }
        return viewType;
    }

    /**
     * Must be called after each requested load is done, or the scroll listener never asks for
     * another page.
     */
    public void resetLoading() {
        this.loading = false;
    }

    class InterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView interestName;
        TextView postCount;
        TextView followerCount;
        TextView followButton;
        TextView followedByLabel;
        TextView timestamp;
        public ProgressBar progressBar;
        RelativeLayout bannerLayout;
        private ItemClickListener clickListener;

        /**
         * Looks up views for all three layouts. Ids missing from the inflated layout leave their
         * fields null, so only a follow button, where one exists, gets a click handler.
         */
        public InterestViewHolder(View convertView) {
            super(convertView);

            interestName = (TextView) convertView.findViewById(R.id.interestName);
            postCount = (TextView) convertView.findViewById(R.id.postCount);
            followerCount = (TextView) convertView.findViewById(R.id.folllowCount);
            followButton = (TextView) convertView.findViewById(R.id.followButton);
            timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            followedByLabel = (TextView) convertView.findViewById(R.id.iterestYou);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
            bannerLayout = (RelativeLayout) convertView.findViewById(R.id.bannerLayout);
            try {
                if (followButton != null) {
                    followButton.setOnClickListener(this);
                }
            } catch (Exception e) {

            }
        }

        public void setClickListener(ItemClickListener ic) {
            this.clickListener = ic;
        }

        @Override
        public void onClick(View view) {
            // Relies on setClickListener having run during binding. The listener uses the adapter
            // position to find the row's interest.
            this.clickListener.onItemClick(view, getAdapterPosition());

        }
    }

}
