/*
 * Keeps one shared list of CategoryItem objects. getInstance creates the holder on its first call
 * and returns that same object afterwards.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class CategoryHolder {

	public static CategoryHolder instance = null;

	private ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();

	public CategoryHolder() {
	}

	public ArrayList<CategoryItem> getItems() {
		return items;
	}

	/**
	 * Replaces the list reference, so a list obtained earlier from getItems is no longer the
	 * holder's, and clear then empties only the new list.
	 */
	public void setItems(ArrayList<CategoryItem> items) {
		this.items = items;
	}

	public static CategoryHolder getInstance() {
		if (instance == null)
			instance = new CategoryHolder();
		return instance;
	}

	public void clear() {
		if (instance != null) {
			items.clear();
		}
	}

}
