package com.ixvevel.colombia.android.internal;

import com.ixvevel.colombia.dmp.android.AdvertisingIDUtil;
import com.ixvevel.colombia.dmp.android.Utils;

/**
 * {@link Runnable} implementation to retrieve the AAID of this device.
 */
final class AaidRetriever implements Runnable {
    @Override
    /**
     * Retrieves the AAID, then hands the AAID and the lite flag to {@link Config}.
     */
    public void run() {
        // The retrieval has to finish before the read below, since Utils.getAAID is read right
        // after it on this same thread.
        AdvertisingIDUtil.retrieveAndSetAAID(Config.context);

        Config.storeAaidAndLite(Utils.getAAID(Config.context),
            Utils.getLite());
    }
}
