/*
 * Plays one video ad item inline inside a host RelativeLayout, drawing on a Surface made from a
 * TextureView and driving a VideoPlayer whose events come back through the listener methods.
 * setItem must run first, because attach starts a thumbnail load that reads mediaUrl; attach then
 * inflates the layout and registers for scroll changes. When the texture becomes available, the
 * player is built and prepared. Scrolls, taps, the mute button, audio focus changes and calls all
 * act on the shared player and view fields, switching between the play button and the playing
 * controls, and release ends the call monitor and the player.
 */
package com.ixvevel.colombia.android.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixvevel.colombia.android.R;
import com.ixvevel.colombia.android.commons.COLOMBIA_PLAYER_STATE;
import com.ixvevel.colombia.android.commons.CommonUtil;
import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.monitor.CallStateMonitor;
import com.ixvevel.colombia.android.internal.tracking.VisibilityTracker.VisibilityChecker;

/**
 * Inline view that plays a video ad item on a {@link TextureView}
 * and receives the playback events through
 * {@link VideoPlayer.VideoPlayerListener}.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
final class InlineVideoView implements
        AudioManager.OnAudioFocusChangeListener,
        TextureView.SurfaceTextureListener, VideoPlayer.VideoPlayerListener {

    /**
     * Created and registered in startPlayer, unregistered in release.
     */
    CallStateMonitor callStateListener;
    Context context;
    FrameLayout container;
    ImageView thumbView, playView;
    RelativeLayout parentLayout;
    /**
     * Null until the first texture is available, replaced by a fresh one in onError, and set back
     * to null by release; many callers check it for null first.
     */
    VideoPlayer player;
    ProgressBar progressBar;
    Button muteButton;
    TextureView textureView;
    /**
     * Wraps the current SurfaceTexture and is handed to each new player; it is null between
     * onSurfaceTextureDestroyed and the next onSurfaceTextureAvailable.
     */
    private Surface surface;
    /**
     * Read from the item's VAST helper in setItem; both the thumbnail task and each new player use
     * it.
     */
    private String mediaUrl;
    AudioManager audioManager;
    Item item;
    /**
     * When false, scroll changes do not run updateAutoPause; autoPause clears it and resume sets
     * it again.
     */
    boolean autoResumeEnabled = true;
    /**
     * Each listener holds this view, so its callbacks read and change this view's fields directly.
     */
    ViewTreeObserver.OnScrollChangedListener scrollListener = new ScrollListener(this);
    View.OnClickListener clickListener = new VideoClickListener(this);
    View.OnClickListener muteClickListener = new MuteClickListener(this);
    private View anchorView;
    private VASTHelper vastHelper;
    private VisibilityChecker visibilityChecker;
    @SuppressWarnings("unused")
    private final static String TAG = "BaseVideoView";

    private InlineVideoView(Context context) {
        this.context = context;
        visibilityChecker = new VisibilityChecker();
    }

    /**
     * Constructor for {@link InlineVideoView} which accepts custom parent layout
     * and anchor view.
     * 
     * @param context
     * @param parentLayout
     * @param anchorView
     */
    public InlineVideoView(Context context, RelativeLayout parentLayout,
                                  View anchorView) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.anchorView = anchorView;
        this.visibilityChecker = new VisibilityChecker();
    }

    /**
     * Sets both channel volumes to 0 and marks the player muted. Only a mute button press
     * (fromButton true) is reported through trackMute; automatic mutes from autoplay, audio focus
     * loss or calls are not. A player error is logged, yet the icon still changes and audio focus
     * is still given up.
     */
    final void mute(boolean fromButton) {
        try {
            player.setVolume(0, 0);
            player.isMuted = true;
            if (fromButton)
            	player.trackMute();
        } catch (Exception e) {
            Log.error("[Colombia]-aos:3.2.0", "", e);
        }
        muteButton.setBackgroundResource(R.drawable.mute);
        audioManager.abandonAudioFocus(this);

    }

    /**
     * Takes music audio focus before raising both volumes to 1; audioManager comes from setItem,
     * so that must have run. Only a button press reports the unmute.
     */
    final void unmute(boolean fromButton) {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        try {
            player.setVolume(1, 1);
            player.isMuted = false;
            if (fromButton)
            	player.trackUnmute();
        } catch (Exception e) {
            Log.error("[Colombia]-aos:3.2.0", "", e);
        }
        muteButton.setBackgroundResource(R.drawable.unmute);

    }

    private void inflateViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        container = (FrameLayout) inflater.inflate(
                R.layout.inline_video_layout, container, true);
        thumbView = (ImageView) container.findViewById(R.id.thumb);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new ThumbnailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new ThumbnailTask().execute();
        }
        playView = (ImageView) container.findViewById(R.id.play);
        progressBar = (ProgressBar) container.findViewById(R.id.pbHeaderProgress);
        textureView = (TextureView) container.findViewById(R.id.textureview);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(clickListener);
        muteButton = (Button) container.findViewById(R.id.mute_btn);
        LinearLayout muteButtonLayout = (LinearLayout) container.findViewById(R.id.mute_btnlayout);
        muteButtonLayout.setOnClickListener(muteClickListener);
        muteButton.setOnClickListener(muteClickListener);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentLayout.addView(container, layoutParams);
    }

    private void bindMuteButton() {
        muteButton = (Button) container.findViewById(R.id.mute_btn);
        LinearLayout muteButtonLayout = (LinearLayout) container.findViewById(R.id.mute_btnlayout);
        muteButtonLayout.setOnClickListener(muteClickListener);
        muteButton.setOnClickListener(muteClickListener);
    }

    /**
     * Builds a player for mediaUrl on the current surface, initializes it and starts async
     * preparation; if prepareAsync throws IllegalStateException, onError puts a fresh player in
     * its place. The call monitor is registered last.
     */
    private void startPlayer() {
        player = new VideoPlayer(context, Uri.parse(mediaUrl), item, progressBar);
        player.listener = this;
        player.setSurface(surface);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.initialize();
        player.beginPrepare();
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
        	onError();
        }
        // The item must be a NativeItem, or the cast throws. With autoplay on, not restricted and
        // the network up, the play button is hidden and the progress bar shown while the video
        // prepares.
        if (((NativeItem) item).getPlayMode() == CommonUtil.AutoPlay.ON && !CommonUtil.isAutoPlayRestricted(context)) {
            if (Config.isNetworkAvailable(context)) {
                playView.setVisibility(View.GONE);
                playView.setBackgroundResource(R.drawable.play);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        callStateListener = new VideoCallStateListener(this);
        callStateListener.register(context);
    }

    /**
     * Pauses or resumes the video depending on how much of the parent
     * layout is visible.
     */
    final void updateAutoPause() {
        if (parentLayout == null || player == null || visibilityChecker == null)
            return;
        // Playback may resume only when the host is shown and attached, its anchor view is
        // attached and the visibility checker accepts the host with the argument 60.
        if (parentLayout != null && parentLayout.getVisibility() == View.VISIBLE && parentLayout.getParent() != null
                && anchorView.getParent() != null && visibilityChecker.isVisible(parentLayout, 60)) {
            // Only a video paused by this auto logic restarts here, so a user pause stays paused.
            if (player.getPauseMode() == CommonUtil.VideoPauseMode.AUTO_PAUSE) {
                showControls();
                player.start();
            }
        } else if (player.isPlaying()) {
            player.pause();
            // Marking AUTO_PAUSE is what lets the next visible scroll restart the video.
            player.pauseMode = CommonUtil.VideoPauseMode.AUTO_PAUSE;
        }
    }

    /**
     * Returns NONE when there is no player, so audio focus changes before the first texture do not
     * throw.
     */
    private CommonUtil.VideoPauseMode getPauseMode() {
        if (player == null) {
            return CommonUtil.VideoPauseMode.NONE;
        }
        return player.getPauseMode();
    }

    /**
     * Playing look: the play view is hidden and reset to the play drawable, undoing the replay
     * icon from onCompleted, and the mute button is shown.
     */
    final void showControls() {
        playView.setVisibility(View.GONE);
        playView.setBackgroundResource(R.drawable.play);
        muteButton.setVisibility(View.VISIBLE);

    }

    /**
     * Paused look, the opposite of showControls.
     */
    private void showPlayButton() {
        playView.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.GONE);
    }

    /**
     * Inflates the video layout into the parent layout and listens
     * for its scroll changes.
     */
    public final void attach() {
        // Clears the parent first, so attaching again does not stack a second video layout; the
        // layout is inflated on its own, not into the container of an earlier attach.
        CommonUtil.resetLayout(context, parentLayout);
        LayoutInflater inflater = LayoutInflater.from(context);
        container = (FrameLayout) inflater.inflate(
                R.layout.inline_video_layout, null, false);
        thumbView = (ImageView) container.findViewById(R.id.thumb);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The thumbnail frame is fetched off the main thread on the shared pool executor where
            // the platform supports it.
            new ThumbnailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new ThumbnailTask().execute();
        }
        playView = (ImageView) container.findViewById(R.id.play);
        progressBar = (ProgressBar) container.findViewById(R.id.pbHeaderProgress);
        textureView = (TextureView) container.findViewById(R.id.textureview);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(clickListener);
        muteButton = (Button) container.findViewById(R.id.mute_btn);
        LinearLayout muteButtonLayout = (LinearLayout) container.findViewById(R.id.mute_btnlayout);
        muteButtonLayout.setOnClickListener(muteClickListener);
        muteButton.setOnClickListener(muteClickListener);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Centered in the parent at its own wrap-content size.
        parentLayout.addView(container, layoutParams);
        // The scroll listener is taken off first, so attaching again does not register it twice.
        parentLayout.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        parentLayout.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    /**
     * Sets the video ad item and reads its media file url.
     * 
     * @param item the instance of the video ad item
     */
    protected final void setItem(Item item) {
        // The item must be a NativeItem with a VAST helper, or this throws.
        this.item = item;
        vastHelper = ((NativeItem) this.item).getVastHelper();
        this.mediaUrl = vastHelper.getMediaFileUrl();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public final void onPrepared() {
    	// Sizes the texture to the video before the first frame; autoplay then mutes without
    	// tracking, so an autoplayed video starts silent.
    	CommonUtil.fitVideoToView(container, textureView, player, thumbView);
        if (((NativeItem) this.item).getPlayMode() == CommonUtil.AutoPlay.ON && !CommonUtil.isAutoPlayRestricted(context))
        	mute(false);

    }

    @Override
    public final void onPlay() {
        // A muted video does not take audio focus, so autoplay leaves other apps' sound alone.
        if (!player.isMuted)
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        showControls();
    }

    @Override
    public final void onPause() {
        showPlayButton();
    }

    @Override
    public final void onCompleted() {
        // Shows the replay icon and gives up audio focus only if the player reports it is not
        // playing.
        if (!player.isPlaying()) {
            playView.setBackgroundResource(R.drawable.replay);
            showPlayButton();
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Shows the play button and hides mute and progress, then puts in a fresh initialized player
     * on the same surface without preparing it; a later tap starts preparation through the
     * INITIALIZED branch of the click listener.
     */
    @Override
    public final void onError() {
        playView.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        player = new VideoPlayer(context, Uri.parse(mediaUrl), item,
                progressBar);
        player.listener = this;
        player.setSurface(surface);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.initialize();
    }

    public final boolean isVideoPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Pauses the video on user interaction.
     */
    protected final void userPause() {
        if (player != null) {
            if (player.isPlaying()) {
            	player.pause();
            	player.pauseMode = CommonUtil.VideoPauseMode.USER_PAUSE;
                showPlayButton();
            }
            player.updatePauseState();
        }
    }

    /**
     * Pauses the video and disables the auto resume on scrolling.
     */
    protected final void autoPause() {
        // Also turns off auto resume, so scrolling cannot restart the video until resume is
        // called.
        if (player != null) {
            this.autoResumeEnabled = false;
            if (player.isPlaying()) {
            	player.pause();
            	player.pauseMode = CommonUtil.VideoPauseMode.AUTO_PAUSE;
                showPlayButton();
            }
            player.updatePauseState();
        }
    }

    /**
     * Restores the player according to its pause mode and enables
     * the auto resume on scrolling again.
     */
    protected final void resume() {
        // Branches in order: a playing video gets the current surface back, a user pause stays
        // paused, and an auto pause is left to the visibility check. A BUFFERING video resumes
        // buffering, and a video that is preparing or prepared shows the progress bar. Example:
        // after autoPause with the host still visible, resume turns auto resume back on and
        // updateAutoPause restarts playback.
        this.autoResumeEnabled = true;
        if (player != null) {
            if (player.isPlaying()) {
            	player.setSurface(surface);
                showControls();
            } else if (player.getPauseMode() == CommonUtil.VideoPauseMode.USER_PAUSE) {
            	player.updatePauseState();
                showPlayButton();
            } else if (player.getPauseMode() == CommonUtil.VideoPauseMode.AUTO_PAUSE) {
                updateAutoPause();
            } else if (player.getPauseMode() == CommonUtil.VideoPauseMode.BUFFERING) {
            	player.resumeBuffering();
            } else if (player.state == COLOMBIA_PLAYER_STATE.PREPARING
            		|| player.state == COLOMBIA_PLAYER_STATE.PREPARED) {
            	progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unregisters the call state callback and releases the player.
     */
    protected final void release() {
    	if (callStateListener != null)
    		callStateListener.unregister(context);
        // Setting the player to null means the next onSurfaceTextureAvailable builds a new one
        // through startPlayer.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // On a short or lasting focus loss, a playing or auto-paused video is muted without
        // tracking but keeps playing; focus gain does nothing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (isVideoPlaying() || getPauseMode() == CommonUtil.VideoPauseMode.AUTO_PAUSE) {
                mute(false);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (isVideoPlaying() || getPauseMode() == CommonUtil.VideoPauseMode.AUTO_PAUSE) {
            	mute(false);
            }
        }
    }

    /**
     * Loads one frame of the video in the background and shows it as the thumbnail on the main
     * thread.
     */
    final class ThumbnailTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return CommonUtil.getVideoFrame(mediaUrl);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            super.onPostExecute(bitmap);
            // The thumbnail is skipped when the player is in ERROR or the bitmap is null or has a
            // zero side; errors while setting it are logged.
            if ((player == null || player.state != COLOMBIA_PLAYER_STATE.ERROR)
                    && bitmap != null && bitmap.getHeight() > 0
                    && bitmap.getWidth() > 0)
                try {
                    if (thumbView != null)
                        CommonUtil.setThumbnail(bitmap, thumbView);
                } catch (Exception e) {
                    Log.error("[Colombia]-aos:3.2.0", "", e);
                }
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
            int width, int height) {
        // The first texture creates the player; a texture that comes back later is handed to the
        // existing player.
        surface = new Surface(surfaceTexture);
        if (player == null) {
            startPlayer();
        } else {
        	player.setSurface(surface);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(
            SurfaceTexture surfaceTexture) {
        // The Surface made from it is released here, and returning true has the TextureView
        // release the SurfaceTexture; a new one comes with onSurfaceTextureAvailable.
        if (surface != null)
            surface.release();
        surface = null;
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(
            SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
