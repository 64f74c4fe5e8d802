/*
 * Shows a list of interests in a RecyclerView, each row with a name, post and follower counts and
 * a follow button, and asks for more pages as the user scrolls. A null entry in the items list is
 * drawn as a progress row, so a caller can append null to show loading at the bottom. The scroll
 * listener added in the constructor calls the LoadMoreListener once near the end of the list, then
 * stays quiet until resetLoading() is called. Every bind gives the row holder a new click handler,
 * which tracks a follow or unfollow event and passes the click to AppActions.toggleFollow along
 * with this adapter.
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
import android.widget.TextView;

import com.ixvevel.itimes.beans.ArticleInfo;
import com.ixvevel.itimes.listener.LoadMoreListener;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.ItemClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class InterestAdapter2 extends RecyclerView.Adapter {
    /**
     * The caller's list is kept and read directly, so anything added to it shows up only after a
     * notify call on this adapter.
     */
    ArrayList<ArticleInfo> items;
    Activity activity;
    private final int viewTypeProgress=0;
    private final int viewTypeItem=1;
    private LoadMoreListener loadMoreListener;
    /**
     * True from the moment a page is requested until resetLoading() clears it; while true,
     * scrolling never calls onLoadMore again.
     */
    private boolean loading;
    /**
     * With threshold 5 and 20 items, the request fires once the last visible position reaches 15,
     * since 20 <= 15 + 5.
     */
    private int threshold = 5;
    private MixpanelAPI tracker;
    /**
     * Both counters are refreshed on every scroll event and are read only by the check in
     * onScrolled.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    public InterestAdapter2(Activity activity, ArrayList<ArticleInfo> items, RecyclerView recyclerView, MixpanelAPI tracker) {
        this.activity = activity;
        this.items = items;
        this.tracker = tracker;
        // Paging works only with a LinearLayoutManager; with any other layout manager no scroll
        // listener is added and this adapter never calls onLoadMore.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();
                    // ask for the next page once, until resetLoading() is called, when the item
                    // count is within threshold rows of the last visible row
                    if (!loading && (totalItemCount <= (lastVisibleItem+ threshold))) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set whether or not a listener is registered, so one trigger locks paging
                        // until resetLoading() runs.
                        loading = true;
                    }
                }

            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items ==null?0: items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries map to the progress type 0 and all other entries to the item type 1.
        return items.get(position)!=null?viewTypeItem:viewTypeProgress;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createInterestHolder(parent,viewType);
    }

    /**
     * Picks the layout by view type, but one holder class wraps all three layouts, so views a
     * layout lacks are left null by findViewById.
     */
    public InterestViewHolder createInterestHolder(ViewGroup parent, int viewType){
        View v;
        InterestViewHolder holder;
        switch (viewType) {
            case viewTypeProgress:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
                holder = new InterestViewHolder(v);
                break;
            case viewTypeItem:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_interest, parent, false);
                holder = new InterestViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_layout, parent, false);
                holder = new InterestViewHolder(v);
                break;
        }
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createInterestHolder, so the cast always holds.
        bindInterestRow((InterestViewHolder)holder,position);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Progress rows only start the spinning bar; item rows get their texts, typefaces and
     * follow-button state. The click handler is set for both kinds.
     */
    public void bindInterestRow(final InterestViewHolder holder,final int positon){
        int viewType=getItemViewType(positon);
        if(viewType==viewTypeProgress){
            holder.progressBar.setIndeterminate(true);
        } else if(viewType==viewTypeItem){
            // Errors while filling the texts are printed and swallowed, so the follow-button block
            // below still runs.
            try{
                holder.nameText.setText(items.get(positon).getName());
                // A count of 0 or 1 takes the singular word Post; a count of 2 or more takes
                // Posts. The number itself is formatted by AppActions.formatCount.
                if(items.get(positon).getPostCount()<=1)
                    holder.postCountText.setText(AppActions.formatCount(items.get(positon).getPostCount()) + " Post");
                else
                    holder.postCountText.setText(AppActions.formatCount(items.get(positon).getPostCount()) + " Posts");
                // Same singular rule as the post count: 0 or 1 gives Follower, anything higher
                // gives Followers.
                if(items.get(positon).getFollowerCount()<=1)
                    holder.followerCountText.setText(AppActions.formatCount(items.get(positon).getFollowerCount()) + " Follower");
                else
                    holder.followerCountText.setText(AppActions.formatCount(items.get(positon).getFollowerCount()) + " Followers");
                holder.nameText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
                holder.postCountText.setTypeface(AppActions.loadTypeface(activity,"Roboto-Light-webfont.ttf"));
                holder.postCountText.setTag(""+positon);
                holder.followerCountText.setTypeface(AppActions.loadTypeface(activity,"Roboto-Light-webfont.ttf"));
                holder.followButton.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                if (items != null &&items.get(positon) != null) {
                    // A followed value of 0 shows FOLLOW with the button_border_red background;
                    // any other value shows FOLLOWING with button_border_green.
                    if (items.get(positon).getFollowed() == 0) {
                        holder.followButton.setText("FOLLOW");
                        holder.followButton.setTextColor(Color.parseColor("#e8554e"));
                        holder.followButton.setBackgroundResource(R.drawable.button_border_red);
                    } else {
                        holder.followButton.setText("FOLLOWING");
                        holder.followButton.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.followButton.setBackgroundResource(R.drawable.button_border_green);
                    }

                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // A new handler is set on every bind, so a recycled holder drops the handler of its
        // earlier row. The position it gets comes from getAdapterPosition() at click time, not
        // from this bind.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                try {
                    // Only the follow button forwards clicks to the holder, and any other view is
                    // ignored here.
                    if (v == holder.followButton) {
                        if (AppActions.isNetworkAvailable(activity)) {
                            // Followed 1 is tracked as an unfollow and any other value as a follow,
                            // before the toggle call, so the event reflects the state before the
                            // click.
                            if(items.get(pos).getFollowed()==1){
                                try{
                                    JSONObject props = new JSONObject();
                                    props.put("interest f/u", "unfollow");
                                    tracker.track("Search screen", props);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                try{
                                    JSONObject props = new JSONObject();
                                    props.put("interest f/u", "follow");
                                    tracker.track("Search screen", props);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // Gets the followed value from before the click, along with this
                            // adapter and the position, so toggleFollow can work out the new state
                            // and update the row.
                            AppActions.toggleFollow(activity, items.get(pos).getFollowed(), v, InterestAdapter2.this, null, pos, false);
                        } else
                            AppActions.showToast(activity, "Network Problem! Please try again.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the row views once; only the follow button is wired to onClick, which passes the
     * click on to the handler set at bind time.
     */
    class InterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView postCountText;
        TextView followerCountText;
        TextView followButton;
        public ProgressBar progressBar;
        private ItemClickListener clickListener;

        public  InterestViewHolder(View itemView){
            super(itemView);
            nameText=(TextView)itemView.findViewById(R.id.interestName);
            postCountText=(TextView)itemView.findViewById(R.id.postCount);
            followerCountText=(TextView)itemView.findViewById(R.id.folllowCount);
            followButton=(TextView)itemView.findViewById(R.id.followButton);
            progressBar=(ProgressBar)itemView.findViewById(R.id.progressBar1);
            try {
                // The progress layout has no follow button, so the listener is attached only when
                // the view exists.
                if(followButton!=null)
                    followButton.setOnClickListener(this);
            }catch (Exception e){

            }
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // Sends the holder's current adapter position, so the handler reads the right item
            // even after the list has shifted.
            clickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Until this is called after a page request, scrolling never asks for another page.
     */
    public void resetLoading(){
        loading=false;
    }

}
