/*
 * Shows interests as rows of selectable cells, where each adapter item is one row of
 * CategoryItems. The constructor stores the given rows both as the shown list and as the source
 * for filtering. RowFilter flattens the source, keeps the items whose names match, and packs the
 * matches into new rows by measured text width against the screen width before swapping them in. A
 * row's cell count doubles as its view type, so onCreateViewHolder builds a row with exactly that
 * many cells and bindRow fills them by index. Each tap toggles an entry in selectedItems and
 * reports the new count to the listener.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevel.itimes.beans.CategoryItem;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.Messages;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Interest grid. Each adapter item is a row of CategoryItems, and the view type is the row's cell
 * count. Selection is kept by name, so it survives filtering and rebinding.
 */
public class FollowInterestAdapter extends RecyclerView.Adapter implements Filterable {
    private Activity activity;
    /**
     * Rows now on screen. publishResults replaces this with a newly built list, while
     * originalSections keeps the constructor's list.
     */
    private ArrayList<ArrayList<CategoryItem>> sections;
    /**
     * Source for every filter pass. The constructor assigns the same list object as sections, so
     * both fields refer to one list until the first filter result replaces sections.
     */
    private ArrayList<ArrayList<CategoryItem>> originalSections;
    /**
     * Keys are names and values are interest ids. Items with the same name share one selection
     * entry.
     */
    private HashMap<String, String> selectedItems = new HashMap<String, String>();
    /**
     * Stays null until setOnSelectionChangedListener is called; the click handler checks for null
     * before reporting.
     */
    private OnSelectionChangedListener listener;
    /**
     * Set after the empty-result toast so repeated empty filters show it only once, and cleared as
     * soon as a filter finds matches.
     */
    private boolean noResultsShown = false;
    private RowFilter filter = new RowFilter();

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int itemsSelected);
    }

    /**
     * No copy is made; the caller's list becomes both the shown rows and the filter source.
     */
    public FollowInterestAdapter(Activity activity, ArrayList<ArrayList<CategoryItem>> SectionData) {
        this.activity = activity;
        this.sections = SectionData;
        this.originalSections = SectionData;
    }

    @Override
    public int getItemCount() {
        // Counts rows, not interests; one row may hold several CategoryItems.
        return sections.size();
    }

    /**
     * Estimates a cell's pixel width as the text width at textSize scaled by density, plus 120
     * density-scaled units of padding. For example, at density 2 a size of 16 is drawn at 32 px,
     * and 240 px is added to the measured text width; each part is truncated to int separately.
     */
    int measureTextWidth(float screenDensity, String text, int textSize) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize * screenDensity);
        return ((int) textPaint.measureText(text)) + (int) (120 * screenDensity);
    }

    class RowViewHolder extends RecyclerView.ViewHolder {
        public RowViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Inflates an empty row and appends cellcount cells tagged with their index 0 to cellcount-1.
     * The row root must be a LinearLayout for the cast to work.
     */
    public RowViewHolder buildViewHolder(ViewGroup parent, int cellcount) {
        //inflate view and add cells
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_adapter_row, parent, false);
        for (int i = 0; i < cellcount; i++) {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_cell, parent, false);
            cell.setTag(i);
            ((LinearLayout) row).addView(cell);
        }
        return new RowViewHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindRow((RowViewHolder) holder, position);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Fills each cell from the item at the same index in the row at position. The cell count comes
     * from getItemViewType, which also chose this holder's layout, so getChildAt(i) exists for
     * each i.
     */
    public void bindRow(final RowViewHolder holder, final int position) {
        /* Section text */
        final int cellcount = getItemViewType(position);
        LinearLayout layout = (LinearLayout) holder.itemView;
        for (int i = 0; i < cellcount; i++) {
            // This assumes the follow_cell layout: child 0 is the name, 2 is the post count,
            // and 3 is the selected marker. Children 2 and 3 are toggled so only one of them
            // shows.
            LinearLayout cellLayout = ((LinearLayout) ((LinearLayout) layout.getChildAt(i)).getChildAt(0));
            ((TextView) cellLayout.getChildAt(0)).setText(sections.get(position).get(i).getName());
            ((TextView) cellLayout.getChildAt(2)).setText(sections.get(position).get(i).getPostCount() + "");
            // The tag carries the item itself, so the click handler reads it from the view rather
            // than from a position that may have changed since binding.
            cellLayout.setTag(sections.get(position).get(i));
            String cid = sections.get(position).get(i).getName();
            // Selected state is looked up by name, so a rebound cell shows the same state as
            // before.
            if (selectedItems.containsKey(cid)) {
                cellLayout.getChildAt(2).setVisibility(View.GONE);
                cellLayout.getChildAt(3).setVisibility(View.VISIBLE);
                cellLayout.setBackgroundResource(R.drawable.selectedborder);
            } else {
                cellLayout.getChildAt(2).setVisibility(View.VISIBLE);
                cellLayout.getChildAt(3).setVisibility(View.GONE);
                cellLayout.setBackgroundResource(R.drawable.unselectedborder);
            }
            // A new listener is installed on every bind and replaces the previous one on that
            // recycled cell.
            cellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the item stored in the tag during bindRow.
                        CategoryItem subject = (CategoryItem) ((LinearLayout) v).getTag();
                        String cid = subject.getName();
                        String title = subject.getInterestId();
                        // Toggles the entry and updates only the tapped cell's views in place; no
                        // notify call is made, so other rows are not rebound.
                        if (selectedItems.containsKey(cid)) {
                            selectedItems.remove(cid);
                            ((LinearLayout) v).getChildAt(2).setVisibility(View.VISIBLE);
                            ((LinearLayout) v).getChildAt(3).setVisibility(View.GONE);
                            v.setBackgroundResource(R.drawable.unselectedborder);
                        } else {
                            selectedItems.put(cid, title);
                            ((LinearLayout) v).getChildAt(2).setVisibility(View.GONE);
                            ((LinearLayout) v).getChildAt(3).setVisibility(View.VISIBLE);
                            v.setBackgroundResource(R.drawable.selectedborder);
                        }
                        if (listener != null) {
                            // Reports the total number of selected names after this toggle, not
                            // the change.
                            listener.onSelectionChanged(selectedItems.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // the view type is the number of cells in the row
    @Override
    public int getItemViewType(int section) {
        // For example, a row holding 3 items gets view type 3, and RecyclerView reuses only
        // holders built with 3 cells for it.
        return sections.get(section).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Returns the adapter's own map, so a caller that changes it also changes what bindRow shows
     * as selected.
     */
    public HashMap<String, String> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Under Android's Filter, performFiltering runs on a worker thread and publishResults runs on
     * the main thread, where the adapter list is swapped.
     */
    private class RowFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test on the name. An empty constraint
            // matches every item.
            String chars = constraint.toString().toLowerCase();
            // For example, "ab" matches an item named "xAbCy" because both sides are lowercased
            // first.
            FilterResults results = new FilterResults();
            // Always starts from the unfiltered rows, so a new constraint can widen the results as
            // well as narrow them.
            ArrayList<ArrayList<CategoryItem>> values = originalSections;
            final int count = values.size();
            // The row count is only an initial capacity; the list holds single items, not rows.
            final ArrayList<CategoryItem> newValues = new ArrayList<CategoryItem>(count);
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < originalSections.get(i).size(); j++) {
                    if (values.get(i).get(j).getName().toLowerCase().contains(chars)) {
                        newValues.add(values.get(i).get(j));
                    }
                }
            }
            results.values = newValues;
            results.count = newValues.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty result shows the toast once; later empty results stay silent until a
            // non-empty result resets the flag.
            if (results.count <= 0 && !noResultsShown) {
                noResultsShown = true;
                AppActions.showToast(activity, Messages.NO_RESULT_FOUND);
            }
            if (results.count > 0) {
                noResultsShown = false;
            }
            // The matches arrive as one flat list and are regrouped into rows below.
            ArrayList<CategoryItem> tempSections = (ArrayList<CategoryItem>) results.values;
            ArrayList<CategoryItem> tempRows = new ArrayList<>();
            ArrayList<ArrayList<CategoryItem>> sectionData = new ArrayList<>();
            // The density scales the estimated cell widths, and the width in pixels is the limit
            // for each row.
            float screenDensity = activity.getResources().getDisplayMetrics().density;
            float screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int itemWidth, rowWidth = 0;
            // Greedy packing example: with a screen width of 1080 and cell widths 500, 400 and
            // 300, the running width goes 500, 900, then 1200. Since 1200 is over 1080, the row
            // [first, second] is closed and the third item starts a new row at 300, which the
            // last-item check then closes.
            for (int i = 0; i < tempSections.size(); i++) {
                itemWidth = measureTextWidth(screenDensity, tempSections.get(i).getName(), 16);
                rowWidth += itemWidth;
                if (rowWidth > screenWidth && tempRows.size() > 0) {
                    // A row closes only once it holds an item, so an item wider than the screen
                    // adds no empty row.
                    sectionData.add(tempRows);
                    // The closing row is added before this item, and the running width restarts at
                    // this item's width because the item opens the next row.
                    tempRows = new ArrayList<>();
                    rowWidth = itemWidth;
                }
                // Rows hold new CategoryItem objects copied from name, interest id and post count,
                // not the source objects.
                CategoryItem it = new CategoryItem();
                it.setName(tempSections.get(i).getName());
                it.setInterestId(tempSections.get(i).getInterestId());
                it.setPostCount(tempSections.get(i).getPostCount());
                tempRows.add(it);
                // The last item flushes the open row. With zero matches the loop does not run, so
                // sections becomes an empty list.
                if (i == tempSections.size() - 1) {
                    sectionData.add(tempRows);
                    tempRows = new ArrayList<>();
                    rowWidth = itemWidth;
                }
            }
            // The new rows replace the shown list, and the full refresh rebinds every row with
            // selection read from selectedItems.
            sections = sectionData;
            notifyDataSetChanged();
        }
    }
}
