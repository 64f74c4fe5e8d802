/*
 * Shows one content ad item, either through a third-party NativeContentAdView wrapper or with its
 * own click handling and tracking. It is set up like the app-install variant: setters register the
 * child views, setItem stores the item and builds the wrapper for a third-party NativeContentAd,
 * and commit does the layout once. On the third-party path, commit gives the wrapper the
 * advertiser, logo, body, image, headline and call-to-action views and moves every child into it.
 * Otherwise it shows the Colombia badge, hides an empty call-to-action view, registers the view
 * with AdViewTracker and sets one click listener.
 */
package com.ixvevel.colombia.android.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ixvevel.colombia.android.R;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;

public final class ColombiaNativeContentAdView extends FrameLayout {
	private View advertiserView;
	private View attributionTextView;
	private View bodyView;
	private View ctaView;
	private ImageView colombiaView;
	/**
	 * Set by the first commit call; later calls do nothing.
	 */
	private boolean commitFlag;
	private View headlineView;
	private View imageView;
	private View logoView;
	/**
	 * Stays null unless the item's third-party ad is a NativeContentAd, in which case commit takes
	 * the wrapper path.
	 */
	private ViewGroup mediatorView;
	Item nativeAd;

	/**
	 * Kept so the wrapper is built with the same constructor arguments; a zero style value means
	 * none was given.
	 */
	private Context context;
	private AttributeSet attrs;
	private int defStyleAttr;
	private int defStyleRes;

	public ColombiaNativeContentAdView(Context context) {
		super(context);
		this.context = context;
	}

	public ColombiaNativeContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
	}

	public ColombiaNativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.attrs = attrs;
		this.defStyleAttr = defStyleAttr;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ColombiaNativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		this.attrs = attrs;
		this.defStyleAttr = defStyleAttr;
		this.defStyleRes = defStyleRes;
	}

	private void fillThirdPartyView() {
		if (nativeAd.thirdPartyAd() != null && nativeAd.thirdPartyAd() instanceof NativeContentAd) {
			if (mediatorView == null) {
				// The wrapper is built the way this view was: a style resource, given only by the
				// four-argument constructor, takes the four-argument branch.
				if (context != null && attrs == null && defStyleRes == 0) {
					mediatorView = new NativeContentAdView(context);
				} else if (context != null && defStyleAttr == 0 && defStyleRes == 0) {
					mediatorView = new NativeContentAdView(context, attrs);
				} else if (context != null && defStyleAttr > 0 && defStyleRes == 0) {
					mediatorView = new NativeContentAdView(context, attrs, defStyleAttr);
				} else if (context != null && defStyleRes > 0) {
					mediatorView = new NativeContentAdView(context, attrs, defStyleAttr, defStyleRes);
				} else {
					mediatorView = new NativeContentAdView(context);
				}
			}
			// Cleared once the wrapper exists; a later setItem reuses that wrapper.
			context = null;
			attrs = null;
			((NativeContentAdView) mediatorView).setNativeAd((NativeContentAd) nativeAd.thirdPartyAd());
		}
	}

	/**
	 * Requires a non-null item from setItem and all view setters called first, since it reads them
	 * without checks.
	 */
	public final synchronized void commit() {
		if (!commitFlag) {
			commitFlag = true;
			if (nativeAd.thirdPartyAd() != null && mediatorView != null) {
				((NativeContentAdView) mediatorView).setAdvertiserView(getAdvertiserView());
				((NativeContentAdView) mediatorView).setLogoView(getLogoView());
				((NativeContentAdView) mediatorView).setBodyView(getBodyView());
				((NativeContentAdView) mediatorView).setImageView(getImageView());
				((NativeContentAdView) mediatorView).setHeadlineView(getHeadlineView());
				((NativeContentAdView) mediatorView).setCallToActionView(getCallToActionView());
				// Move every child into the mediator view
				while (getChildCount() > 0) {
					// Unlike the app-install variant, moved children keep their own visibility.
					View child = getChildAt(0);
					removeViewAt(0);
					mediatorView.addView(child);
					mediatorView.setVisibility(View.VISIBLE);
				}
				removeAllViews();
				addView(mediatorView);
				bringChildToFront(mediatorView);
				setVisibility(View.VISIBLE);
				if (getColombiaView() != null) {
					getColombiaView().setVisibility(View.GONE);
				}
			} else if (nativeAd.thirdPartyAd() == null) {
				// The badge is shown only for items without a third-party ad; the wrapper path
				// hides it instead.
				if (getColombiaView() != null) {
					getColombiaView().setBackgroundResource(R.drawable.colombia);
					getColombiaView().setVisibility(View.VISIBLE);
				}
				if (StringUtils.isEmpty(nativeAd.getCtaText()) && getCallToActionView() != null) {
					getCallToActionView().setVisibility(View.GONE);
				}
				// Tracking is registered before the listeners here, the reverse of the app-install
				// variant.
				AdViewTracker.getInstance().trackView(((NativeItem) nativeAd).getItemResponse(), this);
				final ContentAdClickListener contentAdClickListener = new ContentAdClickListener(this);
				setOnClickListener(contentAdClickListener);
				if (getCallToActionView() != null) {
					getCallToActionView().setOnClickListener(contentAdClickListener);
				}
			}
		}
	}

	public final View getAdvertiserView() {
		return advertiserView;
	}

	public final View getAttributionTextView() {
		return attributionTextView;
	}

	public final View getBodyView() {
		return bodyView;
	}

	public final View getCallToActionView() {
		return ctaView;
	}

	/**
	 * Declared to return View although the field holds an ImageView.
	 */
	public final View getColombiaView() {
		return colombiaView;
	}

	public final View getHeadlineView() {
		return headlineView;
	}

	public final View getImageView() {
		return imageView;
	}

	public final View getLogoView() {
		return logoView;
	}

	public final void setAdvertiserView(View view) {
		advertiserView = view;
	}

	public final void setAttributionTextView(View view) {
		attributionTextView = view;
	}

	public final void setBodyView(View view) {
		bodyView = view;
	}

	public final void setCallToActionView(View view) {
		ctaView = view;
	}

	public final void setColombiaView(ImageView view) {
		colombiaView = view;
	}

	public final void setHeadlineView(View view) {
		headlineView = view;
	}

	public final void setImageView(View view) {
		imageView = view;
	}

	/**
	 * A null item is ignored and the previous item is kept.
	 */
	public final void setItem(Item item) {
		if (item != null) {
			this.nativeAd = item;
			fillThirdPartyView();
		}
	}

	public final void setLogoView(View view) {
		logoView = view;
	}
}
