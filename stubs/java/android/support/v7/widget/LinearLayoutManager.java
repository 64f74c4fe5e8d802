// Stand-in for the support library's LinearLayoutManager: the vertical list of its RecyclerView, which lays out every item.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.h {

	public LinearLayoutManager(Context context) {
	}

	/** getItemCount: the items of the adapter */
	public int D() {
		return recyclerView == null ? 0 : recyclerView.itemCount();
	}

	/** findLastVisibleItemPosition: -1 while nothing shows */
	public int m() {
		return recyclerView == null ? -1 : recyclerView.lastVisiblePosition();
	}

	/** Scrolls the list so that the item at this position is at its top, on the next layout. */
	public void scrollToPosition(int position) {
		if (recyclerView != null) {
			recyclerView.scrollToPositionOnLayout(position);
		}
	}
}
