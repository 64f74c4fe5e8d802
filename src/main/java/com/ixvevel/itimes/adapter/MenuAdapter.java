/*
 * Drives the navigation drawer list: eight fixed entries built from parallel title and icon
 * arrays. Tapping an entry closes the drawer and runs a screen or action chosen by the entry's
 * position. The constructor sends analytics for opening the menu and reads a new-feature flag from
 * shared preferences, and the click handler clears that flag when the first entry is tapped.
 * MenuViewHolder forwards clicks on its drawerTop view to a listener that bindRow installs on each
 * bind, passing the adapter position at click time. updateProfile stores a new profile name and
 * image and rebinds every item.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apsalar.sdk.Apsalar;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.custom.RoundedImageView;
import com.ixvevel.itimes.mobile.FollowInterest;
import com.ixvevel.itimes.mobile.LoginOption;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.mobile.ReferAndEarn;
import com.ixvevel.itimes.mobile.WebViewActivity;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.ItemClickListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MenuAdapter extends RecyclerView.Adapter {
    /**
     * View type codes. buildViewHolder compares against the literal values 0, 1 and 3, which equal
     * these constants.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeDefault = 3;
    private final int viewTypeRow = 1;
    private Activity activity;
    /**
     * Decides whether the first entry opens FollowInterest or LoginOption, and whether the
     * constructor sends its Mixpanel event.
     */
    boolean loggedIn = false;
    private SharedPreferences preferences;
    /**
     * Holds "1" until the first entry is tapped; the handler then stores "0" in preferences and
     * here.
     */
    String newFeatureFlag;
    private MixpanelAPI mixpanel;
    private DrawerLayout drawerLayout;
    private String profileName;
    private Bitmap profileImage;
    /**
     * Parallel to menuIcons: an adapter position indexes both arrays and also picks the branch in
     * the click handler, so reordering an entry needs matching changes in all three places.
     */
    private String[] menuTitles = {"Follow Interests", "About Us",
            "Refer & Earn", "Rate Us", "Feedback",
            "Terms of Use", "Privacy Policy", "FAQ"};
    private int[] menuIcons = new int[] {R.drawable.follow_interest,
            R.drawable.about_us, R.drawable.app_share,
            R.drawable.rate_us, R.drawable.feedback,
            R.drawable.terms_of_use, R.drawable.privacy_policy,
            R.drawable.faq};

    @Override
    public int getItemCount() {
        // The item count comes from the titles alone, so menuIcons needs at least as many entries
        // or bindRow goes out of bounds.
        return menuTitles.length;
    }

    /**
     * Chooses the layout by view type: 1 gives a drawer row, 0 gives the header, and 3 or any
     * other value gives the default layout.
     */
    public MenuViewHolder buildViewHolder(ViewGroup parent, int viewType) {

        MenuViewHolder vh = null;
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.drawer_item_row, parent, false);

            vh = new MenuViewHolder(v,viewType);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.drawer_header, parent, false);

            vh = new MenuViewHolder(v,viewType);
        } else if (viewType == 3) {

            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.default_layout, parent, false);

            vh = new MenuViewHolder(v,viewType);
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.default_layout, parent, false);

            vh = new MenuViewHolder(v,viewType);
        }
        return vh;
    }

    /**
     * Mixpanel's "General screens" event is sent only for logged-in users, while
     * AppActions.trackEvent runs for every user.
     */
    public MenuAdapter(Activity activity, DrawerLayout drawerLayout, Bitmap profileImage, String profileName, boolean loggedIn,MixpanelAPI mixpanel) {
        super();
        this.activity = activity;
        this.profileImage = profileImage;
        this.profileName = profileName;
        this.loggedIn = loggedIn;
        this.mixpanel = mixpanel;
        this.drawerLayout = drawerLayout;
        if (loggedIn) {
            try {
                JSONObject props = new JSONObject();
                props.put("General screens", "Left Menu");
                mixpanel.track("General screens", props);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            preferences = activity.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
            // Defaults to "1" when the key is absent, so a first launch treats the feature as new.
            newFeatureFlag = preferences.getString("NEWFEATURE", "1");
            AppActions.trackEvent(activity,"Screens","Left Menu");
    }

    /**
     * Rebinds every item so the new values reach any bound header.
     */
    public void updateProfile(Bitmap profileImage, String profileName) {
        this.profileImage = profileImage;
    	this.profileName = profileName;

        notifyDataSetChanged();
    }

    /**
     * Which fields are set depends on the view type the holder was built for; fields for the other
     * type stay null.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        RoundedImageView avatarView;
        ImageView iconView;
        RelativeLayout headerLayout;
        TextView badgeView;
        TextView nameText;
        private ItemClickListener clickListener;

        public MenuViewHolder(View itemView,int viewType) {
            super(itemView);

                // Type 1 looks up row views and listens for clicks only when the layout has a
                // drawerTop view; other types look up header views and attach no listener.
                if(viewType==1) {
                    // drawer list
                    titleText = (TextView) itemView.findViewById(R.id.rowText);
                    badgeView = (TextView) itemView.findViewById(R.id.red_circle);
                    iconView = (ImageView) itemView.findViewById(R.id.rowIcon);
                    headerLayout = (RelativeLayout) itemView.findViewById(R.id.drawerTop);
                    try {
                        if (headerLayout != null) {
                            // The holder is the listener; onClick forwards the click to the
                            // ItemClickListener set during binding.
                            headerLayout.setOnClickListener(this);
                        }
                    } catch (Exception e) {
                    }

                }else{
                // drawer header
                nameText = (TextView) itemView.findViewById(R.id.name);
                avatarView = (RoundedImageView) itemView.findViewById(R.id.circleView);
                headerLayout = (RelativeLayout) itemView.findViewById(R.id.drawerTop);

            }
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // The position comes from getAdapterPosition() and is read at click time, not at bind
            // time. This keeps it current after the list changes.
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindRow((MenuViewHolder)holder, position);
    }

    /**
     * Fills row or header views by view type, then installs a fresh ItemClickListener that
     * captures this holder.
     */
    public void bindRow(final MenuViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {

            // Both branches set the badge to GONE, so the badge ends up hidden for every position
            // and flag value.
            if (position == 0 && newFeatureFlag.equalsIgnoreCase("1")) {
                holder.badgeView.setVisibility(View.GONE);
            } else {
                // hide the badge
                holder.badgeView.setVisibility(View.GONE);
            }

            holder.titleText.setText(menuTitles[position]);
            // The typeface is loaded again on every bind of a row.
            holder.titleText.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
            holder.iconView.setImageResource(menuIcons[position]);
        } else if (viewType == 0) {
        	// The header branch shows the stored profile name; it keeps the current image when
        	// profileImage is null.
        	holder.headerLayout.setVisibility(View.VISIBLE);

			if (profileImage != null) {
				holder.avatarView.setImageBitmap(profileImage);
			}
			holder.nameText.setText(profileName);

        }

        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {


                // Only clicks on this holder's drawerTop view are handled.
                if (v == holder.headerLayout) {
                    // Without a network, only the toast is shown; the drawer stays open and
                    // nothing is opened.
                    if (AppActions.isNetworkAvailable(activity)) {
                        try {
                            // Closes the drawer first so it is not left open behind the screen
                            // being opened.
                            if (drawerLayout != null) {
                                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                                    drawerLayout.closeDrawer(GravityCompat.START);
                                }
                            }
                            // An empty event means no Left Menu analytics. Only position 0 when
                            // logged in, position 2 and position 3 set it.
                            String event = "";
                            if (pos == 0) {
                                // The first tap persists "0" with commit, which writes
                                // synchronously, then rebinds the list.
                                if (newFeatureFlag
                                        .equalsIgnoreCase("1")) {
                                    // user selected the new feature
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("NEWFEATURE", "0");
                                    editor.commit();
                                    newFeatureFlag = "0";
                                    // refresh the drawer
                                    notifyDataSetChanged();
                                }
                                // Logged-in users open FollowInterest with class_key set to
                                // "profile"; others are sent to LoginOption, and no event is
                                // recorded for them.
                                if (loggedIn) {


                                    Map<String, String> value = new HashMap<>();
                                    value.put("class_key", "profile");
                                    event = "Follow Interest";
                                    AppActions.openScreen(activity,
                                            FollowInterest.class, false,value,false,1);

                                } else {
                                    AppActions.openScreen(activity,
                                            LoginOption.class, false,null,false,1);
                                }
                            }
                            else if (pos == 1) {
                                // Positions 1, 5, 6 and 7 open WebViewActivity and differ only in
                                // the typeOfStaticPage value.
                                Map<String, String> value = new HashMap<>();
                                value.put("typeOfStaticPage", "about-us?");
                                AppActions.openScreen(activity,
                                        WebViewActivity.class, false,value,false,1);
                            }
                            else if (pos == 2) {
                                // The Apsalar call has its own try block, so its failure does not
                                // stop ReferAndEarn from opening.
                                event = "Refer & Earn";

                                try {
                                    // Sending the apsalar event.
                                    Apsalar.event("App share");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                AppActions.openScreen(activity,
                                        ReferAndEarn.class, false,null,false,1);
                            }
                            else if (pos == 3) {
                                event = "Rate us";
                                AppActions.openAppStore(activity);
                            }
                            else if (pos == 4) {
                                // If the lookup fails, the version stays empty; a release of "9"
                                // gives the body "Android version ( 9 )".
                                String sVersionOS = "";
                                try {
                                    sVersionOS = Build.VERSION.RELEASE;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                AppActions.emailFeedback(
                                        activity, "gmail",
                                        "Feedback on itimes: Android App",
                                        "Android" + " version" + " ( " + sVersionOS + " )");
                            }
                            else if (pos == 5) {
                                Map<String, String> value = new HashMap<>();
                                value.put("typeOfStaticPage", "terms-of-service?");
                                AppActions.openScreen(activity,
                                        WebViewActivity.class, false,value,false,1);
                            }
                            else if (pos == 6) {
                                Map<String, String> value = new HashMap<>();
                                value.put("typeOfStaticPage", "privacy-policy?");
                                AppActions.openScreen(activity,
                                        WebViewActivity.class, false,value,false,1);
                            }
                            else if (pos == 7) {
                                Map<String, String> value = new HashMap<>();
                                value.put("typeOfStaticPage", "faq?");
                                AppActions.openScreen(activity,
                                        WebViewActivity.class, false,value,false,1);
                            }

                            // Fire Mixpanel event
                            try {
                                // The Mixpanel call is skipped when no event was set, and its
                                // failures are logged without affecting the action already taken.
                                if (!event.equalsIgnoreCase("")) {
                                    JSONObject props = new JSONObject();
                                    props.put("Left Menu", event);
                                    mixpanel.track("Left Menu", props);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppActions.showToast(activity,
                                "Network Problem! Please try again.");
                    }

                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {

        // Returns viewTypeRow for every position, so each item is built from drawer_item_row.
        return viewTypeRow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent,viewType);

    }

}
