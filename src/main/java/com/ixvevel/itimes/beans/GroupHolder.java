package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Singleton list of ArticleInfo entries with a cursor and a total. Only the list and lastUpdated
 * change on clear.
 */
public class GroupHolder {
    public static GroupHolder instance = null;
    private ArrayList<ArticleInfo> items = new ArrayList<ArticleInfo>();
    private long lastUpdated = 0;
    private int cursor = 0;
    private int total = 0;

    public static GroupHolder getInstance() {
        if (instance == null) {
            instance = new GroupHolder();
        }
        return instance;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setItems(ArrayList<ArticleInfo> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ArticleInfo> getItems() {
        return items;
    }

    /**
     * lastUpdated is reset only when items is non-null, and cursor and total always survive the
     * clear. After setItems(null), this method does nothing.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            lastUpdated = 0;
        }
    }
}
