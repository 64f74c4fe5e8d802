package com.ixvevel.colombia.android.internal;

import com.ixvevel.colombia.android.commons.config.ConfigStore;

import java.util.Map;

/**
 * The SDK's settings for this process: the app's identity, the device and the network state.
 */
public final class Settings {
	public static final int DEFAULT_DATA_LOAD_INTERVAL = 1;
	public static final int DEFAULT_DATA_LOAD_VERSION = 1;
	public static final int DEFAULT_SOV_RATIO = 0;

	/** The config's life in seconds when the config names none. */
	private static final int DEFAULT_CONFIG_EXPIRY = 432000;

	private static final Settings instance = new Settings();

	public String appId;
	public String appVersion;
	public Map<String, String> deviceParams;
	public String connectivityState;
	public String aaid;
	public String liteFlag = "0";
	public String audiences;

	private Settings() {
	}

	public static Settings getInstance() {
		return instance;
	}

	public static Settings getSettings() {
		return instance;
	}

	public static String getUserAgent() {
		String agent = System.getProperty("http.agent");
		return agent == null ? "Colombia/" + SdkVersionInfo.sdkVersionName : agent;
	}

	/**
	 * The config's "expiry", in seconds.
	 */
	public int getConfigRefreshInterval() {
		Object expiry = ConfigStore.getParsed().get("expiry");
		return expiry instanceof Number ? ((Number) expiry).intValue() : DEFAULT_CONFIG_EXPIRY;
	}

	public String getTrackingId() {
		return aaid;
	}

	public String getAudiences() {
		return audiences;
	}
}
