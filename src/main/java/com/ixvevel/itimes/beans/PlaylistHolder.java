package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Singleton list of the interests a search found. resultCount has no initializer and starts at 0.
 */
public class PlaylistHolder {
    public static PlaylistHolder instance = null;
    private long resultCount;
    private ArrayList<ArticleInfo> items = new ArrayList<ArticleInfo>();
    private int totalPages = 0;

    public static PlaylistHolder getInstance() {
        if (instance == null) {
            instance = new PlaylistHolder();
        }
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

    public void setItems(ArrayList<ArticleInfo> items) {
        this.items = items;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public ArrayList<ArticleInfo> getItems() {
        return items;
    }

    /**
     * Clears items and resultCount but keeps totalPages, the page count of the search that filled
     * the list.
     */
    public void clear() {
        if (instance != null) {
            items.clear();
            resultCount = 0;
        }
    }
}
