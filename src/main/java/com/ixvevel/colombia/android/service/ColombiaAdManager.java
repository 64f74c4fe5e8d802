package com.ixvevel.colombia.android.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.ixvevel.colombia.android.internal.ColombiaException;
import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.internal.RequestBuilder;
import com.ixvevel.colombia.android.internal.RequestKeys;
import com.ixvevel.colombia.android.internal.SdkVersionInfo;
import com.ixvevel.colombia.android.internal.Settings;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;
import com.ixvevel.colombia.android.network.NetworkClient;
import com.ixvevel.colombia.android.network.NetworkResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The SDK's entry point for one screen: create starts the SDK, getNativeAds asks the ad server for
 * the items of a request's slots and hands each slot its item through its ItemListener, destroy
 * ends the screen's tracking.
 */
public final class ColombiaAdManager {

	/** The kinds of item an ad slot can get. */
	public enum ITEM_TYPE {
		CONTENT, APP, PRODUCT, VIDEO, LEADGEN, GENERAL, SPONSORED
	}

	/** The native formats asked of Google when a slot falls back to it; ALL takes either. */
	public enum DFP_ITEM_TYPE {
		CONTENT, APP, ALL
	}

	/** The user's gender sent with a request; the order gives Google's codes. */
	public enum GENDER {
		UNKNOWN, MALE, FEMALE
	}

	/** The ad server's item service; UrlResolver puts the server's address before it. */
	private static final String ITEMS_PATH = "/cde/sdk/ad/items.htm";

	/** Kept up to date by callStateListener while the manager lives. */
	volatile boolean isOnCall;
	private final Context context;
	private final CallStateListener callStateListener;

	private ColombiaAdManager(Context context) {
		this.context = context;
		this.callStateListener = new CallStateListener(this);
	}

	/**
	 * Starts the SDK for the app, if it is not started yet, and makes a manager for the screen of
	 * context, which must be an Activity. Runs on the main thread.
	 */
	public static ColombiaAdManager create(Context context) {
		Config.init(context);
		ColombiaAdManager manager = new ColombiaAdManager(context);
		manager.callStateListener.register(context);
		return manager;
	}

	/**
	 * Asks the ad server for the items of every slot of the request in one call, in the
	 * background; each slot's listener is then answered on the main thread.
	 */
	public void getNativeAds(final ColombiaAdRequest request) {
		List<String> slots = new ArrayList<String>();
		for (AdRequestResponse adRequest : request.getAdRequests())
			slots.add((String) adRequest.getAdSlot());
		Settings settings = Settings.getInstance();
		RequestBuilder builder = new RequestBuilder().setBaseUrl("", ITEMS_PATH)
				.setAdUnitId(StringUtils.join(slots, RequestKeys.LIST_SEPARATOR))
				.setAppId(settings.appId)
				.setAppVersion(settings.appVersion)
				.setSdkVersion(SdkVersionInfo.sdkVersionName)
				.setApiVersion()
				.setDevTime()
				.setAaid(settings.aaid)
				.setNetwork(settings.connectivityState)
				.setOrientation(Config.getOrientation())
				.setLocation(request.getLocation())
				.setAge(request.getBirthDay())
				.setGender(request.getGender() == GENDER.UNKNOWN ? null : request.getGender().name())
				.setAudiences(null);
		Map<String, String> device = settings.deviceParams;
		if (device != null) {
			builder.setOs(device.get(RequestKeys.OS)).setDevMake(device.get(RequestKeys.DEVICE_MAKE))
					.setDevModel(device.get(RequestKeys.DEVICE_MODEL)).setDensity(device.get(RequestKeys.DENSITY))
					.setLanguage(device.get(RequestKeys.LANGUAGE)).setDevTimezone(device.get(RequestKeys.DEVICE_TIMEZONE));
		}
		final String url = builder.getUrl();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				NetworkResponse response = NetworkClient.get(url, null);
				final ItemParseResult result = response.errorCode == null ? new ItemParseResult(response.body)
						: new ItemParseResult(true, new ColombiaException("Ad request failed: " + response.errorCode));
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							new ResponseBinder(request, result).dispatchAll();
						} catch (JSONException e) {
							for (AdRequestResponse adRequest : request.getAdRequests())
								adRequest.onItemRequestFailedOnMainThread(e);
						}
					}
				});
			}
		});
	}

	/**
	 * Ends the screen's call-state listening and view tracking; call it when the screen goes.
	 */
	public void destroy() {
		callStateListener.unregister(context);
		AdViewTracker.getInstance().destroy(context);
	}
}
