/*
 * Delivers a loaded ItemResponse to the ItemListener once the adapter has posted it to the main
 * looper.
 */
package com.ixvevel.colombia.android.adapters;

import com.ixvevel.colombia.android.service.AdRequestSet;
import com.ixvevel.colombia.android.service.ColombiaAdRequest;
import com.ixvevel.colombia.android.service.ItemListener;
import com.ixvevel.colombia.android.service.ItemResponse;

final class ItemLoadedRunnable implements Runnable
{
    final GoogleAdsAdapter adapter;
    final ItemListener listener;
    final AdRequestSet request;
    final ItemResponse response;


    ItemLoadedRunnable(final GoogleAdsAdapter adapter, final ItemListener listener, final AdRequestSet request, final ItemResponse response)
    {
        this.adapter = adapter;
        this.listener = listener;
        this.request = request;
        this.response = response;
    }

    @Override
    public final void run()
    {
        // Casts the request to ColombiaAdRequest before the callback, so any AdRequestSet passed
        // through requestAd must be a ColombiaAdRequest at runtime, or this throws on the main
        // thread.
        listener.onItemLoaded((ColombiaAdRequest) request, response);
    }
}
