package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Shared singleton list with a page size that defaults to 10. setPageSize accepts any value,
 * including zero or negative.
 */
public class PageListHolder {
    public static PageListHolder instance = null;
    private int pageSize = 10;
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

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setItems(ArrayList<ArticleItem> items) {
        this.items = items;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Clears items in place and leaves pageSize unchanged.
     */
    public void clear() {
        if (instance != null) {
            items.clear();
        }
    }
}
