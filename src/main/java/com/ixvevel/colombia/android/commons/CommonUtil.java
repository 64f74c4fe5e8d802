package com.ixvevel.colombia.android.commons;

import com.ixvevel.colombia.android.internal.Config;

/**
 * Screen and playback helpers shared by the ad views.
 */
public final class CommonUtil {

	/** Whether a video ad starts playing by itself. */
	public enum AutoPlay {
		ON, OFF
	}

	/** Why a video is paused. */
	public enum VideoPauseMode {
		NONE, AUTO_PAUSE, USER_PAUSE, BUFFERING
	}

	private CommonUtil() {
	}

	public static int getScreenHeight() {
		return Config.getContext().getResources().getDisplayMetrics().heightPixels;
	}
}
