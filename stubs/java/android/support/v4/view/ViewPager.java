// Stand-in for the support library's ViewPager: shows its adapter's current page, pages by setCurrentItem and by swipe, and tells its page listeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {
	private PagerAdapter adapter;
	private final List<Page> pages = new ArrayList<Page>();
	private int currentItem;
	private int offscreenPageLimit = 1;
	private OnPageChangeListener listener;
	private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
	private final int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface OnPageChangeListener {
		void onPageSelected(int position);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		/** 0 idle, 1 dragged */
		void onPageScrollStateChanged(int state);
	}

	public static class SimpleOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	private static class Page {
		final Object object;
		int position;

		Page(Object object, int position) {
			this.object = object;
			this.position = position;
		}
	}

	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.pager = null;
			this.adapter.startUpdate(this);
			for (Page page : pages) {
				this.adapter.destroyItem(this, page.position, page.object);
			}
			this.adapter.finishUpdate(this);
			pages.clear();
		}
		this.adapter = adapter;
		currentItem = 0;
		scrollTo(0, 0);
		if (adapter != null) {
			adapter.pager = this;
			populate();
		}
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Pages further than this from the current one are dropped; below 1 counts as 1. */
	public void setOffscreenPageLimit(int limit) {
		offscreenPageLimit = Math.max(1, limit);
		populate();
	}

	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (item != currentItem || pages.isEmpty()) {
			moveTo(item);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		listeners.add(listener);
	}

	/** Makes the pages within the limit of the current one and drops the others, once in a window. */
	private void populate() {
		if (adapter == null || getWindowToken() == null) {
			return;
		}
		int count = adapter.getCount();
		adapter.startUpdate(this);
		for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
			Page page = it.next();
			if (page.position >= count || Math.abs(page.position - currentItem) > offscreenPageLimit) {
				adapter.destroyItem(this, page.position, page.object);
				it.remove();
			}
		}
		for (int position = Math.max(0, currentItem - offscreenPageLimit); position <= Math.min(count - 1, currentItem + offscreenPageLimit); position++) {
			if (pageAt(position) == null) {
				pages.add(new Page(adapter.instantiateItem(this, position), position));
			}
		}
		adapter.finishUpdate(this);
		requestLayout();
	}

	/** The first pages are made when the pager comes into its window, after its activity resumed. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		populate();
	}

	private Page pageAt(int position) {
		for (Page page : pages) {
			if (page.position == position) {
				return page;
			}
		}
		return null;
	}

	/** The adapter's pages changed: each page moves, stays or is dropped as getItemPosition says. */
	void dataSetChanged() {
		adapter.startUpdate(this);
		for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
			Page page = it.next();
			int position = adapter.getItemPosition(page.object);
			if (position == PagerAdapter.POSITION_NONE) {
				adapter.destroyItem(this, page.position, page.object);
				it.remove();
			} else if (position >= 0) {
				page.position = position;
			}
		}
		adapter.finishUpdate(this);
		int item = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
		if (item != currentItem) {
			moveTo(item);
		} else {
			populate();
		}
	}

	/**
	 * Jumps straight to the page with scrollTo and reports one onPageScrolled at offset 0; the
	 * support library's setCurrentItem scrolls smoothly once laid out, reporting a run of offsets.
	 */
	private void moveTo(int item) {
		boolean changed = item != currentItem;
		currentItem = item;
		populate();
		scrollTo(item * pageWidth(), 0);
		if (changed) {
			for (OnPageChangeListener each : listeners()) {
				each.onPageSelected(item);
			}
		}
		scrolled(item, 0, 0);
	}

	private List<OnPageChangeListener> listeners() {
		List<OnPageChangeListener> all = new ArrayList<OnPageChangeListener>(listeners);
		if (listener != null) {
			all.add(0, listener);
		}
		return all;
	}

	private void scrolled(int position, float offset, int offsetPixels) {
		for (OnPageChangeListener each : listeners()) {
			each.onPageScrolled(position, offset, offsetPixels);
		}
	}

	/**
	 * Only 1 (dragging) and 0 (idle) are ever sent here; the support library's ViewPager also
	 * sends 2 while a page settles by animation.
	 */
	private void stateChanged(int state) {
		for (OnPageChangeListener each : listeners()) {
			each.onPageScrollStateChanged(state);
		}
	}

	private int pageWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	/** Each page sits one page width further along; the pager is scrolled to the current one. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = pageWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = getPaddingLeft();
			for (Page page : pages) {
				if (adapter.isViewFromObject(child, page.object)) {
					x += page.position * width;
				}
			}
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
		}
		if (!dragging) {
			scrollTo(currentItem * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			dragging = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
			float dx = Math.abs(event.getX() - downX);
			if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
				startDrag(event.getX());
			}
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
					startDrag(event.getX());
				}
				if (dragging) {
					drag(event.getX());
				}
				return true;
			default:
				if (dragging) {
					dragging = false;
					settle(downX - event.getX());
				}
				return true;
		}
	}

	private void startDrag(float x) {
		dragging = true;
		lastX = x;
		getParent().requestDisallowInterceptTouchEvent(true);
		stateChanged(1);
	}

	private void drag(float x) {
		int width = pageWidth();
		int scroll = Math.max(0, Math.min((int) (getScrollX() + lastX - x), (adapter.getCount() - 1) * width));
		lastX = x;
		scrollTo(scroll, 0);
		if (width > 0) {
			scrolled(scroll / width, (scroll % width) / (float) width, scroll % width);
		}
	}

	/** A page is turned once it was dragged a quarter of the way. */
	private void settle(float distance) {
		int width = pageWidth();
		float position = width > 0 ? getScrollX() / (float) width : currentItem;
		// Turns by position alone: forward, floor(position + 0.75) moves on once a quarter page is
		// passed, so a scroll of 1.3 pages from page 1 gives page 2; backward, 0.8 gives
		// floor(1.05) = 1 and stays. The support library's ViewPager also turns on a fast fling,
		// which is not measured here.
		int item = (int) Math.floor(position + (distance > 0 ? 0.75f : 0.25f));
		moveTo(Math.max(0, Math.min(item, adapter.getCount() - 1)));
		stateChanged(0);
	}
}
