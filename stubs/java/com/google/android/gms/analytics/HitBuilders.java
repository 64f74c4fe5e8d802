// Stand-in for Google Analytics' HitBuilders (proguarded names): build the hits a Tracker sends.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	/** ScreenViewBuilder */
	public static class c {
		/** build */
		public Map<String, String> a() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}

	/** EventBuilder */
	public static class a_2 {
		private final Map<String, String> hit = new HashMap<String, String>();

		public a_2() {
			hit.put("&t", "event");
		}

		/** setCategory */
		public a_2 a(String category) {
			hit.put("&ec", category);
			return this;
		}

		/** setAction */
		public a_2 b(String action) {
			hit.put("&ea", action);
			return this;
		}

		/** build */
		public Map<String, String> a() {
			return new HashMap<String, String>(hit);
		}
	}
}
