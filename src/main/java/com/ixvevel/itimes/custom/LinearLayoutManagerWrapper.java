package com.ixvevel.itimes.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The lists' LinearLayoutManager, whose scrolling can be held still while a page loads, and which
 * scrolls to an item by its index.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

	private boolean scrollEnabled = true;

	public LinearLayoutManagerWrapper(Context context) {
		super(context);
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	@Override
	public boolean canScrollVertically() {
		return scrollEnabled && super.canScrollVertically();
	}

	public void scrollToIndex(int index) {
		scrollToPosition(index);
	}
}
