// Stand-in for the support library's MenuItemCompat (proguarded q): hands on to the MenuItem.
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public class q {

	/** setActionView */
	public static MenuItem a(MenuItem item, View view) {
		return item.setActionView(view);
	}
}
