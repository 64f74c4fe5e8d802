// Stand-in for the support library's LinearLayoutManager: the vertical list of its RecyclerView, which lays out every item.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public LinearLayoutManager(Context context) {
	}

	/** The last item any part of which shows, or -1 while nothing shows. */
	public int findLastVisibleItemPosition() {
		return recyclerView == null ? -1 : recyclerView.lastVisiblePosition();
	}

	/** Scrolls the list so that the item at this position is at its top, on the next layout. */
	public void scrollToPosition(int position) {
		if (recyclerView != null) {
			recyclerView.scrollToPositionOnLayout(position);
		}
	}
}
