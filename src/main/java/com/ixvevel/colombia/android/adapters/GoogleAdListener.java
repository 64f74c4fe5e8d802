/*
 * Receives load failures from the Google AdLoader for one request and forwards them to the
 * ItemListener on the main thread.
 */
package com.ixvevel.colombia.android.adapters;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.ixvevel.colombia.android.service.AdRequestSet;
import com.ixvevel.colombia.android.service.ItemListener;

final class GoogleAdListener extends AdListener
{
    final GoogleAdsAdapter adapter;
    final ItemListener listener;
    final AdRequestSet request;

    GoogleAdListener(final GoogleAdsAdapter adapter, final ItemListener listener, final AdRequestSet request)
    {
        this.adapter = adapter;
        this.listener = listener;
        this.request = request;
    }

    /**
     * Posts an AdFailedRunnable to the main looper so the failure callback, like the success path,
     * reaches the ItemListener on the UI thread.
     */
    @Override
    public final void onAdFailedToLoad(final int errorCode)
    {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new AdFailedRunnable(this, errorCode));
    }
}
