/*
 * Lists notifications, or a single placeholder row with a no-notification message when the list is
 * null or empty. Each notification row shows HTML content, a relative time, an icon chosen by type
 * and an unread badge. When the network is available, tapping a row opens a page chosen by the
 * notification's type and content type. For unread items it also passes extra user, time and type
 * values. Except for type 29, the tapped item is then marked read and every row is rebound. The
 * holder forwards clicks on its row layout to a listener that bindNotification sets anew on each
 * bind.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.beans.SubItem;
import com.ixvevel.itimes.mobile.NotificationDetailsPage;
import com.ixvevel.itimes.mobile.PhotoSlideViewPager;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.mobile.WebViewActivity;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter {
    private final int viewTypeNotification = 1;
    /**
     * Placeholder type used only when there are no notifications to show.
     */
    private final int viewTypeEmpty = 10;
    private Activity activity;
    private ArrayList<SubItem> notifications;

    private MixpanelAPI mixpanel;

    public NotificationAdapter(Activity activity, ArrayList<SubItem> notifications, RecyclerView tableView,MixpanelAPI mixpanel) {
        super();

        this.activity = activity;
        this.notifications = notifications;
        this.mixpanel = mixpanel;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row gets drawn.
        return (notifications != null && notifications.size() != 0 ? notifications.size() : 1);
    }

    /**
     * Chooses notification_row, no_post_found or the default layout by view type; all three use
     * the same holder class.
     */
    public NotificationViewHolder buildViewHolder(ViewGroup parent, int viewType) {

        NotificationViewHolder vh = null;
        View v;
        switch (viewType) {
            case viewTypeNotification:

                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row, parent, false);
                vh = new NotificationViewHolder(v);
                break;
            case viewTypeEmpty:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_post_found, parent, false);
                vh = new NotificationViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_layout, parent, false);
                vh = new NotificationViewHolder(v);
                break;
        }
        return vh;
    }

    /**
     * The holder looks up the views of both layouts. Under findViewById, ids absent from the
     * inflated layout give null, so only one set of fields is usable per holder.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        ImageView iconView;
        TextView timestampText;
        TextView badgeView;
        TextView whiteSpaceText;
        RelativeLayout rowLayout;
        private ItemClickListener clickListener;
        TextView emptyText;
        public ProgressBar progressBar;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            emptyText = (TextView) itemView.findViewById(R.id.no_post_found);
            titleText = (TextView) itemView.findViewById(R.id.title);
            iconView = (ImageView) itemView.findViewById(R.id.notificatio_img);
            timestampText = (TextView) itemView.findViewById(R.id.timestamp);
            badgeView = (TextView) itemView.findViewById(R.id.red_circle);
            whiteSpaceText = (TextView) itemView.findViewById(R.id.whiteSpace);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.notificatioTop);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);

            // The click listener is attached only when the inflated layout contains the
            // notificatioTop view.
            try {
                if (rowLayout != null) {
                    rowLayout.setOnClickListener(this);
                }
            } catch (Exception e) {
            }
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // The clicked position is read at click time through getAdapterPosition().
            clickListener.onItemClick(v, getAdapterPosition());
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindNotification((NotificationViewHolder) holder, position);

    }

    /**
     * Binds the placeholder text or one notification's views, then installs a new click listener
     * that captures this holder.
     */
    public void bindNotification(final NotificationViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == viewTypeEmpty) {
            holder.emptyText.setText(activity.getResources().getString(R.string.no_notification_found));
            holder.emptyText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
        } else if (viewType == viewTypeNotification) {

            try {
                // Content is rendered as HTML, so markup in it shows as formatted text.
                holder.titleText.setText(Html.fromHtml(notifications.get(position).getContent()));
                holder.timestampText.setText(""
                        + AppActions.formatTimeAgo(notifications
                        .get(position).getCreatedAt(), false));

                holder.titleText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));
                holder.timestampText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf"));

                // The type picks the icon: 3 or 4 shows the message icon, 29 the coin icon, and
                // any other value the like icon. A type of 29 also changes where a click
                // leads.
                if (notifications.get(position).getType() == 3
                        || notifications.get(position).getType() == 4) {
                    holder.iconView
                            .setBackgroundResource(R.drawable.message_icon);
                } else if (notifications.get(position)
                        .getType() == 29) {
                    holder.iconView.setBackgroundResource(R.drawable.coin_icon);
                } else {
                    holder.iconView.setBackgroundResource(R.drawable.like_icon);
                }

                // A read of 0 means unread and shows the badge.
                if (notifications.get(position).getRead() == 0) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {


                // Only clicks on this holder's row layout are handled.
                if (v == holder.rowLayout) {
                    if (AppActions.isNetworkAvailable(activity)) {
                        try {

                            // A type of 29 opens the timespoint web page. It is not marked
                            // read, and no Mixpanel event is sent.
                            if (notifications.get(pos).getType() == 29) {
                                // The network is checked a second time here; the outer check has
                                // already passed.
                                if (AppActions.isNetworkAvailable(activity)) {

                                    Map<String, String> value = new HashMap<>();
                                    value.put("typeOfStaticPage","timespoint");

                                    AppActions.openScreen(activity
                                            , WebViewActivity.class, false,value,false,1);

                                } else {
                                    AppActions
                                            .showToast(activity,
                                                    "Network Problem! Please try again.");
                                }
                            } else {
                                // Every non-29 tap sends this Mixpanel event before navigating,
                                // and a failure in it is logged without blocking navigation.
                                try {
                                    JSONObject props = new JSONObject();
                                    props.put("read notifications", "count");
                                    mixpanel.track(
                                            "Notification screen", props);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A contentType of 4 opens the photo slider. All other values open
                                // the details page with content_type set to the contentType.
                                if(notifications.get(pos).getContentType() == 4){
                                    Intent i = new Intent(activity,
                                            PhotoSlideViewPager.class);
                                    i.putExtra(
                                            "content_id",
                                            notifications
                                                    .get(pos)
                                                    .getContentId());
                                    // Passed as the string "0", not an int.
                                    i.putExtra("position", "0");

                                    // The nt_* extras are added only for unread items. nt_time is
                                    // createdAt divided by 1000 with integer division, so
                                    // 1500000000123 becomes "1500000000".
                                    if (notifications.get(pos).getRead() == 0) {
                                        i.putExtra(
                                                "nt_user",
                                                notifications.get(pos)
                                                        .getUserId());
                                        i.putExtra(
                                                "nt_time",
                                                ""
                                                        + notifications
                                                        .get(pos)
                                                        .getCreatedAt() / 1000L);
                                        i.putExtra(
                                                "nt_type",
                                                ""
                                                        + notifications
                                                        .get(pos)
                                                        .getType());
                                    }

                                    // makes the item as read
                                    notifications.get(pos).setRead(1);
                                    // The item is marked read before the activity starts, so this
                                    // rebind hides its badge.
                                    notifyDataSetChanged();

                                    activity.startActivity(i);
                                }else{


                                    // A raw Map. content_type and the nt_* values are strings,
                                    // while content_id keeps whatever type getContentId returns.
                                    Map value = new HashMap();
                                    value.put(
                                            "content_type",
                                            ""
                                                    + notifications.get(
                                                    pos).getContentType()
                                    );
                                    value.put(
                                            "content_id",
                                            notifications.get(
                                                    pos).getContentId());

                                    if (notifications.get(
                                            pos).getRead() == 0) {
                                        value.put(
                                                "nt_user",
                                                notifications.get(
                                                        pos).getUserId());
                                        // Same integer division as the photo branch.
                                        value.put(
                                                "nt_time",
                                                ""
                                                        + notifications
                                                        .get(pos)
                                                        .getCreatedAt() / 1000L);
                                        value.put(
                                                "nt_type",
                                                ""
                                                        + notifications
                                                        .get(pos)
                                                        .getType());
                                    }

                                    // makes the item as read
                                    notifications
                                            .get(pos).setRead(1);
                                    // The read state is set and the list refreshed before the
                                    // details page opens.
                                    notifyDataSetChanged();
                                    // Added after the read update; openScreen receives every key
                                    // collected above.
                                    value.put("typeOfFragment","notification");

                                    AppActions.openScreen(activity ,
                                            NotificationDetailsPage.class, false,value,false,1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppActions
                                .showToast(activity,
                                        "Network Problem! Please try again.");
                    }

                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list gives the placeholder row that getItemCount counts for it.
        return (notifications == null || notifications.size() == 0 ? viewTypeEmpty : viewTypeNotification);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType here comes from getItemViewType, so a null or empty list gets the
        // no_post_found layout.
        return buildViewHolder(parent, viewType);

    }

}
