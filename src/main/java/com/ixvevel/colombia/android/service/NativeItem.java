/*
 * Builds one ad item from one element of a slot's JSON "items" array and hands its values out
 * through the Item getters. Absent string keys read as null, absent numeric keys as null boxes,
 * and absent booleans as false. The impression and click URL lists read here are hit by
 * AdViewTracker. A click offers the item to its slot's listener before any page is opened. Through
 * its ItemResponse, the item reaches its request's manager and settings.
 */
package com.ixvevel.colombia.android.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixvevel.colombia.android.commons.CommonUtil;
import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;
import com.ixvevel.colombia.android.internal.tracking.UrlResolver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An item served by the ad server, read from its JSON object; the images are filled in once they
 * are downloaded.
 */
public final class NativeItem implements Item {
	/**
	 * The slot's response this item belongs to: views pass it to AdViewTracker, and onClick,
	 * isOnCall and getPlayMode reach the listener and request settings through it.
	 */
	private final ItemResponse itemResponse;
	private final String uid;
	private final ColombiaAdManager.ITEM_TYPE itemType;
	private final String title;
	private final String bodyText;
	private final String price;
	private final String imageUrl;
	private final String iconUrl;
	private final String displayUrl;
	private final String adUrl;
	private final String adAttributionText;
	private final String adAttributionUrl;
	private final String ctaText;
	private final boolean inHouse;
	private final Integer duration;
	private final Double starRating;
	private final Long reviewsCount;
	private final Long viewsCount;
	private final Long downloadsCount;
	private final String offerText;
	private final String offerPrice;
	private final String adDeepLink;
	private final String brandText;
	private final String pubDate;
	private final Integer platform;
	private final boolean returnItemUrl;
	/** The video or audio file downloaded before the item is handed over. */
	final String mediaUrl;
	/**
	 * AdViewTracker hits every impression URL once per response, guarded by the response's
	 * impressed flag, and every click URL on each tracked click.
	 */
	final List<String> impressionTrackers = new ArrayList<String>();
	final List<String> clickTrackers = new ArrayList<String>();
	/** The VAST part of a video item, null for other items. */
	private final VASTHelper vastHelper;
	private transient Bitmap image;
	private transient Bitmap icon;
	private String imageDataUrl;

	NativeItem(ItemResponse itemResponse, JSONObject json) {
		this.itemResponse = itemResponse;
		uid = json.optString("uid", null);
		// A missing "type" reads as CONTENT, but a string that names no ITEM_TYPE constant makes
		// valueOf throw IllegalArgumentException, which is not a JSONException, out of the
		// constructor and so out of parseJSONResponse.
		itemType = ColombiaAdManager.ITEM_TYPE.valueOf(json.optString("type", "CONTENT"));
		title = json.optString("title", null);
		bodyText = json.optString("body", null);
		price = json.optString("price", null);
		imageUrl = json.optString("image", null);
		iconUrl = json.optString("icon", null);
		displayUrl = json.optString("displayUrl", null);
		adUrl = json.optString("url", null);
		adAttributionText = json.optString("attribution", null);
		adAttributionUrl = json.optString("attributionUrl", null);
		ctaText = json.optString("cta", null);
		// A missing "inHouse" key reads as false, as does "returnItemUrl".
		inHouse = json.optBoolean("inHouse");
		// The has() check makes an absent key give null instead of optInt's 0. For example,
		// "duration": 30 gives 30, while a present but non-numeric value still gives 0.
		duration = json.has("duration") ? Integer.valueOf(json.optInt("duration")) : null;
		starRating = json.has("starRating") ? Double.valueOf(json.optDouble("starRating")) : null;
		reviewsCount = json.has("reviews") ? Long.valueOf(json.optLong("reviews")) : null;
		viewsCount = json.has("views") ? Long.valueOf(json.optLong("views")) : null;
		downloadsCount = json.has("downloads") ? Long.valueOf(json.optLong("downloads")) : null;
		offerText = json.optString("offerText", null);
		offerPrice = json.optString("offerPrice", null);
		adDeepLink = json.optString("deepLink", null);
		brandText = json.optString("brand", null);
		pubDate = json.optString("pubDate", null);
		platform = json.has("platform") ? Integer.valueOf(json.optInt("platform")) : null;
		returnItemUrl = json.optBoolean("returnItemUrl");
		mediaUrl = json.optString("media", null);
		readUrls(json.optJSONArray("impressionTrackers"), impressionTrackers);
		readUrls(json.optJSONArray("clickTrackers"), clickTrackers);
		// "vast" is given the same media URL the sponsored view plays; optJSONObject yields null
		// when the value is not an object.
		vastHelper = json.has("vast") ? new VASTHelper(mediaUrl, json.optJSONObject("vast")) : null;
	}

	/**
	 * A missing or non-array key leaves the list empty. Entries are added in array order.
	 */
	private static void readUrls(JSONArray urls, List<String> into) {
		for (int i = 0; urls != null && i < urls.length(); i++)
			into.add(urls.optString(i));
	}

	ItemResponse getItemResponse() {
		return itemResponse;
	}

	/**
	 * Asks the slot's listener first; when it leaves the click alone, the ad's page is opened.
	 * Returns whether the listener took the click.
	 */
	boolean onClick() {
		// A listener that returns true takes the click, and no page is opened.
		if (itemResponse.listener != null && itemResponse.listener.onItemClick(this))
			return true;
		// When adUrl is null or empty, nothing opens and the click counts as not taken.
		if (!StringUtils.isEmpty(adUrl)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlResolver.resolve(adUrl)));
				// Needed because the page is started from the application context rather than from
				// an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Config.getAppContext().startActivity(intent);
			} catch (Exception e) {
				Log.error("[Colombia]-aos:3.2.0", "Unable to open " + adUrl, e);
			}
		}
		return false;
	}

	boolean isOnCall() {
		// Reads the volatile flag that the manager's CallStateListener keeps up to date; with no
		// manager, it answers false.
		return itemResponse.params.adManager != null && itemResponse.params.adManager.isOnCall;
	}

	CommonUtil.AutoPlay getPlayMode() {
		// Follows the request's videoAutoPlay, which is set through Builder.setVideoAutoPlay and
		// is false by default.
		return itemResponse.params.videoAutoPlay ? CommonUtil.AutoPlay.ON : CommonUtil.AutoPlay.OFF;
	}

	VASTHelper getVastHelper() {
		return vastHelper;
	}

	void setImage(Bitmap image) {
		this.image = image;
	}

	void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	void setImageDataUrl(String imageDataUrl) {
		this.imageDataUrl = imageDataUrl;
	}

	@Override
	public String getUID() {
		return uid;
	}

	@Override
	public ColombiaAdManager.ITEM_TYPE getItemType() {
		return itemType;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getBodyText() {
		return bodyText;
	}

	@Override
	public String getPrice() {
		return price;
	}

	@Override
	public Bitmap getImage() {
		return image;
	}

	/** The server sends one image for each item. */
	@Override
	public List<ImageHolder> getExtraImages() {
		return null;
	}

	@Override
	public String getDisplayUrl() {
		return displayUrl;
	}

	@Override
	public Bitmap getIcon() {
		return icon;
	}

	@Override
	public Boolean isInHouse() {
		// Autoboxed from the primitive field, so it never returns null.
		return inHouse;
	}

	@Override
	public String getAdUrl() {
		return adUrl;
	}

	@Override
	public String getAdAttributionText() {
		return adAttributionText;
	}

	@Override
	public String getCtaText() {
		return ctaText;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public String getIconUrl() {
		return iconUrl;
	}

	@Override
	public Object thirdPartyAd() {
		return null;
	}

	/** A native item is shown by the ad view it is bound to. */
	@Override
	public void show() {
	}

	@Override
	public void destroy() {
		// Only the downloaded data is dropped, so getImage and getIcon return null afterwards. The
		// text fields and tracker lists stay as they were.
		image = null;
		icon = null;
		imageDataUrl = null;
	}

	@Override
	public Integer getDuration() {
		return duration;
	}

	@Override
	public Double getStarRating() {
		return starRating;
	}

	@Override
	public Long getReviewsCount() {
		return reviewsCount;
	}

	@Override
	public Long getViewsCount() {
		return viewsCount;
	}

	@Override
	public String getOfferText() {
		return offerText;
	}

	@Override
	public Long getDownloadsCount() {
		return downloadsCount;
	}

	@Override
	public String getOfferPrice() {
		return offerPrice;
	}

	@Override
	public String getAdAttributionUrl() {
		return adAttributionUrl;
	}

	@Override
	public String getAdDeepLink() {
		return adDeepLink;
	}

	@Override
	public String getBrandText() {
		return brandText;
	}

	@Override
	public String getPubDate() {
		return pubDate;
	}

	@Override
	public Integer getPlatform() {
		return platform;
	}

	@Override
	public boolean returnItemUrl() {
		return returnItemUrl;
	}
}
