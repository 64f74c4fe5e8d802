// Stand-in for Apsalar analytics: keeps the events and sends nothing.
package com.apsalar.sdk;

import java.util.ArrayList;
import java.util.List;

public class Apsalar {
	private static final List<String> events = new ArrayList<String>();

	public static synchronized void event(String name) {
		events.add(name);
	}
}
