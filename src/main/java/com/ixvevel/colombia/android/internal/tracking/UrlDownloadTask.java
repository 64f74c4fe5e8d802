/*
 * Downloads one or more URLs into ResourceCache on an AsyncTask background thread and reports to a
 * callback on the UI thread whether the resources are ready. doInBackground walks the URLs in
 * order: cached ones count as ready, and the rest are fetched through openConnection. The first
 * bad status, oversize length, failed save or exception ends the whole run with false.
 * onPostExecute passes the result to the callback, and onCancelled reports false instead.
 */
package com.ixvevel.colombia.android.internal.tracking;

import android.os.AsyncTask;

import com.ixvevel.colombia.android.commons.config.ResourceCache;
import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.Settings;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlDownloadTask extends
        AsyncTask<String, Integer, Boolean> {

    private static final int MAX_CACHE_SIZE = 5242880;
    /**
     * 25 MiB, that is 25 × 1024 × 1024 bytes; a declared content length at or above this fails the
     * run.
     */
    private static final int MAX_FILE_SIZE = 26214400;

    public interface ResultCallback {
        void onResult(boolean isResourcesReady);
    }

    private final ResultCallback callback;

    public UrlDownloadTask(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Resolves the URL through UrlResolver, sends the user agent from Settings, sets 15-second
     * connect and read timeouts, disables caching and connects. The caller must disconnect the
     * returned connection.
     */
    private static HttpURLConnection openConnection(String param) throws IOException {
        final URL url = new URL(
                UrlResolver.resolve(param));
        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        connection.setRequestProperty(
                "User-Agent",
                Settings.getUserAgent());
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setUseCaches(false);
        connection.connect();
        return connection;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected final Boolean doInBackground(String... params) {

        boolean ready = false;
        // An empty array or a null first URL returns false without touching the network.
        if (params != null && params.length != 0 && params[0] != null) {
            for (String param : params) {
                // Resources that are already cached count as ready without a download.
                if (ResourceCache.isCached(param)) {
                    ready = true;
                    continue;
                }

                // Empty entries that reach this point are skipped and leave ready as it was.
                if (StringUtils.isEmpty(param)
                        || ResourceCache.isCached(param)) {
                    continue;
                }

                HttpURLConnection connection = null;

                try {
                    connection = openConnection(param);
                    // Integer division keeps the first two digits, so only codes 200 to 209 pass.
                    // For example, 204 gives 20 and passes, while 226 gives 22 and 301 gives 30,
                    // and both fail.
                    int statusPrefix = connection.getResponseCode() / 10;
                    if (statusPrefix != 20) {
                        return false;
                    }

                    // getContentLength is -1 when the server sends no length, and -1 passes this
                    // check.
                    int contentLength = connection.getContentLength();
                    if (contentLength >= MAX_FILE_SIZE) {
                        return false;
                    }

                    InputStream in = null;
                    try {
                        in = new BufferedInputStream(connection.getInputStream());
                        // From here ready reflects only whether this save succeeded, replacing any
                        // earlier true.
                        ready = ResourceCache.save(param, in);
                    } catch (Throwable ex) {
                        if (in != null) {
                            in.close();
                        }
                        if (ready) {
                            throw ex;
                        }
                        return false;
                    }
                    in.close();
                    if (!ready) {
                        return false;
                    }
                } catch (IOException ex) {
                    return false;
                } catch (Throwable ex) {
                    Log.debug("", "Failed to download : " + ex.getMessage());
                    return false;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        } else {
            ready = false;
        }

        // Reaching here means no URL failed, and the value comes from the last non-empty URL,
        // whether it was cached or saved.
        return ready;
    }

    private void notifyResult(Boolean result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * A cancelled task reports false rather than any partial result.
     */
    @Override
    protected final void onCancelled() {
        notifyResult(false);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        notifyResult(result);
    }

}
