// Stand-in for the support library's RecyclerView: lays out every item of its adapter in a column, scrolls it and tells its scroll listeners.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
	private Adapter adapter;
	private LayoutManager layoutManager;
	private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
	private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
	private final Rect offsets = new Rect();
	private final int touchSlop;
	private int contentHeight;
	private int lastVisible = -1;
	private int pendingPosition = -1;
	private float lastY;
	private boolean dragging;

	/** After a layout that changes which items show, the scroll listeners hear of it with no movement. */
	private final Runnable afterLayout = new Runnable() {
		@Override
		public void run() {
			if (lastVisiblePosition() != lastVisible) {
				scrolled(0, 0);
			}
		}
	};

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		private RecyclerView recyclerView;

		public abstract int getItemCount();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public int getItemViewType(int position) {
			return 0;
		}

		public void notifyDataSetChanged() {
			if (recyclerView != null) {
				recyclerView.fill();
			}
		}

		/**
		 * Each finer notice rebuilds every view here; the support library updates only the items
		 * named, with animation.
		 */
		public void notifyItemChanged(int position) {
			notifyDataSetChanged();
		}

		public void notifyItemInserted(int position) {
			notifyDataSetChanged();
		}

		public void notifyItemRemoved(int position) {
			notifyDataSetChanged();
		}

		public void notifyItemRangeInserted(int positionStart, int itemCount) {
			notifyDataSetChanged();
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;
		private int position = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public int getAdapterPosition() {
			return position;
		}
	}

	public abstract static class LayoutManager {
		RecyclerView recyclerView;

		/** How many items the adapter holds. */
		public int getItemCount() {
			return recyclerView == null ? 0 : recyclerView.itemCount();
		}

		/** Whether the list follows a drag; a manager that holds its list still answers false. */
		public boolean canScrollVertically() {
			// Defaults to true here; the support library's LayoutManager answers false unless a
			// subclass overrides it.
			return true;
		}
	}

	public abstract static class ItemDecoration {

		/** Draws under the items, in the list's coordinates. */
		public void onDraw(Canvas canvas, RecyclerView parent) {
		}

		/** The room to leave around an item's view. */
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
		}
	}

	/**
	 * Only onScrolled is called here; the support library also has and calls onScrollStateChanged.
	 */
	public abstract static class OnScrollListener {

		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		}
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.recyclerView = null;
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.recyclerView = this;
		}
		fill();
	}

	public void setLayoutManager(LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		// A null manager throws NullPointerException here, while the support library accepts null.
		layoutManager.recyclerView = this;
		requestLayout();
	}

	public LayoutManager getLayoutManager() {
		return layoutManager;
	}

	/** Every item is laid out anyway, so there is nothing to fix. */
	public void setHasFixedSize(boolean hasFixedSize) {
	}

	public void addOnScrollListener(OnScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void addItemDecoration(ItemDecoration decoration) {
		decorations.add(decoration);
		requestLayout();
		invalidate();
	}

	/** Builds a view for every item afresh, through the adapter's create and bind. */
	@SuppressWarnings("unchecked")
	void fill() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int position = 0, count = adapter.getItemCount(); position < count; position++) {
			ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
			holder.position = position;
			adapter.onBindViewHolder(holder, position);
			addView(holder.itemView);
		}
	}

	int itemCount() {
		return adapter == null ? 0 : adapter.getItemCount();
	}

	/** The last item any part of which shows, or -1. */
	int lastVisiblePosition() {
		int top = getScrollY() + getPaddingTop();
		int bottom = getScrollY() + getHeight() - getPaddingBottom();
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE && child.getTop() < bottom && child.getBottom() > top) {
				return i;
			}
		}
		return -1;
	}

	void scrollToPositionOnLayout(int position) {
		pendingPosition = position;
		requestLayout();
	}

	private void scrolled(int dx, int dy) {
		lastVisible = lastVisiblePosition();
		for (OnScrollListener listener : scrollListeners.toArray(new OnScrollListener[0])) {
			listener.onScrolled(this, dx, dy);
		}
	}

	private MarginLayoutParams decorate(View child) {
		offsets.setEmpty();
		Rect itemOffsets = new Rect();
		for (ItemDecoration decoration : decorations) {
			itemOffsets.setEmpty();
			decoration.getItemOffsets(itemOffsets, child, this);
			offsets.left += itemOffsets.left;
			offsets.top += itemOffsets.top;
			offsets.right += itemOffsets.right;
			offsets.bottom += itemOffsets.bottom;
		}
		return (MarginLayoutParams) child.getLayoutParams();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int innerHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int height = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams params = decorate(child);
			int horizontal = getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin + offsets.left + offsets.right;
			int vertical = params.topMargin + params.bottomMargin + offsets.top + offsets.bottom;
			int childHeightSpec;
			if (params.height >= 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
			} else if (params.height == LayoutParams.MATCH_PARENT && heightMode != MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight - vertical), MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			child.measure(getChildMeasureSpec(widthMeasureSpec, horizontal, params.width), childHeightSpec);
			height += child.getMeasuredHeight() + vertical;
			width = Math.max(width, child.getMeasuredWidth() + horizontal);
		}
		contentHeight = height + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(contentHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams params = decorate(child);
			y += params.topMargin + offsets.top;
			int x = getPaddingLeft() + params.leftMargin + offsets.left;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			y += child.getMeasuredHeight() + params.bottomMargin + offsets.bottom;
		}
		View target = pendingPosition >= 0 ? getChildAt(pendingPosition) : null;
		pendingPosition = -1;
		scrollTo(0, target == null ? getScrollY() : target.getTop() - getPaddingTop());
		removeCallbacks(afterLayout);
		post(afterLayout);
	}

	/** Scrolls no further than the items reach. */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, Math.max(0, Math.min(y, contentHeight - getHeight())));
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		scrolled(left - oldLeft, top - oldTop);
	}

	@Override
	protected int computeVerticalScrollRange() {
		return contentHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (ItemDecoration decoration : decorations) {
			decoration.onDraw(canvas, this);
		}
	}

	private boolean followsDrag() {
		// With no manager the list still lays out and follows drags here; the support library
		// skips layout and scrolling until a layout manager is set.
		return layoutManager == null || layoutManager.canScrollVertically();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
			dragging = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
				&& Math.abs(event.getY() - lastY) > touchSlop && followsDrag()) {
			dragging = true;
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (followsDrag()) {
					scrollBy(0, (int) (lastY - event.getY()));
				}
				lastY = event.getY();
				return true;
			// Release neither flings nor settles here, where the support library keeps scrolling
			// with the finger's velocity.
			default:
				dragging = false;
				return true;
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams params) {
		return params instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) params) : new MarginLayoutParams(params);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams params) {
		return params instanceof MarginLayoutParams;
	}
}
