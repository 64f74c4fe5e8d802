/*
 * Shows package names as rows labelled with each app's name and icon, looked up through the
 * package manager on every getView, while the base ArrayAdapter inflates or reuses the row and
 * fills its text view.
 */
package com.ixvevel.itimes.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<String> {
    PackageManager packageManager;
    List<String> packageNames;
    int labelViewId;

    public AppListAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.packageManager = context.getPackageManager();
        this.labelViewId = textViewResourceId;
        this.packageNames = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String currentApp = this.packageNames.get(position);
        // The base adapter fills the text view with the package name itself; the label set below
        // replaces that text.
        View view = super.getView(position, convertView, parent);
        try {
            ApplicationInfo appInfo = this.packageManager.getApplicationInfo(currentApp, 0);
            CharSequence appLabel = this.packageManager.getApplicationLabel(appInfo);
            Drawable appIcon = this.packageManager.getApplicationIcon(currentApp);
            TextView simpleTextView = (TextView) view.findViewById(this.labelViewId);
            simpleTextView.setText(appLabel);
            simpleTextView.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
            // Unit 1 is dip, so the gap is 12 dp, for example 24 px on a screen of density 2.
            simpleTextView.setCompoundDrawablePadding((int) TypedValue.applyDimension(1, 12.0f, getContext().getResources().getDisplayMetrics()));
        } catch (PackageManager.NameNotFoundException e) {
            ((TextView) view.findViewById(this.labelViewId)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // An unknown package keeps the package name as its text, and any icon left on a
            // recycled row has just been cleared.
            e.printStackTrace();
        }
        return view;
    }
}
