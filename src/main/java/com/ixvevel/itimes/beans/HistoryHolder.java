package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Singleton list of news feed entries together with the feed's page count. Nothing checks that
 * totalPages agrees with the list.
 */
public class HistoryHolder {
    public static HistoryHolder instance = null;
    private int totalPages = 0;
    private ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();

    public static HistoryHolder getInstance() {
        if (instance == null) {
            instance = new HistoryHolder();
        }
        return instance;
    }

    public ArrayList<ArticleItem> getItems() {
        return items;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setItems(ArrayList<ArticleItem> items) {
        this.items = items;
    }

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * Clears the list in place and sets totalPages back to 0, so the two stay consistent after a
     * clear.
     */
    public void clear() {
        if (instance != null) {
            items.clear();
        }
        totalPages = 0;
    }
}
