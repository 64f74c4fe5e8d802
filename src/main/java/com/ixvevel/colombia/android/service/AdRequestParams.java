package com.ixvevel.colombia.android.service;

/**
 * What an ItemResponse keeps of the request it answers.
 */
public final class AdRequestParams {
	boolean webViewEnabled = true;
	boolean videoAutoPlay;
	ColombiaAdManager adManager;

	public AdRequestParams() {
	}

	/** Whether the items may be shown in a web view. */
	public AdRequestParams setWebViewEnabled(boolean enabled) {
		webViewEnabled = enabled;
		return this;
	}

	public AdRequestParams setVideoAutoPlay(boolean autoPlay) {
		videoAutoPlay = autoPlay;
		return this;
	}

	public AdRequestParams setAdManager(ColombiaAdManager adManager) {
		this.adManager = adManager;
		return this;
	}
}
