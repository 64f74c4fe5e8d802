// Stand-in for Fabric: starts the kits it is handed with the application context.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
	private static final java.util.List<Kit> kits = new java.util.ArrayList<Kit>();

	public static synchronized void with(Context context, Kit... given) {
		for (Kit kit : given) {
			kit.start(context.getApplicationContext());
			kits.add(kit);
		}
	}
}
