// Stand-in for the design library's Snackbar: a bar with a message and an action at the foot of the screen.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
	public static final int LENGTH_INDEFINITE = -2;
	public static final int LENGTH_SHORT = -1;
	public static final int LENGTH_LONG = 0;

	private final ViewGroup parent;
	private final LinearLayout bar;
	private final int duration;

	private Snackbar(ViewGroup parent, CharSequence text, int duration) {
		this.parent = parent;
		this.duration = duration;
		int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
		bar = new LinearLayout(parent.getContext());
		bar.setBackgroundColor(0xFF323232);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(padding, padding, padding, padding);
		TextView message = new TextView(parent.getContext());
		message.setTextColor(Color.WHITE);
		message.setText(text);
		bar.addView(message, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	/** Shown in the nearest CoordinatorLayout or the screen's content view above the given view. Duration LENGTH_INDEFINITE stays, LENGTH_SHORT is short, LENGTH_LONG long, else milliseconds. */
	public static Snackbar make(View view, int resId, int duration) {
		ViewGroup parent = null;
		for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at instanceof CoordinatorLayout || at.getId() == android.R.id.content) {
				parent = (ViewGroup) at;
				break;
			}
			if (at instanceof FrameLayout) {
				parent = (ViewGroup) at;
			}
		}
		return new Snackbar(parent, view.getResources().getText(resId), duration);
	}

	public Snackbar setAction(int resId, final View.OnClickListener listener) {
		TextView action = new TextView(bar.getContext());
		action.setText(resId);
		action.setTextColor(0xFF80CBC4);
		action.setPadding(bar.getPaddingLeft(), 0, 0, 0);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick(view);
				dismiss();
			}
		});
		bar.addView(action);
		return this;
	}

	/**
	 * The bar is added at once with no animation and no queue, and cannot be swiped away; the
	 * design library's Snackbar shows one at a time through its manager, replacing the one
	 * showing, while bars shown here stack in the parent.
	 */
	public void show() {
		parent.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		if (duration != LENGTH_INDEFINITE) {
			bar.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			}, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
		}
	}

	private void dismiss() {
		parent.removeView(bar);
	}
}
