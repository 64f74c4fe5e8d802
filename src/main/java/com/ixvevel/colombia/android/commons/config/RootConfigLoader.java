/*
 * Loads saved settings into ConfigStore and, when ConfigStore.shouldFetch reports them missing or
 * stale, fetches fresh ones in the background. fetchRootConfig builds one request URL from the app
 * id and app version in Settings plus a fixed SDK version string, then hands it to
 * ConfigFetchTask. The task resolves the URL and issues a GET. It merges the reply key by key into
 * ConfigStore, rebuilds the parsed map and writes the store back to disk. Every failure ends as a
 * NetworkResponse carrying an ErrorCode rather than an exception, and onPostExecute ignores the
 * result, so callers see only the effect on ConfigStore.
 */
package com.ixvevel.colombia.android.commons.config;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.RequestBuilder;
import com.ixvevel.colombia.android.internal.SdkVersionInfo;
import com.ixvevel.colombia.android.internal.Settings;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;
import com.ixvevel.colombia.android.internal.tracking.UrlResolver;
import com.ixvevel.colombia.android.network.ErrorCode;
import com.ixvevel.colombia.android.network.NetworkResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class RootConfigLoader {
    
    private RootConfigLoader() {}

    @SuppressLint("NewApi")
    public static void fetchRootConfig() {
        // loadFromDisk must run first because shouldFetch reads the "lts" stamp from the in-memory
        // cache. An unloaded cache has no stamp, giving 0, which always forces a fetch.
        ConfigStore.loadFromDisk();
        if (ConfigStore.shouldFetch()) {
            // Wrapped in a one-element array because AsyncTask hands its parameters over as an
            // array, and doInBackground casts them back to String[].
            String[] requestUrls = {new RequestBuilder()
                    .setBaseUrl("https://ads.example", "/cde/sdk/config/rootConfig.htm")
                    .setAppId(Settings.getInstance().appId)
                    .setAppVersion(Settings.getInstance().appVersion)
                    .setSdkVersion(SdkVersionInfo.sdkVersionName)
                    .getUrl()};
            Log.verbose(LOG_TAG, "cache URL: " + requestUrls[0] + " to retreive cache..");
            // From API 11 on, plain execute runs AsyncTasks one at a time on a shared serial
            // executor, so the thread pool lets this fetch run beside other tasks; older releases
            // only offer execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new ConfigFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        requestUrls);
            else
                new ConfigFetchTask().execute(requestUrls);
        }
    }

    public final static class ConfigFetchTask extends AsyncTask {

        private ConfigFetchTask() {}

        @Override
        protected final void onPostExecute(Object cResponse) {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The cast holds because the only creator of this task, fetchRootConfig, passes a
            // String[].
            return requestCache((String[]) params);
        }

        private static void noOp() {}

        /**
         * Only the first URL is used. It returns null when none is given, INVALID_REQUEST for an
         * empty string, CONNECTION_ERROR when no URL can be built or the connection throws,
         * INTERNAL_ERROR for a non-200 status or an empty body, and otherwise the response holding
         * the body.
         */
        private static NetworkResponse requestCache(String... url) {
            if (url == null || url.length == 0)
                return null;

            String urlStr = url[0];
            if (StringUtils.isEmpty(urlStr))
                return new NetworkResponse(ErrorCode.INVALID_REQUEST);

            try {
                // Prefer the resolved url, fall back to the given one
                URL cacheUrl = null;
                HttpURLConnection conn = null;
                try {
                    // The resolved form is tried first. If resolving throws or yields a malformed
                    // URL, the raw string is used, and if that is malformed too the request ends
                    // as CONNECTION_ERROR.
                    cacheUrl = new URL(UrlResolver.resolve(urlStr));
                } catch (Exception e) {
                    // ignore
                    try {
                        cacheUrl = new URL(urlStr);
                    } catch (Exception ex) {
                        return new NetworkResponse(ErrorCode.CONNECTION_ERROR);
                    }
                }
                try {
                    Log.verbose(LOG_TAG, "Sending request to " + urlStr + " to retreive cache..");
                    conn = (HttpURLConnection) cacheUrl.openConnection();
                    conn.setRequestProperty("User-Agent", Settings.getUserAgent());
                    conn.setUseCaches(false);
                    conn.setRequestMethod("GET");
                    // Only a 200 status reads the body; any other code skips this block and falls
                    // through to the INTERNAL_ERROR return below.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                conn.getInputStream()));
                        String line;
                        String response = "";
                        // readLine drops line terminators, so the lines are joined with nothing
                        // between them; a JSON body split across lines still parses, since breaks
                        // between tokens are only whitespace.
                        while ((line = reader.readLine()) != null) {
                            response += line;
                        }
                        reader.close();
                        NetworkResponse cResponse = new NetworkResponse(response, conn.getResponseCode());
                        if (cResponse.statusCode == HttpURLConnection.HTTP_OK && !StringUtils.isEmpty(cResponse.body)) {
                            try {
                                Log.verbose(LOG_TAG, cResponse.body);
                                // The reply passes through ServerConfig, and its keys are merged
                                // one at a time, so keys already in the store but absent from the
                                // reply are kept.
                                JSONObject cache = new ServerConfig(new JSONObject(cResponse.body)).toJsonObject();
                                for (Iterator<String> iter = cache.keys(); iter.hasNext();) {
                                    String key = iter.next();
                                    ConfigStore.putConfig(key, cache.opt(key));
                                }
                                // The parsed map is rebuilt before saving, and saveToDisk stamps
                                // "lts" with the current uptime, so shouldFetch waits a full
                                // refresh interval before asking again.
                                ConfigStore.refreshParsed();
                                ConfigStore.saveToDisk();
                            } catch (JSONException e) {
                                // A malformed body is only logged here, and the response is still
                                // returned with its 200 status.
                                Log.error(LOG_TAG, "", e);
                            }
                            return cResponse;
                        } else {
                            Log.verbose(LOG_TAG, "cache response code" + cResponse.statusCode);
                            // Request was successful, but the response body was empty.
                            return new NetworkResponse(ErrorCode.INTERNAL_ERROR);
                        }
                    }
                } catch (Exception e) {
                    return new NetworkResponse(ErrorCode.CONNECTION_ERROR);
                }
                // Server did not answer with 200.
                return new NetworkResponse(ErrorCode.INTERNAL_ERROR);
            } catch (Exception e) {
                // ignore, error while processing
            }
            return new NetworkResponse(ErrorCode.CONNECTION_ERROR);
        }
    }
    
    /**
     * Log tag shared by every log call in this class.
     */
    private static final String LOG_TAG = "[Colombia]-aos:3.2.0";

}
