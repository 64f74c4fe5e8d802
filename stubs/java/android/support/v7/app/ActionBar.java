// Stand-in for the support library's ActionBar: hands on to the framework action bar that the activity's Toolbar provides.
package android.support.v7.app;

public class ActionBar {
	final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setHomeAsUpIndicator(int resId) {
		actionBar.setHomeAsUpIndicator(resId);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setDisplayShowTitleEnabled(boolean showTitle) {
		actionBar.setDisplayShowTitleEnabled(showTitle);
	}
}
