/*
 * Handles a content-ad load when the request's item type was neither CONTENT nor APP; it is
 * registered together with the app-install fallback, so it fires only if the SDK returns a content
 * ad.
 */
package com.ixvevel.colombia.android.adapters;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.ixvevel.colombia.android.service.AdRequestParams;
import com.ixvevel.colombia.android.service.AdRequestSet;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.ItemListener;
import com.ixvevel.colombia.android.service.ItemResponse;

final class GoogleContentAdFallbackListener implements NativeContentAd.OnContentAdLoadedListener
{
    final GoogleAdsAdapter adapter;
    final String requestCode;
    final ItemListener listener;
    final AdRequestSet request;


    GoogleContentAdFallbackListener(final GoogleAdsAdapter adapter, final String requestCode, final ItemListener listener, final AdRequestSet request)
    {
        this.adapter = adapter;
        this.requestCode = requestCode;
        this.listener = listener;
        this.request = request;
    }

    /**
     * Builds the same response as the non-fallback content listener: web view disabled, ad wrapped
     * as CONTENT, request code attached, then passed to the adapter for main-thread delivery.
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
