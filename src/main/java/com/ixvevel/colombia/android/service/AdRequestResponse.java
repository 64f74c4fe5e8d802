package com.ixvevel.colombia.android.service;

import android.os.Handler;
import android.os.Looper;

import com.ixvevel.colombia.android.adapters.AdapterFactory;
import com.ixvevel.colombia.android.commons.config.ConfigStore;
import com.ixvevel.colombia.android.internal.AdNetworkConstants;
import com.ixvevel.colombia.android.internal.ColombiaException;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;
import com.ixvevel.colombia.android.internal.util.MediaFileDownloader;
import com.ixvevel.colombia.android.utils.ImageService;

import java.util.ArrayList;
import java.util.List;

/**
 * One slot of a request: its listener and, once the server has answered, its response, which
 * dispatchResponse hands over.
 */
public final class AdRequestResponse {
	final String adSlot;
	final ItemListener listener;
	final ColombiaAdRequest colombiaAdRequest;
	ItemResponse response;

	AdRequestResponse(ColombiaAdRequest colombiaAdRequest, String adSlot, ItemListener listener) {
		this.colombiaAdRequest = colombiaAdRequest;
		this.adSlot = adSlot;
		this.listener = listener;
	}

	Object getAdSlot() {
		return adSlot;
	}

	void setResponse(ItemResponse response) {
		this.response = response;
		response.listener = listener;
		response.setRequestCode(adSlot);
	}

	/**
	 * A slot without an item goes to Google when it is the Google placement and the config turns
	 * that on with an ad unit, and fails otherwise. An item with media has its media downloaded
	 * first; then the images are downloaded and the listener is told, on the main thread.
	 */
	void dispatchResponse(AdRequestSet requestSet) {
		if (response.getPaidItems().isEmpty()) {
			Object googleFlag = ConfigStore.getParsed().get(AdNetworkConstants.googleAdsPlacementId);
			Object adUnitId = ConfigStore.getParsed().get("adUnitId");
			if (AdNetworkConstants.googleAdsPlacementId.equals(adSlot) && Integer.valueOf(1).equals(googleFlag)
					&& adUnitId instanceof String && !StringUtils.isEmpty((String) adUnitId)) {
				AdapterFactory.getInstance(AdNetworkConstants.googleAdsAdapterClassName).requestAd(requestSet, adSlot,
						(String) adUnitId, listener, ColombiaAdManager.DFP_ITEM_TYPE.ALL);
			} else {
				onItemRequestFailedOnMainThread(response.getException() != null ? response.getException()
						: new ColombiaException("No item for slot " + adSlot));
			}
			return;
		}
		List<String> media = new ArrayList<String>();
		for (Item item : response.getPaidItems()) {
			if (item instanceof NativeItem && !StringUtils.isEmpty(((NativeItem) item).mediaUrl))
				media.add(((NativeItem) item).mediaUrl);
		}
		if (media.isEmpty())
			continueDispatching();
		else
			MediaFileDownloader.download(new MediaDownloadListener(this), media.toArray(new String[media.size()]));
	}

	void continueDispatching() {
		if (!colombiaAdRequest.downloadImage() && !colombiaAdRequest.downloadIcon()) {
			new Handler(Looper.getMainLooper()).post(new ItemLoadedNotifier(this));
			return;
		}
		ItemImageLoader loader = new ItemImageLoader(this);
		ImageService imageService = new ImageService();
		for (Item item : response.getPaidItems()) {
			if (colombiaAdRequest.downloadImage())
				imageService.registerImageReceiver(new ImageDataReceiver(loader, item), item.getImageUrl());
			if (colombiaAdRequest.downloadIcon())
				imageService.registerImageReceiver(new IconReceiver(loader, item), item.getIconUrl());
		}
		imageService.registerNotification(loader);
		imageService.execute();
	}

	void onItemRequestFailedOnMainThread(Exception e) {
		new Handler(Looper.getMainLooper()).post(new FailedRequestNotifier(this, e));
	}

	/**
	 * Tells the slot's listener on the main thread once its items' images are downloaded.
	 */
	static final class ItemImageLoader implements ImageService.ImageServiceListener {
		final AdRequestResponse adRequestResponse;

		ItemImageLoader(AdRequestResponse adRequestResponse) {
			this.adRequestResponse = adRequestResponse;
		}

		@Override
		public void onAllImageDownloadsFinish() {
			new Handler(Looper.getMainLooper()).post(new ItemHolderNotifier(this));
		}
	}
}
