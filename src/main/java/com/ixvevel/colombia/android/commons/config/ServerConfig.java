/*
 * Holds the server-sent SDK settings parsed from a JSONObject and writes them back out under the
 * same keys. The constructor runs parseConfig, which reads seventeen keys one by one through
 * Config.getValue. toJsonObject writes those same seventeen keys, so its output can be fed back
 * into the constructor. toString returns that JSON text.
 */
package com.ixvevel.colombia.android.commons.config;

import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.Settings;

import org.json.JSONObject;

public final class ServerConfig extends BaseConfig {
	private long expiry;
	private int colombiaEnabled;
	private int maxRetry;
	private int maxRetryInterval;
	private int maxPageViews;
	private int maxTotalViews;
	private int flag3793;
	private String networkId;
	private String adUnitId;
	private int viewabilityThreshold;
	private int activityTimeout;
	private int dataLoadInterval;
	private int dataLoadVersion;
	private int initialTimeout;
	private String sessionAction;
	private int dmpEnabled;
	private int sovRatio;

	public ServerConfig(JSONObject configData) {
		super();
		try {
			parseConfig(configData);
		} catch (Exception e) {
			// If a read throws, fields assigned before it keep their values and later ones stay at
			// Java defaults (0 or null). The error is only logged.
			Log.error("[Colombia]-aos:3.2.0", "", e);
		}
	}

	private void parseConfig(JSONObject configData) {
		
		// Each read passes the JSON key and a fallback value of the field's own type: long for
		// expiry, String for nid, adUnitId and sa, and int for the rest, some taken from Settings
		// constants.
		expiry = Config.getValue(configData,
				"expiry", 432000L);
		
		colombiaEnabled = Config.getValue(configData,
				"colombia", 1);
		
		maxRetry = Config.getValue(configData,
				"maxRetry", 3);
		maxRetryInterval = Config.getValue(configData,
				"maxRetryInterval", 15000);
		maxPageViews = Config.getValue(configData,
				"mpv", 5);
		maxTotalViews = Config.getValue(configData,
				"mtv", 1000);
		
		flag3793 = Config.getValue(configData,
				"3793", 0);
		
		networkId = Config.getValue(configData,
				"nid", null);
		adUnitId = Config.getValue(configData,
				"adUnitId", null);
		
		viewabilityThreshold = Config.getValue(configData,
				"vit", 3);
		activityTimeout = Config.getValue(configData,
				"act", 1000);
		
		dataLoadInterval = Config.getValue(configData,
				"dlia", Settings.DEFAULT_DATA_LOAD_INTERVAL);
		dataLoadVersion = Config.getValue(configData,
				"dlv", Settings.DEFAULT_DATA_LOAD_VERSION);
		initialTimeout = Config.getValue(configData,
				"it", 5000);
		
		sessionAction = Config.getValue(configData,
				"sa", "");
		
		dmpEnabled = Config.getValue(configData,
				"dmp", 1);
		sovRatio = Config.getValue(configData,
				"sov", Settings.DEFAULT_SOV_RATIO);
	}
	
	private BaseConfig asBaseConfig() {
		return this;
	}
	
	
	@Override
	public final String toString() {
		return toJsonObject().toString();
	}

	public final JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("expiry", expiry);
			
			json.put("maxRetry", maxRetry);
			json.put("maxRetryInterval", maxRetryInterval);
			json.put("mpv", maxPageViews);
			json.put("mtv", maxTotalViews);
			
			json.put("3793", flag3793);
			
			// org.json removes a key whose value is null, so a null nid or adUnitId leaves that
			// key out of the output.
			json.put("nid", networkId);
			json.put("adUnitId", adUnitId);
			
			json.put("vit", viewabilityThreshold);
			
			json.put("colombia", colombiaEnabled);
			
			json.put("dlia", dataLoadInterval);
			json.put("dlv", dataLoadVersion);
			
			json.put("sa", sessionAction);
			
			json.put("it", initialTimeout);
			json.put("act", activityTimeout);
			json.put("dmp", dmpEnabled);
			json.put("sov", sovRatio);
			
		} catch (Exception e) {
			Log.error("[Colombia]-aos:3.2.0",
					"Error in getting Configs.", e);
		}
		return json;
	}

}
