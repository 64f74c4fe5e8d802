/*
 * Handles a successful content-ad load for an item-type CONTENT request, turning the Google ad
 * into a Colombia ItemResponse and handing it to the adapter.
 */
package com.ixvevel.colombia.android.adapters;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.ixvevel.colombia.android.service.AdRequestParams;
import com.ixvevel.colombia.android.service.AdRequestSet;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.ItemListener;
import com.ixvevel.colombia.android.service.ItemResponse;

final class GoogleContentAdListener implements NativeContentAd.OnContentAdLoadedListener
{
    final GoogleAdsAdapter adapter;
    final String requestCode;
    final ItemListener listener;
    final AdRequestSet request;

    GoogleContentAdListener(final GoogleAdsAdapter adapter, final String requestCode, final ItemListener listener, final AdRequestSet request)
    {
        this.adapter = adapter;
        this.requestCode = requestCode;
        this.listener = listener;
        this.request = request;
    }

    /**
     * Builds a response with web view disabled, wraps the ad as a CONTENT GoogleNativeAd and tags
     * it with the request code so the receiver can match it to its request; the adapter then
     * delivers it on the main thread.
     */
    @Override
    public final void onContentAdLoaded(final NativeContentAd nativeContentAd)
    {
        final ItemResponse itemResponse = new ItemResponse(new AdRequestParams().setWebViewEnabled(false));
        itemResponse.setPaidItems(new GoogleNativeAd(nativeContentAd, ColombiaAdManager.ITEM_TYPE.CONTENT));
        itemResponse.setRequestCode(requestCode);
        adapter.onItemLoadedOnMainThread(listener, request, itemResponse);
    }
}
