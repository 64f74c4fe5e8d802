// Stand-in for the support library's ActionBarDrawerToggle (proguarded b): the Toolbar's navigation button opens and closes the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class b {
	private final DrawerLayout drawerLayout;
	private final Toolbar toolbar;
	private final CharSequence openDescription;
	private final CharSequence closeDescription;

	public b(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescriptionRes, int closeDescriptionRes) {
		this.drawerLayout = drawerLayout;
		this.toolbar = toolbar;
		this.openDescription = activity.getText(openDescriptionRes);
		this.closeDescription = activity.getText(closeDescriptionRes);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawerLayout.g(Gravity.START)) {
					drawerLayout.f(Gravity.START);
				} else {
					drawerLayout.e(Gravity.START);
				}
			}
		});
	}

	/** onDrawerOpened */
	public void a(View drawerView) {
		toolbar.setNavigationContentDescription(closeDescription);
	}

	/** onDrawerClosed */
	public void b(View drawerView) {
		toolbar.setNavigationContentDescription(openDescription);
	}

	/** syncState */
	public void a() {
		toolbar.setNavigationContentDescription(drawerLayout.g(Gravity.START) ? closeDescription : openDescription);
	}
}
