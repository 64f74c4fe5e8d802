// Stand-in for the design library's CollapsingToolbarLayout: holds its header and toolbar; nothing scrolls it here, so it stays open, with no title of its own and no scrim showing.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {

	public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleEnabled(boolean enabled) {
	}

	public void setContentScrimColor(int color) {
	}

	public void setStatusBarScrimColor(int color) {
	}
}
