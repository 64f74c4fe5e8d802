package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Process-wide feed list shared by the screens that read getInstance(). It is created lazily, and
 * the creation is not synchronized.
 */
public class FeedCache {

	public static FeedCache instance = null;

	private ArrayList<FeedItem> items = new ArrayList<FeedItem>();

	private int totalPages = 0;
	private long resultCount;

	public FeedCache() {
	}

	public static FeedCache getInstance() {
		if (instance == null)
			instance = new FeedCache();
		return instance;
	}

	public long getResultCount() {
		return resultCount;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public void setResultCount(long resultCount) {
		this.resultCount = resultCount;
	}

	public void setItems(ArrayList<FeedItem> items) {
		this.items = items;
	}

	public int getTotalPages() {
		return this.totalPages;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<FeedItem> getItems() {
		return this.items;
	}

	/**
	 * Empties the list and resets resultCount but keeps totalPages. The list object is kept, so views
	 * holding it see it emptied.
	 */
	public void clear() {
		if (instance != null) {
			items.clear();
			resultCount = 0;
		}
	}

}
