/*
 * Shared holder for a list of photo items and a page number, created lazily by getInstance.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class PhotoCache {

	public static PhotoCache instance = null;
	
	private ArrayList<ArticleItem> photos = new ArrayList<ArticleItem>();
	
	private int page = 0;
	
	public PhotoCache() {
	}

	public static PhotoCache getInstance() {
		if (instance == null)
			instance = new PhotoCache();
		return instance;
	}

	public ArrayList<ArticleItem> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<ArticleItem> photos) {
		this.photos = photos;
	}

	public void setPage(int page) {
		this.page = page;
	}
	
	/**
	 * Empties the list in place and resets page to 0; the reset happens even when instance is
	 * null.
	 */
	public void clear() {
		if(instance!= null)
		photos.clear();
		page = 0;
	}
	
	
}
