package com.ixvevel.colombia.android.commons;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvevel.colombia.android.commons.config.ResourceCache;
import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.internal.tracking.UrlResolver;
import com.ixvevel.colombia.android.service.VideoPlayer;

import java.io.File;
import java.util.HashMap;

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

	/**
	 * Videos play by themselves only on a network that is not metered.
	 */
	public static boolean isAutoPlayRestricted(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null || manager.isActiveNetworkMetered();
	}

	/**
	 * Empties the layout that a video is attached to.
	 */
	public static void resetLayout(Context context, RelativeLayout layout) {
		layout.removeAllViews();
	}

	/**
	 * Gives the video surface and its thumbnail the video's proportions at the container's width.
	 * A video whose size is not known yet keeps the layout as it is.
	 */
	public static void fitVideoToView(FrameLayout container, TextureView textureView, VideoPlayer player, ImageView thumbView) {
		int videoWidth = player.getVideoWidth();
		int videoHeight = player.getVideoHeight();
		if (videoWidth <= 0 || videoHeight <= 0 || container.getWidth() <= 0)
			return;
		int height = container.getWidth() * videoHeight / videoWidth;
		ViewGroup.LayoutParams params = textureView.getLayoutParams();
		params.height = height;
		textureView.setLayoutParams(params);
		params = thumbView.getLayoutParams();
		params.height = height;
		thumbView.setLayoutParams(params);
	}

	/**
	 * The video's first frame, read from the cached file when there is one, or null.
	 */
	public static Bitmap getVideoFrame(String url) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			File cached = ResourceCache.getFile(url);
			if (cached != null)
				retriever.setDataSource(cached.getAbsolutePath());
			else
				retriever.setDataSource(UrlResolver.resolve(url), new HashMap<String, String>());
			return retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				// nothing left to free
			}
		}
	}

	public static void setThumbnail(Bitmap bitmap, ImageView thumbView) {
		thumbView.setImageBitmap(bitmap);
	}
}
