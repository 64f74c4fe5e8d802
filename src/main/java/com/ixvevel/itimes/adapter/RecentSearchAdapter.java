/*
 * Shows a list of recent search strings in a list widget, one text row per string. Rows reuse a
 * holder stored in the view's tag, and updateItems swaps in a new list and notifies observers.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;

import java.util.ArrayList;

public class RecentSearchAdapter extends BaseAdapter {

    private Activity activity = null;
    /**
     * Reassigned on each getView call; it only carries the current row's holder during that call.
     */
    private RecentSearchHolder holder;
    private LayoutInflater inflater = null;
    ArrayList<String> recentSearches = null;
    Typeface typeface;

    public RecentSearchAdapter(Activity activity, ArrayList<String> searches) {
        this.activity = activity;
        typeface = AppActions.loadTypeface(activity, "Roboto-Light-webfont.ttf");
        this.recentSearches = searches;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * The old list is emptied in place, so any other code holding that list sees it cleared too.
     * newItems must not be null, because getCount reads its size.
     */
    public void updateItems(ArrayList<String> newItems) {
        // Clears the old list before replacing it, unless the caller passed that same list back.
        if (recentSearches != newItems) {
            recentSearches.clear();
        }
        recentSearches = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recentSearches.size();
    }

    @Override
    public Object getItem(int position) {
        return recentSearches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, so an id names a different search after updateItems.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recent_search_row, null);
            holder = new RecentSearchHolder();
            holder.label = (TextView) convertView.findViewById(R.id.recentText);
            holder.label.setTypeface(AppActions.loadTypeface(activity, "Roboto-Regular-webfont.ttf"));
            // For a new row, the Regular typeface and text set here are replaced just below by the
            // Light typeface from the field and the same text.
            holder.label.setText(recentSearches.get(position));
            convertView.setTag(holder);
        } else {
            holder = (RecentSearchHolder) convertView.getTag();
        }

        try {
            holder.label.setText(recentSearches.get(position));
            holder.label.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class RecentSearchHolder
    {
        TextView label;
    }
}
