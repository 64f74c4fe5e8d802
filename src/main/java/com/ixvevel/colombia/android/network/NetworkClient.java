package com.ixvevel.colombia.android.network;

import android.os.AsyncTask;

import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.Settings;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;
import com.ixvevel.colombia.android.internal.tracking.UrlResolver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * GET requests to the ad server, through UrlResolver.
 */
public final class NetworkClient {
	private static final String LOG_TAG = "[Colombia]-aos:3.2.0";
	private static final int TIMEOUT = 15000;

	private NetworkClient() {
	}

	/**
	 * Sends a GET in the background and forgets its answer, trying again up to retries times in
	 * all while it gets none.
	 */
	public static void sendRequest(final String url, final int retries, final Map<String, String> headers) {
		if (StringUtils.isEmpty(url))
			return;
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < retries; i++) {
					if (get(url, headers).errorCode == null)
						return;
				}
			}
		});
	}

	/**
	 * Sends a GET on this thread. A 2xx answer gives its body; anything else gives an ErrorCode.
	 */
	public static NetworkResponse get(String url, Map<String, String> headers) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(UrlResolver.resolve(url)).openConnection();
			connection.setRequestProperty("User-Agent", Settings.getUserAgent());
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet())
					connection.setRequestProperty(header.getKey(), header.getValue());
			}
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setUseCaches(false);
			int status = connection.getResponseCode();
			if (status / 100 != 2)
				return new NetworkResponse(ErrorCode.INTERNAL_ERROR);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			return new NetworkResponse(out.toString("UTF-8"), status);
		} catch (Exception e) {
			Log.error(LOG_TAG, "Request failed: " + url, e);
			return new NetworkResponse(ErrorCode.CONNECTION_ERROR);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
