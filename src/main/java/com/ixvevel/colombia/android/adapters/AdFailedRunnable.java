/*
 * Delivers a Google load failure to the ItemListener as an Exception, run on the main thread.
 */
package com.ixvevel.colombia.android.adapters;

import com.ixvevel.colombia.android.service.ColombiaAdRequest;

final class AdFailedRunnable implements Runnable
{
    final GoogleAdListener listener;
    final int errorCode;

    AdFailedRunnable(final GoogleAdListener listener, final int errorCode)
    {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public final void run()
    {
        // The error code goes only into the message, e.g. 3 gives "failed with errorCode :3"; the
        // request is cast, so it must be a ColombiaAdRequest.
        listener.listener.onItemRequestFailed((ColombiaAdRequest) listener.request, new Exception("failed with errorCode :" + errorCode));
    }
}
