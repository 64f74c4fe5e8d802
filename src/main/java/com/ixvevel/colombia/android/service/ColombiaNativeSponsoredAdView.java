package com.ixvevel.colombia.android.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixvevel.colombia.android.commons.COLOMBIA_PLAYER_STATE;
import com.ixvevel.colombia.android.commons.config.ResourceCache;
import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.monitor.CallStateMonitor;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;

import java.io.File;

/**
 * Sponsored-ad variant: plays the item's audio once the view is committed, pauses it during a
 * call and resumes it after, plays it again 3 s after it ends, and counts the impression and the
 * clicks, until the view leaves the window. Call commit after setItem.
 */
public final class ColombiaNativeSponsoredAdView extends FrameLayout {
	static String LOG_TAG = "[Colombia]-aos:3.2.0";
	private boolean commitFlag;
	private COLOMBIA_PLAYER_STATE mediaPlayerState;
	private final SponsoredPlaybackController playbackController = new SponsoredPlaybackController(this);
	private final CallStateMonitor callMonitor = new CallStateMonitor() {
		@Override
		public void onCallStarted() {
			playbackController.pausePlayback();
		}

		@Override
		public void onCallEnded() {
			playbackController.resumePlayback();
		}
	};
	/** Message 0 plays the audio again. */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0)
				startAudio();
		}
	};
	MediaPlayer mediaPlayer;
	/** Whether the item has audio to play. */
	boolean playAudio;
	long clickTime;
	Item nativeAd;

	public ColombiaNativeSponsoredAdView(Context context) {
		super(context);
	}

	public ColombiaNativeSponsoredAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Guarded by commitFlag so it takes effect only once. nativeAd must already be set.
	 */
	public final synchronized void commit() {
		if (!commitFlag) {
			commitFlag = true;
			AdViewTracker.getInstance().trackView(((NativeItem) nativeAd).getItemResponse(), this);
			setOnClickListener(new SponsoredAdClickListener(this));
			setOnTouchListener(new SponsoredTouchListener(this));
			if (playAudio)
				startAudio();
		}
	}

	public final void setItem(Item item) {
		if (item != null) {
			this.nativeAd = item;
			playAudio = item instanceof NativeItem && !StringUtils.isEmpty(((NativeItem) item).mediaUrl);
		}
	}

	/**
	 * Prepares the downloaded audio in a new player, which starts once it is ready.
	 */
	private void startAudio() {
		File audio = ResourceCache.getFile(((NativeItem) nativeAd).mediaUrl);
		if (audio == null || mediaPlayer != null)
			return;
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(audio.getAbsolutePath());
			mediaPlayer.setOnPreparedListener(new MediaPlayerPreparedListener(this, mediaPlayer));
			mediaPlayer.setOnCompletionListener(new MediaPlayerCompletionListener(this));
			mediaPlayer.setOnErrorListener(new MediaPlayerErrorListener(this));
			setMediaPlayerState(COLOMBIA_PLAYER_STATE.PREPARING);
			mediaPlayer.prepareAsync();
			callMonitor.register(getContext());
		} catch (Exception e) {
			Log.error(LOG_TAG, "Unable to play " + audio, e);
			setMediaPlayerState(COLOMBIA_PLAYER_STATE.ERROR);
			releaseMediaPlayer();
		}
	}

	final void setMediaPlayerState(COLOMBIA_PLAYER_STATE state) {
		mediaPlayerState = state;
	}

	final COLOMBIA_PLAYER_STATE getMediaPlayerState() {
		return mediaPlayerState;
	}

	/**
	 * A view that leaves the window stops its audio for good.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeMessages(0);
		releaseMediaPlayer();
	}

	final void releaseMediaPlayer() {
		callMonitor.unregister(getContext());
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
