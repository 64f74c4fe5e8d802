/*
 * Requests a native ad from the Google Mobile Ads SDK and routes the result back to a Colombia
 * ItemListener. requestAd builds an AdLoader whose content and app-install listeners depend on the
 * requested item type, adds a failure listener and image options, and then fills a
 * PublisherAdRequest from the targeting fields of the AdRequestSet. Each success listener wraps
 * the loaded ad in an ItemResponse and calls onItemLoadedOnMainThread, while failures go through
 * GoogleAdListener, so the ItemListener is always called on the main looper.
 */
package com.ixvevel.colombia.android.adapters;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.service.AdRequestSet;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.ItemListener;
import com.ixvevel.colombia.android.service.ItemResponse;

class GoogleAdsAdapter extends AdNetworkAdapter
{

    public GoogleAdsAdapter()
    {
    }

    /**
     * Posts the callback to the main looper, so the ItemListener runs on the UI thread whatever
     * thread the SDK listener ran on.
     */
    final void onItemLoadedOnMainThread(final ItemListener adRequestListener, final AdRequestSet adRequest, final ItemResponse itemResponse)
    {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ItemLoadedRunnable(this, adRequestListener, adRequest, itemResponse));
    }

    @Override
    public void requestAd(final AdRequestSet request, final String requestCode, final String adUnitId, final ItemListener listener,
            final ColombiaAdManager.DFP_ITEM_TYPE itemType)
    {
        final AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(Config.getAppContext(), adUnitId);
        // CONTENT registers only a content-ad listener and APP only an app-install listener; any
        // other item type registers both fallback listeners, so whichever format the SDK returns
        // is delivered.
        if (itemType == ColombiaAdManager.DFP_ITEM_TYPE.CONTENT)
        {
            adLoaderBuilder.forContentAd(new GoogleContentAdListener(this, requestCode, listener, request));
        }
        else if (itemType == ColombiaAdManager.DFP_ITEM_TYPE.APP)
        {
            adLoaderBuilder.forAppInstallAd(new GoogleAppInstallAdListener(this, requestCode, listener, request));
        }
        else
        {
            adLoaderBuilder.forContentAd(new GoogleContentAdFallbackListener(this, requestCode, listener, request));
            adLoaderBuilder.forAppInstallAd(new GoogleAppInstallAdFallbackListener(this, requestCode, listener, request));
        }

        // Orientation is portrait when Config reports "p" in any case, otherwise landscape; the
        // SDK returns image URLs instead of loaded images only when neither image nor icon
        // download is requested, for example both false gives true; without a request both are
        // downloaded, as a request's defaults ask.
        final AdLoader adLoader = adLoaderBuilder.withAdListener(new GoogleAdListener(this, listener, request))
                .withNativeAdOptions(
                        new NativeAdOptions.Builder().setImageOrientation(Config.getOrientation().equalsIgnoreCase("p") ? NativeAdOptions.ORIENTATION_PORTRAIT : NativeAdOptions.ORIENTATION_LANDSCAPE)
                                .setReturnUrlsForImageAssets(request != null && !request.downloadImage() && !request.downloadIcon())
                                .setRequestMultipleImages(false)
                                .build()).build();
        // Birthday, location and content URL are set only when non-null, so absent targeting
        // fields are left off the request rather than sent empty.
        final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        if(request != null){
            if (request.getBirthDay() != null)
            {
                builder.setBirthday(request.getBirthDay());
            }
            if (request.getLocation() != null)
            {
                builder.setLocation(request.getLocation());
            }
            if (request.getReferer() != null)
            {
                builder.setContentUrl(request.getReferer());
            }
            // Gender is sent as the enum's ordinal, so reordering the Gender constants changes the
            // value sent to the SDK.
            builder.setGender(request.getGender().ordinal());
        }
        adLoader.loadAd(builder.build());
    }
}
