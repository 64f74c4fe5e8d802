/*
 * Pairs a Google native ad with the item type it was asked for, and answers the Item calls from
 * those two alone. thirdPartyAd and getItemType return them, isInHouse and returnItemUrl return
 * false, show and destroy do nothing, and each content getter returns null.
 */
package com.ixvevel.colombia.android.adapters;

import android.graphics.Bitmap;

import com.google.android.gms.ads.formats.NativeAd;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.Item;

import java.util.List;

/**
 * A native ad from Google as an Item: the ad views show it through the Google ad it wraps, so
 * the item's own fields stay empty.
 */
final class GoogleNativeAd implements Item {
	/**
	 * Marked transient, so if the item is ever written by Java serialization the Google ad is left
	 * out and reads back as null.
	 */
	private final transient NativeAd nativeAd;
	private final ColombiaAdManager.ITEM_TYPE itemType;

	GoogleNativeAd(NativeAd nativeAd, ColombiaAdManager.ITEM_TYPE itemType) {
		this.nativeAd = nativeAd;
		this.itemType = itemType;
	}

	/**
	 * The only way to the ad's content: callers must cast this Object to NativeAd to show the ad.
	 */
	@Override
	public Object thirdPartyAd() {
		return nativeAd;
	}

	@Override
	public ColombiaAdManager.ITEM_TYPE getItemType() {
		return itemType;
	}

	/**
	 * Always false, marking the item as coming from another network rather than from the Colombia
	 * server.
	 */
	@Override
	public Boolean isInHouse() {
		return false;
	}

	/**
	 * Does nothing; the wrapped Google ad is neither shown nor destroyed through this item.
	 */
	@Override
	public void show() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public boolean returnItemUrl() {
		return false;
	}

	/**
	 * From here to the end every getter returns null, so a caller that unboxes one, such as
	 * getDuration into an int, gets a NullPointerException.
	 */
	@Override
	public String getUID() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getBodyText() {
		return null;
	}

	@Override
	public String getPrice() {
		return null;
	}

	@Override
	public Bitmap getImage() {
		return null;
	}

	@Override
	public List<ImageHolder> getExtraImages() {
		return null;
	}

	@Override
	public String getDisplayUrl() {
		return null;
	}

	@Override
	public Bitmap getIcon() {
		return null;
	}

	@Override
	public String getAdUrl() {
		return null;
	}

	@Override
	public String getAdAttributionText() {
		return null;
	}

	@Override
	public String getCtaText() {
		return null;
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public String getIconUrl() {
		return null;
	}

	@Override
	public Integer getDuration() {
		return null;
	}

	@Override
	public Double getStarRating() {
		return null;
	}

	@Override
	public Long getReviewsCount() {
		return null;
	}

	@Override
	public Long getViewsCount() {
		return null;
	}

	@Override
	public String getOfferText() {
		return null;
	}

	@Override
	public Long getDownloadsCount() {
		return null;
	}

	@Override
	public String getOfferPrice() {
		return null;
	}

	@Override
	public String getAdAttributionUrl() {
		return null;
	}

	@Override
	public String getAdDeepLink() {
		return null;
	}

	@Override
	public String getBrandText() {
		return null;
	}

	@Override
	public String getPubDate() {
		return null;
	}

	@Override
	public Integer getPlatform() {
		return null;
	}
}
