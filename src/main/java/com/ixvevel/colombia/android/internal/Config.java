package com.ixvevel.colombia.android.internal;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import com.ixvevel.colombia.android.commons.appinfo.AppInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The SDK's process-wide state: the application context, the start of the SDK and the device
 * and network helpers.
 */
public final class Config {
	static Context context;

	private Config() {
	}

	/**
	 * Keeps the application context and, once for each application, fills the app's settings,
	 * starts SdkInitTask and AaidRetriever in the background and registers ConnectivityReceiver.
	 */
	public static synchronized void init(Context anyContext) {
		if (context == anyContext.getApplicationContext())
			return;
		context = anyContext.getApplicationContext();
		AppInfo.loadAppInfo();
		Settings.getInstance().appId = AppInfo.getPackageName();
		Settings.getInstance().appVersion = AppInfo.getAppVersion();
		new Thread(new SdkInitTask()).start();
		new Thread(new AaidRetriever()).start();
		context.registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityReceiver.CONNECTIVITY_ACTION));
	}

	public static Context getContext() {
		return context;
	}

	public static Context getAppContext() {
		return context;
	}

	static void storeAaidAndLite(String aaid, int lite) {
		Settings.getInstance().aaid = aaid;
		Settings.getInstance().liteFlag = String.valueOf(lite);
	}

	/**
	 * The active network's type name in lower case ("wifi", "mobile"), or null with no network.
	 */
	public static String getNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return null;
		return info.getTypeName().toLowerCase(Locale.US);
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The device's parameters sent with every ad request, keyed by their request keys.
	 */
	static Map<String, String> getDeviceParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(RequestKeys.OS, "android " + Build.VERSION.RELEASE);
		params.put(RequestKeys.DEVICE_MAKE, Build.MANUFACTURER);
		params.put(RequestKeys.DEVICE_MODEL, Build.MODEL);
		params.put(RequestKeys.DENSITY, String.valueOf(context.getResources().getDisplayMetrics().density));
		params.put(RequestKeys.LANGUAGE, Locale.getDefault().getLanguage());
		params.put(RequestKeys.DEVICE_TIMEZONE, TimeZone.getDefault().getID());
		return params;
	}

	/**
	 * "p" in portrait, "l" otherwise.
	 */
	public static String getOrientation() {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "p" : "l";
	}

	public static String bitmapToDataUrl(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	// The value under key, or the default when the object is null or lacks the key.

	public static long getValue(JSONObject data, String key, long defaultValue) {
		return data == null ? defaultValue : data.optLong(key, defaultValue);
	}

	public static int getValue(JSONObject data, String key, int defaultValue) {
		return data == null ? defaultValue : data.optInt(key, defaultValue);
	}

	public static String getValue(JSONObject data, String key, String defaultValue) {
		return data == null || data.isNull(key) ? defaultValue : data.optString(key, defaultValue);
	}
}
