/*
 * Reserves space above each row and paints the drawable into that gap, across the list's width
 * inside its padding. getItemOffsets and onDraw must agree on which rows get a divider: both skip
 * the first child unless showFirstDivider is set.
 */
package com.ixvevel.itimes.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the given drawable as a divider between the rows of a list, at the drawable's own
 * height; showFirstDivider puts one above the first row too.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;
	private final boolean showFirstDivider;

	public DividerItemDecoration(Context context, int drawableId, boolean showFirstDivider) {
		this.divider = context.getResources().getDrawable(drawableId);
		this.showFirstDivider = showFirstDivider;
	}

	private int dividerHeight() {
		// At least 1px, so a drawable with no intrinsic height, such as a plain colour, still
		// shows as a line.
		return Math.max(1, divider.getIntrinsicHeight());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
		if (showFirstDivider || parent.indexOfChild(view) > 0) {
			outRect.top = dividerHeight();
		}
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = showFirstDivider ? 0 : 1; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// The divider ends just above the child's top margin; the cast relies on the
			// children's layout params being margin params, as RecyclerView's are.
			int bottom = child.getTop() - ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin;
			divider.setBounds(left, bottom - dividerHeight(), right, bottom);
			divider.draw(canvas);
		}
	}
}
