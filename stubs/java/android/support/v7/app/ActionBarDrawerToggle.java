// Stand-in for the support library's ActionBarDrawerToggle: the Toolbar's navigation button opens and closes the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

/**
 * The Toolbar's navigation button toggles the start drawer, and its spoken description follows the
 * drawer; unlike the support library's toggle, this one never sets or animates an icon.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final DrawerLayout drawerLayout;
	private final Toolbar toolbar;
	private final CharSequence openDescription;
	private final CharSequence closeDescription;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescriptionRes, int closeDescriptionRes) {
		this.drawerLayout = drawerLayout;
		this.toolbar = toolbar;
		this.openDescription = activity.getText(openDescriptionRes);
		this.closeDescription = activity.getText(closeDescriptionRes);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawerLayout.isDrawerOpen(Gravity.START)) {
					drawerLayout.closeDrawer(Gravity.START);
				} else {
					drawerLayout.openDrawer(Gravity.START);
				}
			}
		});
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		toolbar.setNavigationContentDescription(closeDescription);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		toolbar.setNavigationContentDescription(openDescription);
	}

	public void syncState() {
		toolbar.setNavigationContentDescription(drawerLayout.isDrawerOpen(Gravity.START) ? closeDescription : openDescription);
	}
}
