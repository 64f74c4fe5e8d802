// Stand-in for the support library's PopupMenu (proguarded at): hands on to the framework PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class at {
	private final PopupMenu popupMenu;

	public at(Context context, View anchor) {
		popupMenu = new PopupMenu(context, anchor);
	}

	/** inflate */
	public void a(int menuRes) {
		popupMenu.inflate(menuRes);
	}

	/** setOnMenuItemClickListener */
	public void a(final b listener) {
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return listener.a(item);
			}
		});
	}

	/** show */
	public void b() {
		popupMenu.show();
	}

	/** OnMenuItemClickListener */
	public interface b {
		/** onMenuItemClick */
		boolean a(MenuItem item);
	}
}
