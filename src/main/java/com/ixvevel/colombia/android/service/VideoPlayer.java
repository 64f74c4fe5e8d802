package com.ixvevel.colombia.android.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.ixvevel.colombia.android.commons.COLOMBIA_PLAYER_STATE;
import com.ixvevel.colombia.android.commons.CommonUtil;
import com.ixvevel.colombia.android.commons.config.ResourceCache;
import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.tracking.UrlResolver;
import com.ixvevel.colombia.android.network.NetworkClient;
import com.ixvevel.colombia.android.vast.VastTrackingEvent;

import java.io.File;
import java.util.List;

/**
 * The player of a video item: plays the file the item's media was downloaded to (the server's
 * file when it is not cached), keeps its state and pause mode, shows the progress bar while it
 * prepares or buffers and tells its listener what happens.
 */
public final class VideoPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

	interface VideoPlayerListener {
		void onPrepared();

		void onPlay();

		void onPause();

		void onCompleted();

		void onError();
	}

	VideoPlayerListener listener;
	boolean isMuted;
	CommonUtil.VideoPauseMode pauseMode = CommonUtil.VideoPauseMode.NONE;
	COLOMBIA_PLAYER_STATE state;
	boolean hasError;
	private final Context context;
	private final Uri uri;
	private final Item item;
	private final ProgressBar progressBar;

	VideoPlayer(Context context, Uri uri, Item item, ProgressBar progressBar) {
		this.context = context;
		this.uri = uri;
		this.item = item;
		this.progressBar = progressBar;
	}

	/**
	 * Sets the source and the listeners. A source that can't be set leaves the player in ERROR.
	 */
	void initialize() {
		setOnPreparedListener(this);
		setOnCompletionListener(this);
		setOnErrorListener(this);
		setOnInfoListener(this);
		try {
			File cached = ResourceCache.getFile(uri.toString());
			if (cached != null)
				setDataSource(cached.getAbsolutePath());
			else
				setDataSource(context, Uri.parse(UrlResolver.resolve(uri.toString())));
			state = COLOMBIA_PLAYER_STATE.INITIALIZED;
		} catch (Exception e) {
			Log.error("[Colombia]-aos:3.2.0", "Unable to play " + uri, e);
			state = COLOMBIA_PLAYER_STATE.ERROR;
			hasError = true;
		}
	}

	void beginPrepare() {
		state = COLOMBIA_PLAYER_STATE.PREPARING;
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		super.prepareAsync();
		state = COLOMBIA_PLAYER_STATE.PREPARING;
	}

	/**
	 * A start asked for while the video prepared (by autoplay or a tap), which the view shows with
	 * the progress bar, plays now, unless the video was paused in the meantime.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		state = COLOMBIA_PLAYER_STATE.PREPARED;
		boolean startAsked = progressBar.getVisibility() == View.VISIBLE;
		progressBar.setVisibility(View.GONE);
		listener.onPrepared();
		if (startAsked && pauseMode == CommonUtil.VideoPauseMode.NONE)
			play(false);
	}

	/**
	 * Starts or restarts the video; a user's start takes the progress bar away.
	 */
	void play(boolean byUser) {
		start();
		if (byUser)
			progressBar.setVisibility(View.GONE);
		listener.onPlay();
	}

	@Override
	public void start() throws IllegalStateException {
		super.start();
		state = COLOMBIA_PLAYER_STATE.STARTED;
		pauseMode = CommonUtil.VideoPauseMode.NONE;
	}

	@Override
	public void pause() throws IllegalStateException {
		super.pause();
		state = COLOMBIA_PLAYER_STATE.PAUSED;
		listener.onPause();
	}

	CommonUtil.VideoPauseMode getPauseMode() {
		return pauseMode;
	}

	/**
	 * A player paused before it is ready waits as BUFFERING, so it does not start by itself.
	 */
	void updatePauseState() {
		if (!isPlaying() && state == COLOMBIA_PLAYER_STATE.PREPARING)
			pauseMode = CommonUtil.VideoPauseMode.BUFFERING;
	}

	/**
	 * Goes on with a start that a pause held back: a ready player plays, one still preparing
	 * shows its progress and starts when it is ready.
	 */
	void resumeBuffering() {
		pauseMode = CommonUtil.VideoPauseMode.NONE;
		if (state == COLOMBIA_PLAYER_STATE.PREPARED)
			play(false);
		else
			progressBar.setVisibility(View.VISIBLE);
	}

	void trackMute() {
		track("mute");
	}

	void trackUnmute() {
		track("unmute");
	}

	private void track(String event) {
		VASTHelper vastHelper = ((NativeItem) item).getVastHelper();
		List<VastTrackingEvent> trackers = vastHelper == null ? null : vastHelper.getTrackers(event);
		if (trackers != null) {
			for (VastTrackingEvent tracker : trackers)
				NetworkClient.sendRequest(tracker.getUrl(), AdViewTracker.TRACKING_RETRIES, null);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		state = COLOMBIA_PLAYER_STATE.COMPLETED;
		listener.onCompleted();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.error("[Colombia]-aos:3.2.0", "Video error " + what + ", " + extra, null);
		state = COLOMBIA_PLAYER_STATE.ERROR;
		hasError = true;
		listener.onError();
		return true;
	}

	/**
	 * Shows the progress bar while the video waits for data.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MEDIA_INFO_BUFFERING_START)
			progressBar.setVisibility(View.VISIBLE);
		else if (what == MEDIA_INFO_BUFFERING_END)
			progressBar.setVisibility(View.GONE);
		return false;
	}
}
