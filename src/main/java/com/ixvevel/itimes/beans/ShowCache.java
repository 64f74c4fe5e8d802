/*
 * Shared holder for a list of video items and an offset, created lazily by getInstance.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class ShowCache {

	public static ShowCache instance = null;

	private ArrayList<ArticleItem> videos = new ArrayList<ArticleItem>();

	private int offset = 0;

	public ShowCache() {
	}

	public static ShowCache getInstance() {
		if (instance == null)
			instance = new ShowCache();
		return instance;
	}

	public ArrayList<ArticleItem> getVideos() {
		return videos;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setVideos(ArrayList<ArticleItem> videos) {
		this.videos = videos;
	}

	/**
	 * Empties the list in place, so holders of it see it empty, and resets offset to 0 even when
	 * instance is null.
	 */
	public void clear() {
		if (instance != null)
			videos.clear();
		offset = 0;
	}

}
