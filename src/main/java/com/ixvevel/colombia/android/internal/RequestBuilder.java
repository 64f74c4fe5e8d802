/*
 * Assembles an ad request URL by chaining setters on one builder. setBaseUrl must come first, each
 * setter appends its own query parameter and returns the builder, and getUrl returns the text
 * built so far. Most setters add nothing for a null or empty value. setAudiences and setAaid also
 * read shared state: the sponsored preferences and Settings audiences, or the advertising ID
 * helper. Their output therefore depends on what other code stored there.
 */
package com.ixvevel.colombia.android.internal;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import com.ixvevel.colombia.android.internal.tracking.StringUtils;
import com.ixvevel.colombia.dmp.android.AdvertisingIDUtil;
import com.ixvevel.colombia.android.service.AdSize;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class RequestBuilder extends QueryBuilder {

	/**
	 * Ten thousand, so coordinates are rounded to four decimals: latitude 12.345678 becomes
	 * round(123456.78) / 10000 = 12.3457.
	 */
	private double	scale	= Math.pow(10, 4);

	private RequestBuilder setPreview(Boolean status) {

		if (status) {
			appendParam("pv", "1");
		}
		return this;
	}

	private RequestBuilder setGeoId(Integer geoId) {

		if (geoId != null) {
			appendParam("geoId", geoId.toString());
		}

		return this;
	}

	private static int getLiteFlag() {
		return Integer.valueOf(Settings.getSettings().liteFlag);
	}

	private RequestBuilder putAdUnitId(String adUnitId) {
		if (adUnitId != null) {
			appendParam("adUnitId", adUnitId);
		}
		return this;
	}

	private RequestBuilder setImprId(String imprId) {
		if (imprId != null) {
			appendParam("imprId", imprId);
		}
		return this;
	}

	private RequestBuilder setException(String exceptionString) {
		if (!StringUtils.isEmpty(exceptionString)) {
			appendParam("exc", exceptionString);
		}
		return this;
	}

	public final RequestBuilder setDevTime() {
		// Milliseconds since the epoch from the device clock, as a decimal string.
		appendParam("devtime", System.currentTimeMillis() + "");
		return this;
	}

	public final RequestBuilder setLocation(Location location) {
		if (location != null) {
			// Latitude and longitude are joined with a comma, which appendParam encodes, so
			// 12.3457,77.5946 is sent as 12.3457%2C77.5946.
			String coordinates = String.valueOf(Math.round(location.getLatitude() * scale) / scale) + ","
					+ String.valueOf(Math.round(location.getLongitude() * scale) / scale);

			appendParam("loc", coordinates);
		}
		return this;
	}

	public final RequestBuilder setSize(AdSize adSize) {
		if (adSize != null) {
			// Width and height go as two separate parameters, w and h.
			appendParam("w", Integer.toString(adSize.width));
			appendParam("h", Integer.toString(adSize.height));
		}
		return this;
	}

	public final RequestBuilder setTimeToken(Integer timeToken) {
		if (timeToken != null) {
			appendParam("_t", timeToken.toString());
		}
		return this;
	}

	public final RequestBuilder setAdUnitId(String adUnitId) {
		if (!StringUtils.isEmpty(adUnitId)) {
			appendParam("adUnitId", adUnitId);
		}
		return this;
	}

	public final RequestBuilder setBaseUrl(String baseUrl, String serviceUri) {
		start(baseUrl, serviceUri);
		return this;
	}

	public final RequestBuilder setAge(Date birthDate) {

		if (birthDate != null) {
			// SimpleDateFormat with no pattern uses the default locale's default pattern, so the
			// value sent is the formatted birth date, not a number of years.
			appendParam("age", new SimpleDateFormat().format(birthDate));
		}

		return this;
	}

	public final RequestBuilder setAudiences(String audiences) {
		// An empty or null list falls back to "all", so auds is always sent.
		if (StringUtils.isEmpty(audiences)) {
			audiences = "all";
		}
		// Settings audiences are merged in only when the sponsored flag is set, and only within
		// the window checked below.
		String dmpAudiences = Settings.getSettings().getAudiences();
		if (!StringUtils.isEmpty(dmpAudiences)) {
			Context ctx = Config.getContext();
			
			// Without a context the timestamp stays 0 and nothing is cleared or appended, as the
			// preferences cannot be reached.
			Long timestamp = 0L;
			if (ctx!=null && "com.ixvevel.colombia.android.sponsoredPref" != null && "sponsoredTimestamp" != null 
					&& !"".equals("com.ixvevel.colombia.android.sponsoredPref".trim()) && !"".equals("sponsoredTimestamp".trim())) {
				timestamp = ctx.getSharedPreferences("com.ixvevel.colombia.android.sponsoredPref",
						Context.MODE_PRIVATE).getLong("sponsoredTimestamp", 0);
			}else{
				Log.debug("[Colombia]-aos:3.2.0", "Failed to get preferences..App context NULL");
			}
			// sponsored audiences expire one day after they were stored, or when the device has
			// restarted since, its uptime being below the stored one
			if (ctx != null && timestamp != null && (SystemClock.uptimeMillis() - timestamp > 86400000L
					|| SystemClock.uptimeMillis() < timestamp)) {
				// Once expired, the sponsored preferences are cleared and nothing is appended for
				// this call. With no stored timestamp (0), any uptime above one day also counts as
				// expired.
				PreferenceStore.clearPreferences(Config.getContext(), "com.ixvevel.colombia.android.sponsoredPref");
			} else if (PreferenceStore.getBooleanPref(Config.getContext(), "com.ixvevel.colombia.android.sponsoredPref",
					"sponsored")) {
				// With no audiences given and Settings audiences "a,b", the parameter becomes
				// "all,a,b".
				audiences = audiences + "," + Settings.getSettings().getAudiences();
			}
		}
		appendParam("auds", audiences);
		return this;
	}

	public final String getUrl() {
		return query.toString();
	}

	public final RequestBuilder setApiVersion() {
		appendParam("_v", "0");
		return this;
	}

	/**
	 * The setters from here on each send one device or app field under its short key, and only
	 * when that field is non-empty.
	 */
	public final RequestBuilder setCarrier(String carrier) {
		if (!StringUtils.isEmpty(carrier)) {
			appendParam("carrier", carrier);
		}
		return this;
	}

	public final RequestBuilder setNetwork(String network) {
		if (!StringUtils.isEmpty(network)) {
			appendParam("net", network);
		}
		return this;
	}

	public final RequestBuilder setDensity(String density) {
		if (!StringUtils.isEmpty(density)) {
			appendParam("density", density);
		}
		return this;
	}

	public final RequestBuilder setAaid(String aaid) {
		if (!StringUtils.isEmpty(aaid)) {
			appendParam("aaid", aaid);
			// The lite flag from Settings is sent only alongside an advertising ID.
			appendParam("lite", String.valueOf(getLiteFlag()));
		} else {
			// Without an ID this URL carries neither aaid nor lite. The call only asks
			// AdvertisingIDUtil to retrieve and store one.
			AdvertisingIDUtil.retrieveAndSetAAID(Config.getContext());
		}
		return this;
	}

	public final RequestBuilder setAppId(String appId) {
		if (!StringUtils.isEmpty(appId)) {
			appendParam("appid", appId);
		}
		return this;
	}

	public final RequestBuilder setAppVersion(String appVersion) {
		if (!StringUtils.isEmpty(appVersion)) {
			appendParam("appver", appVersion);
		}
		return this;
	}

	public final RequestBuilder setOs(String os) {
		if (!StringUtils.isEmpty(os)) {
			appendParam("os", os);
		}
		return this;
	}

	public final RequestBuilder setDevMake(String make) {
		if (!StringUtils.isEmpty(make)) {
			appendParam("devmk", make);
		}
		return this;
	}

	public final RequestBuilder setDevModel(String model) {
		if (!StringUtils.isEmpty(model)) {
			appendParam("devmd", model);
		}
		return this;
	}

	public final RequestBuilder setOrientation(String orientation) {
		if (!StringUtils.isEmpty(orientation)) {
			appendParam("orient", orientation);
		}
		return this;
	}

	public final RequestBuilder setDevTimezone(String timezone) {
		if (!StringUtils.isEmpty(timezone)) {
			appendParam("devtz", timezone);
		}
		return this;
	}

	public final RequestBuilder setLanguage(String language) {
		if (!StringUtils.isEmpty(language)) {
			appendParam("lang", language);
		}
		return this;
	}

	public final RequestBuilder setGender(String gender) {
		if (!StringUtils.isEmpty(gender)) {
			appendParam("gender", gender);
		}
		return this;
	}

	public final RequestBuilder setSdkVersion(String version) {
		if (!StringUtils.isEmpty(version)) {
			appendParam("sdkver", version);
		}
		return this;
	}

}
