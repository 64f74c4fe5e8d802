/*
 * Shares one recommended list and a page number through an instance that getInstance creates on
 * first call.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class RecommendListHolder {
    public static RecommendListHolder instance = null;
    private int page = 0;
    private ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();

    public static RecommendListHolder getInstance() {
        if (instance == null) {
            instance = new RecommendListHolder();
        }
        return instance;
    }

    public ArrayList<ArticleItem> getItems() {
        return items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setItems(ArrayList<ArticleItem> items) {
        this.items = items;
    }

    /**
     * Empties the list in place when instance is non-null and sets page back to 0 in every case;
     * after setItems(null) the clear call throws NullPointerException.
     */
    public void clear() {
        if (instance != null) {
            items.clear();
        }
        page = 0;
    }
}
