// Stand-in for Branch's Branch: deep-link sessions and short links, kept on this device.
package io.branch.referral;

import android.content.Context;

public class Branch {
	private static Branch instance;
	final Context context;

	public interface BranchLinkCreateListener {
		/** The link, or null and the error */
		void onLinkCreate(String url, BranchError error);
	}

	private Branch(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The one instance, created for the application. */
	public static synchronized Branch getAutoInstance(Context context) {
		if (instance == null)
			instance = new Branch(context);
		return instance;
	}
}
