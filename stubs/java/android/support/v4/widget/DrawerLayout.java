// Stand-in for the support library's DrawerLayout: the screen's content, with drawers (children with layout_gravity start or end) that open over it and close.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The calls a drawer's listener gets from this stand-in. */
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && drawer.getVisibility() == VISIBLE;
	}

	public void openDrawer(int gravity) {
		// A gravity with no drawer does nothing here, unlike the support library, which throws
		// IllegalArgumentException, and the drawer shows at once instead of sliding in.
		View drawer = findDrawer(gravity);
		if (drawer != null && drawer.getVisibility() != VISIBLE) {
			drawer.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onDrawerOpened(drawer);
			}
		}
	}

	public void closeDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null && drawer.getVisibility() == VISIBLE) {
			drawer.setVisibility(GONE);
			if (listener != null) {
				listener.onDrawerClosed(drawer);
			}
		}
	}

	/** Drawers start closed. */
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (side(child) != 0) {
			child.setVisibility(GONE);
		}
	}

	/** A touch on the content beside an open drawer closes the drawer. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (side(child) != 0 && child.getVisibility() == VISIBLE
						&& (event.getX() < child.getLeft() || event.getX() >= child.getRight())) {
					closeDrawer(side(child));
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	private int side(View child) {
		int side = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
	}

	private View findDrawer(int gravity) {
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			if (side(getChildAt(i)) == side) {
				return getChildAt(i);
			}
		}
		return null;
	}
}
