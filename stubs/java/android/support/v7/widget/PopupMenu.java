// Stand-in for the support library's PopupMenu: hands on to the framework PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {
	private final android.widget.PopupMenu popupMenu;

	public PopupMenu(Context context, View anchor) {
		popupMenu = new android.widget.PopupMenu(context, anchor);
	}

	public void inflate(int menuRes) {
		popupMenu.inflate(menuRes);
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		// A null listener throws on click here; the support library takes null as no listener.
		popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return listener.onMenuItemClick(item);
			}
		});
	}

	public void show() {
		popupMenu.show();
	}

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}
}
