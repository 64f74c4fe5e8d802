package com.ixvevel.colombia.android.internal.util;

import android.os.AsyncTask;

import com.ixvevel.colombia.android.internal.tracking.UrlDownloadTask;

/**
 * Downloads an ad's media files into ResourceCache before the ad is handed over.
 */
public final class MediaFileDownloader {

	public interface Callback {
		void onDownloadComplete(boolean success);
	}

	private MediaFileDownloader() {
	}

	/**
	 * Reports on the main thread whether every file is in the cache.
	 */
	public static void download(final Callback callback, String... urls) {
		new UrlDownloadTask(new UrlDownloadTask.ResultCallback() {
			@Override
			public void onResult(boolean isResourcesReady) {
				callback.onDownloadComplete(isResourcesReady);
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
	}
}
