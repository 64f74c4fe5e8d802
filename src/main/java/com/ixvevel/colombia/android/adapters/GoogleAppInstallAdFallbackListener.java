/*
 * Handles an app-install ad load when the request's item type was neither CONTENT nor APP; it is
 * registered together with the content fallback, so it fires only if the SDK returns an
 * app-install ad.
 */
package com.ixvevel.colombia.android.adapters;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.ixvevel.colombia.android.service.AdRequestParams;
import com.ixvevel.colombia.android.service.AdRequestSet;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.ItemListener;
import com.ixvevel.colombia.android.service.ItemResponse;

final class GoogleAppInstallAdFallbackListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener
{
    final GoogleAdsAdapter adapter;
    final String requestCode;
    final ItemListener listener;
    final AdRequestSet request;


    GoogleAppInstallAdFallbackListener(final GoogleAdsAdapter adapter, final String requestCode, final ItemListener listener, final AdRequestSet request)
    {
        this.adapter = adapter;
        this.requestCode = requestCode;
        this.listener = listener;
        this.request = request;
    }

    /**
     * Builds the same response as the non-fallback app-install listener: web view disabled, ad
     * wrapped as APP, request code attached, then passed to the adapter for main-thread delivery.
     */
    @Override
    public final void onAppInstallAdLoaded(final NativeAppInstallAd nativeAppInstallAd)
    {
         final   ItemResponse itemResponse = new ItemResponse(new AdRequestParams().setWebViewEnabled(false));
        itemResponse.setPaidItems(new GoogleNativeAd(nativeAppInstallAd, ColombiaAdManager.ITEM_TYPE.APP));
        itemResponse.setRequestCode(requestCode);
        adapter.onItemLoadedOnMainThread(listener, request, itemResponse);
    }
}
