/*
 * Runs the SDK's one-shot startup work on whatever thread executes it. All steps sit in one try
 * block, so the first failure skips every later step and is only logged.
 */
package com.ixvevel.colombia.android.internal;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixvevel.colombia.android.adapters.AdapterFactory;
import com.ixvevel.colombia.android.commons.startup.ContextInitializer;
import com.ixvevel.colombia.android.internal.startup.StartupInitializer;

/**
 * Runs the SDK's startup tasks.
 */
final class SdkInitTask implements Runnable {
	
	@Override
	public void run() {
        try {

        Settings.getInstance().deviceParams = Config.getDeviceParams();


        // The sync manager instance is created before CookieManager is used, then cookies are
        // accepted.
        CookieSyncManager.createInstance(Config.context);
        CookieManager.getInstance().setAcceptCookie(true);


            StartupInitializer.initialize();

        PreferenceStore.clearPreferences(Config.getContext(),
                "ColombiaAdsPref");
        
        AdapterFactory.getInstance(AdNetworkConstants.googleAdsAdapterClassName);
        ContextInitializer.initialize(Config.context);

        } catch (Throwable e) {
            Log.error("[Colombia]-aos:3.2.0", "", e);
        }

	}

}
