/*
 * Caches the host app's package name, display label and version in static fields, read from the
 * PackageManager through the context held by Config. loadAppInfo fills them and needs Config to
 * have a context already. Until it runs, or after it fails, the getters return null or whatever
 * value was last stored. Any exception is only passed to Log.error.
 */
package com.ixvevel.colombia.android.commons.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.internal.Log;

public final class AppInfo {
	private static final String	LOG_TAG				= "[Colombia]-aos:3.2.0APP-INFO";
	public static String		appVersion;
	public static String		appName;
	public static String		packageName;

	private static void setAppName(String appName) {
		AppInfo.appName = appName;
	}

	private static String getAppName() {
		return appName;
	}

	private static void setPackageName(String packageName) {
		AppInfo.packageName = packageName;
	}

	public static String getPackageName() {
		return packageName;
	}

	private static void setAppVersion(String appVersion) {
		AppInfo.appVersion = appVersion;
	}

	public static String getAppVersion() {
		return AppInfo.appVersion;
	}

	public static void loadAppInfo() {
		String version;
		try {
			// fetching app name and package name
			Context context = Config.getContext();
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null) {
				// Name and label are set before the version lookup, so a later failure still
				// leaves them filled.
				setPackageName(ai.packageName);
				setAppName(ai.loadLabel(pm).toString());
			}

			// fetching app version
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			version = null;
			if (packageInfo != null) {
				version = packageInfo.versionName;
				// A blank versionName falls back to the numeric versionCode, so versionCode 42
				// gives "42". appVersion is only overwritten with a non-empty value.
				if (version == null || version.equals("")) {
					version = packageInfo.versionCode + "";
				}
			}
			if (version != null && !version.equals("")) {
				setAppVersion(version);
			}

		} catch (Exception e) {
			Log.error(LOG_TAG, "Failed to fill AppInfo", e);
		}
	}
}
