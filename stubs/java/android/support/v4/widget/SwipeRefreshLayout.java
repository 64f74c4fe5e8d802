// Stand-in for the support library's SwipeRefreshLayout: pulling its content down from the top shows a spinner and calls the refresh listener.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
	private final ProgressBar spinner;
	private final int touchSlop;
	private final float refreshDistance;
	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = 64 * getResources().getDisplayMetrics().density;
		spinner = new ProgressBar(context);
		spinner.setVisibility(GONE);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** The spinner goes over the content. */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		spinner.setVisibility(refreshing ? VISIBLE : GONE);
	}

	/** The spinner takes the first colour. */
	public void setColorSchemeResources(int... colorResIds) {
		// Colours after the first are ignored, where the support library cycles the spinner
		// through all of them.
		spinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
	}

	private boolean contentAtTop() {
		View content = getChildAt(0);
		return content == spinner || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isEnabled() || refreshing || !contentAtTop()) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			return false;
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && event.getY() - downY > refreshDistance) {
			setRefreshing(true);
			if (listener != null) {
				listener.onRefresh();
			}
		}
		return true;
	}
}
