package com.ixvevel.itimes.listener;

/**
 * Called by a list adapter when the user has scrolled to its last row, so the next page can be
 * fetched.
 */
public interface LoadMoreListener {
	public void onLoadMore();
}
