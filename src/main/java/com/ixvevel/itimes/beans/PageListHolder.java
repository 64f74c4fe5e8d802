package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Shared singleton list with its feed's page count, which defaults to 10. setTotalPages accepts
 * any value, including zero or negative.
 */
public class PageListHolder {
    public static PageListHolder instance = null;
    private int totalPages = 10;
    private ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();

    public static PageListHolder getInstance() {
        if (instance == null) {
            instance = new PageListHolder();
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
     * Clears items in place and leaves totalPages unchanged.
     */
    public void clear() {
        if (instance != null) {
            items.clear();
        }
    }
}
