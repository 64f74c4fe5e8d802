// Stand-in for the support library's LocalBroadcastManager: broadcasts that stay inside the app's own package.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public class LocalBroadcastManager {
	private final Context context;

	private LocalBroadcastManager(Context context) {
		this.context = context;
	}

	public static LocalBroadcastManager getInstance(Context context) {
		return new LocalBroadcastManager(context.getApplicationContext());
	}

	public boolean sendBroadcast(Intent intent) {
		context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
		return true;
	}
}
