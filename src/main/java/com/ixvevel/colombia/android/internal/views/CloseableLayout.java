/*
 * Builds a frame layout whose single child at construction is a white "Close" button at the top
 * right, with one image while pressed and another otherwise. The listener is looked up on each
 * tap, so it can be set or replaced at any time after construction.
 */
package com.ixvevel.colombia.android.internal.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixvevel.colombia.android.R;

/**
 * A layout with a close button in its top right corner; a tap on it tells the OnCloseListener.
 * Children added at index 0 stay below the button.
 */
public class CloseableLayout extends FrameLayout {

	public interface OnCloseListener {
		void onClose();
	}

	private OnCloseListener onCloseListener;
	private final Button closeButton;

	public CloseableLayout(Context context) {
		super(context);
		// The pressed state must be added first: StateListDrawable uses the first state set that
		// matches, and the empty set matches every state, so listed first it would hide the
		// pressed image.
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(R.drawable.close_pressed));
		background.addState(new int[0], context.getResources().getDrawable(R.drawable.close_normal));
		closeButton = new Button(context);
		closeButton.setBackgroundDrawable(background);
		closeButton.setText("Close");
		closeButton.setTextColor(Color.WHITE);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing.
				if (onCloseListener != null)
					onCloseListener.onClose();
			}
		});
		addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void setOnCloseListener(OnCloseListener listener) {
		onCloseListener = listener;
	}
}
