package com.ixvevel.itimes.util;

import android.view.View;

/**
 * Click callback of the list rows: the tapped view and the row's adapter position.
 */
public interface ItemClickListener {
	public void onItemClick(View view, int position);
}
