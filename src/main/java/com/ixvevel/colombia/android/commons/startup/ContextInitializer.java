package com.ixvevel.colombia.android.commons.startup;

import android.content.Context;

import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.internal.Settings;

/**
 * Last startup step of the SDK: takes the network state that ConnectivityReceiver keeps up to date
 * from then on.
 */
public final class ContextInitializer {

	private ContextInitializer() {
	}

	public static void initialize(Context context) {
		Settings.getInstance().connectivityState = Config.getNetworkInfo();
	}
}
