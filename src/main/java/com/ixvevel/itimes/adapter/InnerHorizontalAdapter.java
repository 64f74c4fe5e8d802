/*
 * Shows a horizontal list of interests, each with a name, badge text, image and a follow control.
 * Tapping follow when online marks the item pending, redraws it and starts FollowInterestService
 * with the position, interest id, name and a result receiver. The receiver, on result code 8344,
 * sets the item to followed when progress is 100 or back to not followed otherwise, shows or hides
 * the activity's new_stories view to match and redraws that row. setInterests replaces the list
 * and redraws only when given a different list object.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvevel.itimes.beans.ArticleDetail;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.services.FollowInterestService;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.ItemClickListener;

import java.util.ArrayList;

/**
 * Adapter for the horizontal row of interests; each item's followState tells its follow state
 * and drives which of follow button, spinner or followed icon shows.
 */
public class InnerHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so counts work before setInterests; if setInterests passes null, getItemCount's
     * catch turns the resulting exception into 0.
     */
    private ArrayList<ArticleDetail> interests = new ArrayList();
    private Activity activity;
    private int selectedPosition = -1;

    private class InterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView interestName;
        private TextView followButton;
        private TextView postCount;
        private ImageView interestImage;
        private ImageView followedIcon;
        private ProgressBar progressBar;
        private ItemClickListener listener;

        public InterestViewHolder(View itemView) {
            super(itemView);
            this.interestName = (TextView) itemView.findViewById(R.id.interest);
            this.followButton = (TextView) itemView.findViewById(R.id.follow_button);
            this.postCount = (TextView) itemView.findViewById(R.id.post_count);
            this.interestImage = (ImageView) itemView.findViewById(R.id.interest_image);
            this.followedIcon = (ImageView) itemView.findViewById(R.id.followed);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            // Only the follow button reports taps; the rest of the row has no listener.
            if (this.followButton != null) {
                this.followButton.setOnClickListener(this);
            }
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.listener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            this.listener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Results run on the handler it is given, which is created on the main thread at tap time, so
     * the views can be changed here.
     */
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Other result codes are ignored, leaving the item in pending state 2 with its spinner
            // showing.
            if (resultCode == 8344) {
                int progress = resultData.getInt("progress");
                // The position sent with the intent is used as is, so it must still index the same
                // item when the result arrives.
                int position = resultData.getInt("position");
                // progress 100 means the follow request went through
                if (progress == 100) {
                    // new_stories is looked up in the activity each time, so the activity's layout
                    // must contain it.
                    InnerHorizontalAdapter.this.activity.findViewById(R.id.new_stories).setVisibility(View.VISIBLE);
                    InnerHorizontalAdapter.this.interests.get(position).setFollowState(1);
                } else {
                    InnerHorizontalAdapter.this.activity.findViewById(R.id.new_stories).setVisibility(View.GONE);
                    InnerHorizontalAdapter.this.interests.get(position).setFollowState(0);
                }
                InnerHorizontalAdapter.this.notifyItemChanged(position);
            }
        }
    }

    public InnerHorizontalAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inner_home_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        InterestViewHolder myViewHolder = (InterestViewHolder) holder;
        myViewHolder.interestName.setText(this.interests.get(listPosition).getName());
        myViewHolder.postCount.setText(this.interests.get(listPosition).getBadge());
        myViewHolder.interestName.setTypeface(AppActions.loadTypeface(this.activity, "Roboto-Regular-webfont.ttf"));
        myViewHolder.followButton.setTypeface(AppActions.loadTypeface(this.activity, "Roboto-Light-webfont.ttf"));
        myViewHolder.postCount.setTypeface(AppActions.loadTypeface(this.activity, "Roboto-Light-webfont.ttf"));
        // follow state: 0 = not followed, 1 = followed, 2 = follow request pending
        if (this.interests.get(listPosition).getFollowState() == 0) {
            myViewHolder.followButton.setVisibility(View.VISIBLE);
            myViewHolder.progressBar.setVisibility(View.GONE);
            myViewHolder.followedIcon.setVisibility(View.GONE);
        } else if (this.interests.get(listPosition).getFollowState() == 1) {
            myViewHolder.followButton.setVisibility(View.GONE);
            myViewHolder.progressBar.setVisibility(View.GONE);
            myViewHolder.followedIcon.setVisibility(View.VISIBLE);
        } else if (this.interests.get(listPosition).getFollowState() == 2) {
            myViewHolder.followButton.setVisibility(View.GONE);
            myViewHolder.progressBar.setVisibility(View.VISIBLE);
            myViewHolder.followedIcon.setVisibility(View.GONE);
        } else {
            myViewHolder.followButton.setVisibility(View.VISIBLE);
            myViewHolder.progressBar.setVisibility(View.GONE);
            myViewHolder.followedIcon.setVisibility(View.GONE);
        }
        Glide.with(this.activity).load(this.interests.get(listPosition).getImageUrl()).into(myViewHolder.interestImage);
        // The row's tag holds the bound position as an Integer.
        myViewHolder.itemView.setTag(Integer.valueOf(listPosition));
        ((InterestViewHolder) holder).setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Only follow-button taps act, using the holder's position at tap time rather
                    // than the bound one.
                    if (view == ((InterestViewHolder) holder).followButton) {
                        if (AppActions.isNetworkAvailable(InnerHorizontalAdapter.this.activity)) {
                            Intent intent;
                            if (InnerHorizontalAdapter.this.interests.get(position).getFollowState() == 0) {
                                // Pending state 2 is set and drawn before the service starts, so
                                // the spinner shows while the request runs and further taps find
                                // state 2 and do nothing.
                                InnerHorizontalAdapter.this.interests.get(position).setFollowState(2);
                                InnerHorizontalAdapter.this.notifyItemChanged(position);
                                intent = new Intent(InnerHorizontalAdapter.this.activity, FollowInterestService.class);
                                intent.putExtra("position", position);
                                intent.putExtra("interest_id", InnerHorizontalAdapter.this.interests.get(position).getInterestId());
                                intent.putExtra("interest_name", InnerHorizontalAdapter.this.interests.get(position).getName());
                                // A new receiver is built for each tap and carries the service's
                                // result back to this adapter.
                                intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                                InnerHorizontalAdapter.this.activity.startService(intent);
                            } else if (InnerHorizontalAdapter.this.interests.get(position).getFollowState() == 0) {
                                AppActions.showToast(InnerHorizontalAdapter.this.activity, "Still in process");
                            }
                        } else {
                            AppActions.showToast(InnerHorizontalAdapter.this.activity, "Network Problem! Please try again.");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = 0;
        try {
            size = this.interests.size();
        } catch (Exception e) {
        }
        return size;
    }

    public void setInterests(ArrayList<ArticleDetail> list) {
        // Passing the same list object again does not redraw, so changes made to it in place need
        // a separate notify call.
        if (this.interests != list) {
            this.interests = list;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
