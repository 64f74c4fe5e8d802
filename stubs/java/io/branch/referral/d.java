// Stand-in for Branch (its proguarded name): deep-link sessions and short links, kept on this device.
package io.branch.referral;

import android.content.Context;

public class d {
	private static d instance;
	final Context context;

	/** BranchLinkCreateListener */
	public interface b {
		/** onLinkCreate: the link, or null and the error */
		void a(String url, f error);
	}

	private d(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Branch's getAutoInstance: the one instance, created for the application. */
	public static synchronized d c(Context context) {
		if (instance == null)
			instance = new d(context);
		return instance;
	}
}
