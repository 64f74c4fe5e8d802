// Stand-in for Mixpanel's MixpanelAPI: keeps the events and sends nothing.
package com.mixpanel.android.mpmetrics;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {
	private static final Map<String, MixpanelAPI> instances = new HashMap<String, MixpanelAPI>();
	private final String token;
	private final List<Object[]> events = new ArrayList<Object[]>();
	private final People people = new People();

	private MixpanelAPI(String token) {
		this.token = token;
	}

	/** The one instance for the project token. */
	public static MixpanelAPI getInstance(Context context, String token) {
		synchronized (instances) {
			MixpanelAPI instance = instances.get(token);
			if (instance == null) {
				instance = new MixpanelAPI(token);
				instances.put(token, instance);
			}
			return instance;
		}
	}

	public synchronized void track(String eventName, JSONObject properties) {
		events.add(new Object[] { eventName, properties });
	}

	/** There is nowhere to send the events. */
	public void flush() {
	}

	public People getPeople() {
		return people;
	}

	/** The profile of the user on this device. */
	public static class People {
		private final Map<String, Object> properties = new HashMap<String, Object>();

		/** No notification ever comes. */
		public void showNotificationIfAvailable(Activity activity) {
		}

		public synchronized void set(String property, Object value) {
			properties.put(property, value);
		}
	}
}
