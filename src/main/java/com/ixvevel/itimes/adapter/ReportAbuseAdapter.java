/*
 * Shows report reasons as single-choice radio-button rows over a caller-owned list of ToggleState
 * items. Picking a row, by its radio button or its row layout, disables every item, enables the
 * picked one, redraws the list and passes the picked message to the OnReportSelectedListener. A
 * null or empty list is shown as a single row in the default layout, with no content.
 */
package com.ixvevel.itimes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ixvevel.itimes.beans.ToggleState;
import com.ixvevel.itimes.mobile.R;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.ItemClickListener;

import java.util.ArrayList;

public class ReportAbuseAdapter extends RecyclerView.Adapter {

    /**
     * This is the only real row type; getItemViewType returns it for every position of a non-empty
     * list.
     */
    private final int viewType=1;
    private ArrayList<ToggleState> items;
    private Activity activity;
    private OnReportSelectedListener listener;

    public ReportAbuseAdapter(Activity activity, ArrayList<ToggleState> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row so the default-layout placeholder is drawn.
        // For example, 0 items gives 1 row and 3 items give 3.
        return items==null || items.size()==0?1:items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a null or empty list, which inflates the default layout.
        return  items==null || items.size()==0?-1:viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createReportHolder(parent,viewType);
    }

    /**
     * Type 1 inflates the report row; any other type, including the -1 placeholder type, inflates
     * the default layout.
     */
    public ReportAbuseViewHolder createReportHolder(ViewGroup parent, int viewType){
        View v;
        ReportAbuseViewHolder holder;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_abuse_row, parent, false);
                holder = new ReportAbuseViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_layout, parent, false);
                holder = new ReportAbuseViewHolder(v);
                break;
        }
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReportRow((ReportAbuseViewHolder)holder,position);
    }

    public void setListener(OnReportSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Placeholder rows skip the text and check state but still get a click handler.
     */
    public void bindReportRow(final ReportAbuseViewHolder holder,int position){
        if(getItemViewType(position)==viewType){
            try{
                holder.radioButton.setText(items.get(position).getMessage());
                holder.radioButton.setTypeface(AppActions.loadTypeface(activity,"Roboto-Regular-webfont.ttf"));
                // The check mark follows the item's enabled flag, so after the redraw only the
                // picked row shows as checked.
                if(items.get(position).isEnabled())
                    holder.radioButton.setChecked(true);
                else
                    holder.radioButton.setChecked(false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                try {
                    if (v == holder.radioButton || v == holder.topLayout) {
                        // single choice: only the clicked row stays selected
                        for(int i=0;i<items.size();i++)
                            items.get(i).setEnabled(false);
                        // pos is the adapter position at click time, supplied by the holder's
                        // onClick.
                        items.get(pos).setEnabled(true);
                        // Redraws every row so the radio button picked earlier is cleared.
                        ReportAbuseAdapter.this.notifyDataSetChanged();
                        if(listener!=null)
                            listener.onSelected(items.get(pos).getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Both the row layout and the radio button forward clicks; the default layout may lack them,
     * hence the null checks.
     */
    class ReportAbuseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioButton radioButton;
        RelativeLayout topLayout;
        private ItemClickListener clickListener;

        public  ReportAbuseViewHolder(View itemView){
            super(itemView);
            radioButton=(RadioButton)itemView.findViewById(R.id.repot_radio_btn);
            topLayout=(RelativeLayout)itemView.findViewById(R.id.notificatioTop);
            try {
                if(topLayout!=null)
                    topLayout.setOnClickListener(this);
                if(radioButton!=null)
                    radioButton.setOnClickListener(this);
            }catch (Exception e){

            }
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onItemClick(view, getAdapterPosition());
        }
    }


    /**
     * Gets the message text of the row the user just picked.
     */
    public interface OnReportSelectedListener {
        public void onSelected(String message);
    }

}
