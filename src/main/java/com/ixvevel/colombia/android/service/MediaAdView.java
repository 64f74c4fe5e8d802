package com.ixvevel.colombia.android.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixvevel.colombia.android.commons.USER_ACTION;
import com.ixvevel.colombia.android.internal.views.CloseableLayout;

/**
 * The full-screen media ad: the item's picture over the whole window of an Activity. A tap opens
 * the ad and closes it a second later; the close button closes it at once. Call commit after
 * setItem to show it.
 */
public final class MediaAdView extends CloseableLayout {

	/** Told when the ad is tapped and when it closes. */
	public interface MediaItemListener {
		void onMediaItemClicked(Item item);

		void onMediaItemClosed(Item item, USER_ACTION action);
	}

	float downX, downY;
	VASTHelper vastHelper;
	Item item;
	final Context context;
	final MediaItemListener adListener;
	private boolean commitFlag;

	/**
	 * @param context the Activity whose window shows the ad
	 */
	public MediaAdView(Context context, MediaItemListener adListener) {
		super(context);
		this.context = context;
		this.adListener = adListener;
	}

	public final void setItem(Item item) {
		if (item != null) {
			this.item = item;
			vastHelper = item instanceof NativeItem ? ((NativeItem) item).getVastHelper() : null;
		}
	}

	/**
	 * Guarded by commitFlag so it takes effect only once. item must already be set.
	 */
	public final synchronized void commit() {
		if (!commitFlag) {
			commitFlag = true;
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageBitmap(item.getImage());
			addView(image, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			setOnTouchListener(new AdTouchListener(this));
			setOnCloseListener(new CloseListener(this));
			((Activity) context).getWindowManager().addView(this, new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.OPAQUE));
		}
	}

	/**
	 * Takes the ad off the window, if it is still there.
	 */
	final void close() {
		cleanUp();
		if (getParent() != null)
			((Activity) context).getWindowManager().removeView(this);
	}

	/**
	 * Stops taking taps and closes.
	 */
	final void cleanUp() {
		setOnTouchListener(null);
		setOnCloseListener(null);
	}
}
