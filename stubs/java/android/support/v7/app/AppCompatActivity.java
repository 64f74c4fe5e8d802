// Stand-in for the support library's AppCompatActivity: a FragmentActivity whose Toolbar is its action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
	private ActionBar supportActionBar;

	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public ActionBar getSupportActionBar() {
		android.app.ActionBar actionBar = getActionBar();
		if (actionBar == null) {
			return null;
		}
		if (supportActionBar == null || supportActionBar.actionBar != actionBar) {
			supportActionBar = new ActionBar(actionBar);
		}
		return supportActionBar;
	}
}
