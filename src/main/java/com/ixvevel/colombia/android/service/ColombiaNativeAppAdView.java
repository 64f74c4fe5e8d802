/*
 * Shows one app-install ad item, either through a third-party app-install ad view or with its own
 * click handling and tracking. The caller first registers the child views (headline, body, icon,
 * rating and so on) through the setters. setItem stores the item and, when it carries a
 * third-party NativeAppInstallAd, builds a NativeAppInstallAdView wrapper. commit runs at most
 * once and takes one of two paths. If a wrapper exists, it hands the registered views to the
 * wrapper and moves every child into it. If the item has no third-party ad, it shows the Colombia
 * badge, hides views for missing data, installs click listeners and registers the view with
 * AdViewTracker.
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

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.ixvevel.colombia.android.R;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;

public final class ColombiaNativeAppAdView extends FrameLayout {
	private View attributionTextView;
	private View bodyView;
	private View callToActionView;
	private ImageView colombiaView;
	/**
	 * Set by the first commit call; later calls return at once, so layout, listeners and tracking
	 * happen only once per view.
	 */
	private boolean commitFlag;
	private View headlineView;
	private View iconView;
	private View imageView;
	/**
	 * Created only for a third-party NativeAppInstallAd. If the item carries a third-party ad of
	 * another type, this stays null and commit does nothing beyond setting the flag.
	 */
	private ViewGroup mediatorView;
	Item nativeAd;
	private View priceView;
	private View rating;
	private View reviews;
	private View storeView;

	/**
	 * Constructor arguments kept so fillThirdPartyView can build the wrapper the same way; a zero
	 * style value means none was given.
	 */
	private Context context;
	private AttributeSet attrs;
	private int defStyleAttr;
	private int defStyleRes;

	public ColombiaNativeAppAdView(Context context) {
		super(context);
		this.context = context;
	}

	public ColombiaNativeAppAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
	}

	public ColombiaNativeAppAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.attrs = attrs;
		this.defStyleAttr = defStyleAttr;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ColombiaNativeAppAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		this.attrs = attrs;
		this.defStyleAttr = defStyleAttr;
		this.defStyleRes = defStyleRes;
	}

	private void fillThirdPartyView() {
		if (nativeAd.thirdPartyAd() != null && nativeAd.thirdPartyAd() instanceof NativeAppInstallAd) {
			if (mediatorView == null) {
				// The wrapper is built the way this view was: a style resource, given only by the
				// four-argument constructor, takes the four-argument branch.
				if (context != null && attrs == null && defStyleRes == 0) {
					mediatorView = new NativeAppInstallAdView(context);
				} else if (context != null && defStyleAttr == 0 && defStyleRes == 0) {
					// Example: inflating from XML uses the two-argument constructor, leaving both
					// style values at 0, so attrs are passed through here.
					mediatorView = new NativeAppInstallAdView(context, attrs);
				} else if (context != null && defStyleAttr > 0 && defStyleRes == 0) {
					mediatorView = new NativeAppInstallAdView(context, attrs, defStyleAttr);
				} else if (context != null && defStyleRes > 0) {
					mediatorView = new NativeAppInstallAdView(context, attrs, defStyleAttr, defStyleRes);
				} else {
					mediatorView = new NativeAppInstallAdView(context);
				}
			}
			// Cleared after use, so the view stops holding the constructor context and attributes;
			// a later setItem reuses the wrapper already built.
			context = null;
			attrs = null;
			((NativeAppInstallAdView) mediatorView).setNativeAd((NativeAd) nativeAd.thirdPartyAd());
		}
	}

	/**
	 * Reads nativeAd without a null check, so setItem must have been called with a non-null item,
	 * and the views set, before this.
	 */
	public final synchronized void commit() {
		if (!commitFlag) {
			commitFlag = true;
			if (nativeAd.thirdPartyAd() != null && mediatorView != null) {
				((NativeAppInstallAdView) mediatorView).setHeadlineView(getHeadlineView());
				((NativeAppInstallAdView) mediatorView).setImageView(getImageView());
				((NativeAppInstallAdView) mediatorView).setBodyView(getBodyView());
				((NativeAppInstallAdView) mediatorView).setCallToActionView(getCallToActionView());
				((NativeAppInstallAdView) mediatorView).setIconView(getIconView());
				((NativeAppInstallAdView) mediatorView).setStoreView(getStoreView());
				((NativeAppInstallAdView) mediatorView).setPriceView(getPriceView());
				((NativeAppInstallAdView) mediatorView).setStarRatingView(getRating());
				// Move every child into the mediator view
				while (getChildCount() > 0) {
					// Index 0 is always read because each removal shifts the rest down. The child
					// must leave this parent before addView, since a view can have only one
					// parent.
					View child = getChildAt(0);
					removeViewAt(0);
					child.setVisibility(View.VISIBLE);
					mediatorView.addView(child);
					mediatorView.setVisibility(View.VISIBLE);
				}
				removeAllViews();
				// The wrapper becomes the only child, with the moved views inside it.
				addView(mediatorView);
				bringChildToFront(mediatorView);
				setVisibility(View.VISIBLE);
				if (getColombiaView() != null) {
					getColombiaView().setVisibility(View.GONE);
				}
				// A missing star rating or review count hides the matching view instead of leaving
				// it empty.
				if (nativeAd.getStarRating() == null && ((NativeAppInstallAdView) mediatorView).getStarRatingView() != null) {
					((NativeAppInstallAdView) mediatorView).getStarRatingView().setVisibility(View.GONE);
				}
				if (nativeAd.getReviewsCount() == null && getReviews() != null) {
					getReviews().setVisibility(View.GONE);
				}
			} else if (nativeAd.thirdPartyAd() == null) {
				if (getColombiaView() != null) {
					getColombiaView().setBackgroundResource(R.drawable.colombia);
					getColombiaView().setVisibility(View.VISIBLE);
				}
				if (nativeAd.getReviewsCount() == null && getReviews() != null) {
					getReviews().setVisibility(View.GONE);
				}
				if (nativeAd.getStarRating() == null && getRating() != null) {
					getRating().setVisibility(View.GONE);
				}
				if (StringUtils.isEmpty(nativeAd.getCtaText()) && getCallToActionView() != null) {
					getCallToActionView().setVisibility(View.GONE);
				}
				// One listener covers taps on the whole view and on the call-to-action view.
				final AppAdClickListener appAdClickListener = new AppAdClickListener(this);
				setOnClickListener(appAdClickListener);
				if (getCallToActionView() != null) {
					getCallToActionView().setOnClickListener(appAdClickListener);
				}
				// First-party items are cast to NativeItem to reach the response that is tracked.
				AdViewTracker.getInstance().trackView(((NativeItem) nativeAd).getItemResponse(), this);
			}
		}
	}

	/**
	 * The advertiser and deprecated store accessors share the storeView field.
	 */
	public final View getAdvertiserView() {
		return storeView;
	}

	public final View getAttributionTextView() {
		return attributionTextView;
	}

	public final View getBodyView() {
		return bodyView;
	}

	public final View getCallToActionView() {
		return callToActionView;
	}

	public final ImageView getColombiaView() {
		return colombiaView;
	}

	public final View getHeadlineView() {
		return headlineView;
	}

	public final View getIconView() {
		return iconView;
	}

	public final View getImageView() {
		return imageView;
	}

	public final View getPriceView() {
		return priceView;
	}

	public final View getRating() {
		return rating;
	}

	public final View getReviews() {
		return reviews;
	}

	@Deprecated
	public final View getStoreView() {
		return getAdvertiserView();
	}

	public final void setAdvertiserView(View view) {
		storeView = view;
	}

	public final void setAttributionTextView(View view) {
		attributionTextView = view;
	}

	public final void setBodyView(View view) {
		bodyView = view;
	}

	public final void setCallToActionView(View view) {
		callToActionView = view;
	}

	public final void setColombiaView(ImageView view) {
		colombiaView = view;
	}

	public final void setHeadlineView(View view) {
		headlineView = view;
	}

	public final void setIconView(View view) {
		iconView = view;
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

	public final void setPriceView(View view) {
		priceView = view;
	}

	public final void setRating(View view) {
		rating = view;
	}

	public final void setReviews(View view) {
		reviews = view;
	}

	@Deprecated
	public final void setStoreView(View view) {
		setAdvertiserView(view);
	}
}
