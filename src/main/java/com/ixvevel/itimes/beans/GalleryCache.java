/*
 * Shared holder for gallery image items and a position index, created lazily by getInstance.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class GalleryCache {

	public static GalleryCache instance = null;

	private ArrayList<ArticleItem> images = new ArrayList<ArticleItem>();

	private int index = 0;

	public GalleryCache() {
	}

	public static GalleryCache getInstance() {
		if (instance == null)
			instance = new GalleryCache();
		return instance;
	}

	public ArrayList<ArticleItem> getImages() {
		return images;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setImages(ArrayList<ArticleItem> images) {
		this.images = images;
	}

	/**
	 * Empties the current list in place, so views holding it see no items, and resets index to 0
	 * even when instance is null.
	 */
	public void clear() {
		if (instance != null)
			images.clear();
		index = 0;
	}

}
