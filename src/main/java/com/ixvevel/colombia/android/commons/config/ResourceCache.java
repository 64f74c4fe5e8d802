package com.ixvevel.colombia.android.commons.config;

import android.content.Context;

import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ad media kept on disk by URL, in a DiskCache under the app's cache folder.
 */
public final class ResourceCache {
	private static final String FOLDER = "colombia-media";
	private static final long MAX_SIZE = 52428800L;
	private static DiskCache cache;
	/** The application whose cache folder holds cache. */
	private static Context cacheContext;

	private ResourceCache() {
	}

	private static synchronized DiskCache getCache() throws IOException {
		if (cache == null || cacheContext != Config.getContext()) {
			cache = DiskCache.open(new File(Config.getContext().getCacheDir(), FOLDER), MAX_SIZE);
			cacheContext = Config.getContext();
		}
		return cache;
	}

	public static boolean isCached(String url) {
		try {
			return getCache().get(StringUtils.sha1(url)) != null;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The file kept for url, to be read back, or null when it is not cached.
	 */
	public static File getFile(String url) {
		try {
			return getCache().get(StringUtils.sha1(url));
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean save(String url, InputStream in) throws IOException {
		return getCache().save(StringUtils.sha1(url), in);
	}
}
