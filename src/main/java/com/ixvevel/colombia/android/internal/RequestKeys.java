/*
 * Collects the string constants used as request keys, HTTP header names, separators and a few
 * fixed values. It has no behavior, and every field is a compile-time constant, so other classes
 * have the values inlined into their own code and must be recompiled if a value here changes.
 */
package com.ixvevel.colombia.android.internal;

/**
 * Keys and values used by an ad request
 */
public final class RequestKeys {
	/**
	 * Renaming a constant is harmless, but changing its string value changes the key or value that
	 * every user of it reads or writes.
	 */
	public static final String HEADER_KEY="h";
	public static final String TIME_PARAM = "_t";
    public static final String VERSION_PARAM = "_v";
	public static final String PAGE_VIEW = "pv";
	public static final String AGE = "age";
	public static final String GENDER = "gender";
	
	public static final String GEO_ID="geoId";
    /**
     * "devtz"<br/>
     * device time zone;
     */
	public static final String DEVICE_TIMEZONE = "devtz";
	public static final String SDK_VERSION = "sdkver";
	public static final String CLIENT_ID = "clientId";
	/**
	 * ","<br/>
	 * list separator;
	 */
	public static final String LIST_SEPARATOR = ",";
    /**
     * ":"<br/>
     * key value seperator;
     */
	public static final String KEY_VALUE_SEPARATOR = ":";
	public static final String URL = "url";
	public static final String EXPIRY = "expiry";
	public static final String COLOMBIA = "colombia";
	public static final String MAX_RETRY = "maxRetry";
	public static final String MAX_RETRY_INTERVAL = "maxRetryInterval";
	public static final String MAX_PAGE_VIEWS = "mpv";
	public static final String MAX_TIME_VIEWS = "mtv";
	public static final String LAST_TIMESTAMP = "lts";
	public static final String AD_UNIT_ID = "adUnitId";
	public static final String NETWORK_ID = "nid";
	public static final String LEAD_JS_URL = "leadJsUrl";
	public static final String VIEW_IN_TIME = "vit";
	public static final String ACTION = "act";
	public static final String ITEM = "item";
	public static final String ITEM_RESPONSE = "itemresponse";
    /**
     * "UTF-8"<br/>
     * UTF-8 encoding scheme ;
     */
	public static final String ENCODING_UTF8 = "UTF-8";
	/**
	 * These hold values rather than key names: a network label and two file extensions that
	 * include their leading dot.
	 */
	public static final String WIFI = "wifi";
	public static final String MP3_EXTENSION = ".mp3";
	public static final String MP4_EXTENSION = ".mp4";

	public static final String DOWNLOAD_IN_APP = "dlia";
	public static final String DOWNLOAD_VIDEO = "dlv";
	public static final String INTERSTITIAL = "it";
    public static final String SESSION_ADS = "sa";
    public static final String DMP = "dmp";
    public static final String SOV = "sov";
    /**
     * "text/html"<br/>
     * text/html content type;
     */
	public static final String MIME_TEXT_HTML ="text/html";
	/**
	 * USER_AGENT, REFERER and LOCATION are standard HTTP header names, separate from lowercase
	 * request keys such as LOCATION_PARAM ("loc").
	 */
	public static final String USER_AGENT = "User-Agent";
    /**
     * "Referer"<br/>
     * referer key ;
     */
	public static final String REFERER = "Referer";
	public static final String LOCATION = "Location";
	/**
	 * Holds the same string as AD_UNIT_ID, so either constant yields an identical key.
	 */
	public static final String AD_UNIT_ID_KEY = "adUnitId";
	public static final String AUDS = "auds";
	
	public static final String IMPRESSION_ID = "imprId";
	public static final String LOCATION_PARAM = "loc";
	public static final String EXCEPTION = "exc";
	public static final String AAID = "aaid";
	public static final String LITE = "lite";
	public static final String CARRIER = "carrier";
	public static final String INSTALLED_APPS = "adapps";
    /**
     * DEVICE_TIME is a separate key from TIME_PARAM ("_t") and DEVICE_TIMEZONE ("devtz").
     */
    public static final String DEVICE_TIME = "devtime";
	public static final String DEVICE_MAKE = "devmk";
	public static final String DEVICE_MODEL = "devmd";
	public static final String NETWORK = "net";
	public static final String APP_ID = "appid";
	public static final String APP_VERSION = "appver";
	public static final String OS = "os";

    public static final String DENSITY = "density";
    public static final String LANGUAGE = "lang";
    public static final String ORIENTATION = "orient";
    public static final String WIDTH = "w";

}
