package com.ixvevel.colombia.android.internal.tracking;

/**
 * Pauses and resumes an ad's playback.
 */
public abstract class PlaybackCallback {

	public abstract void pausePlayback();

	public abstract void resumePlayback();
}
