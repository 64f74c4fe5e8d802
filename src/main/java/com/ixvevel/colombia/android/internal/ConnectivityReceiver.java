/*
 * Updates the shared Settings singleton's connectivity state from Config.getNetworkInfo each time
 * a connectivity-change broadcast arrives; the receiver itself keeps no state.
 */
package com.ixvevel.colombia.android.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for connectivity changes and updates the settings accordingly
 */

public final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Locking on the receiver makes overlapping broadcasts to one instance update the state
        // one at a time.
        synchronized (this) {
            if (intent.getAction().equals(CONNECTIVITY_ACTION)) {
                Log.debug("[Colombia]-aos:3.2.0", "Received CONNECTIVITY BROADCAST");
                // If reading the network info fails, the error is logged and the previous
                // connectivity state stays in place.
                try {
                    Settings.getInstance().connectivityState =
                            Config.getNetworkInfo();
                } catch (Exception e) {
                    Log.error("[Colombia]-aos:3.2.0", "", e);
                }

            }
        }
    }

    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
}
