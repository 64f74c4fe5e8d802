package com.ixvevel.colombia.android.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvevel.colombia.android.R;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;

/**
 *Contains all product details with image,price ,offer and colombia's
 * logo. Publisher can register a product container to this class
 */

public final class ColombiaNativeProductAdView extends FrameLayout
{   
	
	/**Handler view to the product description label*/
	private View	bodyView;
	
	/**Handler to the ad attribution textview*/
	private View	attributionTextView;
	
	/**Handler to the advertiser view*/
	private View	advertiserView;
	
	/**Handler to the headline  view*/
	private View	headlineView;
	
	/**Handler to the call te action view of any product*/
	private View	callToActionView;
	
	/**Handler to the product offer text view*/
	private View	offerTextView;
	
	/**Handler to the product offer price text view*/
	private View	offerPriceView;
	
	/**Handler to the product icon view*/
	private View	iconView;
	
	/**Handler to the product image(a big image) view*/
	private View	imageView;
	
	/**Handler to the product price view*/
	private View	priceView;
	
	/**Handler to the colombia view*/
	private ImageView	colombiaView;
	
	/**Passed out product*/
	Item nativeAd;

	/**Standard constructor*/
	public ColombiaNativeProductAdView(Context context) {
		super(context);
	}

	/**Standard constructor*/
	public ColombiaNativeProductAdView(Context context,AttributeSet attributes) {
		super(context,attributes);
	}

	/**Standard constructor*/
	public ColombiaNativeProductAdView(Context context,AttributeSet attributes,int defaultStyle) {
		super(context,attributes,defaultStyle);
	}

	/**
	 * This four-argument FrameLayout constructor exists only from API level 21, so it must not be
	 * called on older devices.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ColombiaNativeProductAdView(Context context,AttributeSet attributes,int defaultStyle,int defaultStyleResource) {
		super(context,attributes,defaultStyle,defaultStyleResource);
	}
	
	/**
	 * Confirms that the publisher has done with it's job with ColombiaNativeProductAdView class
	 * i.e. setting each view on this class.
	 */
	public final synchronized void commit() 
	{   
		// The logo view is optional; when it is registered, commit() always overwrites its
		// background with the bundled drawable and forces it visible.
		if(getColombiaView()!=null){
			getColombiaView().setBackgroundResource(R.drawable.colombia);
			getColombiaView().setVisibility(View.VISIBLE);
		}
		
		// commit() requires setItem() with a non-null item beforehand; nativeAd starts null and
		// setItem ignores null, so this line would throw a NullPointerException.
		if(StringUtils.isEmpty(nativeAd.getCtaText())&&getCallToActionView()!=null)
		{
			// The call-to-action view is hidden when the item has no call-to-action text, and
			// shown again for an item with text when this view is reused.
			getCallToActionView().setVisibility(View.GONE);
		}
		else if(getCallToActionView()!=null)
			getCallToActionView().setVisibility(View.VISIBLE);
        // One listener instance serves both the whole container and the call-to-action view, so a
        // click on either is handled the same way.
        ProductAdClickListener clickListener = new ProductAdClickListener(this);
		setOnClickListener(clickListener);
		// The call-to-action view is optional; commit() still works when it was never registered.
		if(getCallToActionView() != null) {
			getCallToActionView().setOnClickListener(clickListener);
		}

        // Unchecked cast: commit() requires the registered Item to be a NativeItem, otherwise a
        // ClassCastException is thrown after the listeners are already attached.
        NativeItem item = (NativeItem)nativeAd;
        // Tracking is registered last, after the logo, call-to-action and click handling are set
        // up. Calling commit() again registers the view with the tracker again.
        AdViewTracker.getInstance().trackView(item.getItemResponse(), this);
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

	public final View getOfferPriceView() {
		return offerPriceView;
	}

	public final View getOfferTextView() {
		return offerTextView;
	}

	public final View getPriceView() {
		return priceView;
	}

	/**Registers the view container that holds the product advertiser label
	 * @param advertiserView the view container to be registered
	 */
	public final void setAdvertiserView(final View advertiserView) {
		this.advertiserView = advertiserView;
	}

	/**Registers the view container that holds the ad attribution textview
	 * @param attributionTextView the view container to be registered
	 */
	public final void setAttributionTextView(final View attributionTextView) {
		this.attributionTextView = attributionTextView;
	}

	/**Registers the view container that holds the product description
	 * @param bodyView the view container to be registered
	 */
	public final void setBodyView(final View bodyView) {
		this.bodyView = bodyView;
	}

	/**Registers the view container that holds the call-to-action of the product
	 * @param callToActionView the view container to be registered
	 */
	public final void setCallToActionView(final View callToActionView) {
	
		this.callToActionView = callToActionView;
		
	}

	/**Registers the view container that holds colombia logo
	 * @param colombiaView the view container to be registered
	 */
	public final void setColombiaView(final ImageView colombiaView) {
		
		this.colombiaView = colombiaView;
	}

	/**Registers the view container that holds the product headline 
	 * @param headlineView the view container to be registered
	 */
	public final void setHeadlineView(final View headlineView) {
		
		this.headlineView = headlineView;
			
	}

	/**Registers the view container that has the product icon 
	 * @param iconView the view container to be registered
	 */
	public final void setIconView(final View iconView) {
		
		this.iconView = iconView;
		
	}

	/**Registers the view container that has the product image
	 * @param imageView the view container to be registered
	 */
	public final void setImageView(final View imageView) {
		
		this.imageView = imageView;
		
	}

	/**Registers the Passed out Item class to the view
	 * @param nativeItem passed out Item class
	 */
	public final void setItem(final Item nativeItem) {
		
		// A null argument leaves any earlier item in place, so the view keeps the old item rather
		// than clearing it.
		if(nativeItem!=null)
			this.nativeAd = nativeItem;
		
	}

	/**Registers the view container that has the product offer price
	 * @param offerPriceView the view container to be registered
	 */
	public final void setOfferPriceView(final View offerPriceView) {
		
		this.offerPriceView = offerPriceView;
		
	}

	/**Registers the view container that has the product offer text
	 * @param offerTextView the view container to be registered
	 */
	public final void setOfferTextView(final View offerTextView) {
		
		this.offerTextView = offerTextView;
		
	}

	/**Registers the view container that has the product price
	 * @param priceView the view container to be registered
	 */
	public final void setPriceView(final View priceView) {
	
		this.priceView = priceView;
		
	}

	
}
