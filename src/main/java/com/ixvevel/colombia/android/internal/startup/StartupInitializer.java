package com.ixvevel.colombia.android.internal.startup;

import com.ixvevel.colombia.android.commons.config.RootConfigLoader;

/**
 * Startup step of the SDK: loads the saved root config and fetches it again when it is stale.
 */
public final class StartupInitializer {

	private StartupInitializer() {
	}

	public static void initialize() {
		RootConfigLoader.fetchRootConfig();
	}
}
