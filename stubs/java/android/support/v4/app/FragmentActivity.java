// Stand-in for the support library's FragmentActivity: an Activity with a fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
	/** Made with the activity, so that it follows the activity's lifecycle from the start. */
	private final FragmentManager fragmentManager = new FragmentManager(this);

	public FragmentManager getSupportFragmentManager() {
		return fragmentManager;
	}
}
