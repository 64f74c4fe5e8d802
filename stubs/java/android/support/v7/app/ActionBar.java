// Stand-in for the support library's ActionBar: hands on to the framework action bar that the activity's Toolbar provides.
package android.support.v7.app;

public class ActionBar {
	final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** setHomeAsUpIndicator */
	public void a(int resId) {
		actionBar.setHomeAsUpIndicator(resId);
	}

	/** setDisplayHomeAsUpEnabled */
	public void a(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** setDisplayShowTitleEnabled */
	public void b(boolean showTitle) {
		actionBar.setDisplayShowTitleEnabled(showTitle);
	}
}
