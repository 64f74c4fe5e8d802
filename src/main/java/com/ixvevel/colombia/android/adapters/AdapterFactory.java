package com.ixvevel.colombia.android.adapters;

import com.ixvevel.colombia.android.internal.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes each ad network adapter, by its class name, once.
 */
public final class AdapterFactory {
	private static final Map<String, AdNetworkAdapter> adapters = new HashMap<String, AdNetworkAdapter>();

	private AdapterFactory() {
	}

	/**
	 * The adapter of that class, or null when it can't be made.
	 */
	public static synchronized AdNetworkAdapter getInstance(String className) {
		AdNetworkAdapter adapter = adapters.get(className);
		if (adapter == null) {
			try {
				adapter = (AdNetworkAdapter) Class.forName(className).getDeclaredConstructor().newInstance();
				adapters.put(className, adapter);
			} catch (Exception e) {
				Log.error("[Colombia]-aos:3.2.0", "No adapter " + className, e);
			}
		}
		return adapter;
	}
}
