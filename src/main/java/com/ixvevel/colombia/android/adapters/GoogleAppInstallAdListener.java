/*
 * Handles a successful app-install ad load for an item-type APP request, turning the Google ad
 * into a Colombia ItemResponse and handing it to the adapter.
 */
package com.ixvevel.colombia.android.adapters;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.ixvevel.colombia.android.service.AdRequestParams;
import com.ixvevel.colombia.android.service.AdRequestSet;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.ItemListener;
import com.ixvevel.colombia.android.service.ItemResponse;

final class GoogleAppInstallAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener
{
    final GoogleAdsAdapter adapter;
    final String requestCode;
    final ItemListener listener;
    final AdRequestSet request;


    GoogleAppInstallAdListener(final GoogleAdsAdapter adapter, final String requestCode, final ItemListener listener, final AdRequestSet request)
    {
        this.adapter = adapter;
        this.requestCode = requestCode;
        this.listener = listener;
        this.request = request;
    }

    /**
     * Builds a response with web view disabled, wraps the ad as an APP GoogleNativeAd and tags it
     * with the request code so the receiver can match it to its request; the adapter then delivers
     * it on the main thread.
     */
    @Override
    public final void onAppInstallAdLoaded(final NativeAppInstallAd nativeAppInstallAd)
    {
         final  ItemResponse itemResponse = new ItemResponse(new AdRequestParams().setWebViewEnabled(false));
        itemResponse.setPaidItems(new GoogleNativeAd(nativeAppInstallAd, ColombiaAdManager.ITEM_TYPE.APP));
        itemResponse.setRequestCode(requestCode);
        adapter.onItemLoadedOnMainThread(listener, request, itemResponse);
    }
}
