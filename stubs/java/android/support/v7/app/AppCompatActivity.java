// Stand-in for the support library's AppCompatActivity: an Activity whose Toolbar is its action bar, with a fragment manager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.p;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
	private a_2 supportActionBar;
	/** Made with the activity, so that it follows the activity's lifecycle from the start. */
	private final p fragmentManager = new p(this);

	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public ActionBar getSupportActionBar() {
		android.app.ActionBar actionBar = getActionBar();
		if (actionBar == null) {
			return null;
		}
		if (supportActionBar == null || supportActionBar.actionBar != actionBar) {
			supportActionBar = new a_2(actionBar);
		}
		return supportActionBar;
	}

	public p getSupportFragmentManager() {
		return fragmentManager;
	}
}
