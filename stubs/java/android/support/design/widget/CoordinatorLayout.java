// Stand-in for the design library's CoordinatorLayout: its children stacked as in a FrameLayout, placed by their layout_gravity.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

	public CoordinatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class LayoutParams extends FrameLayout.LayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
