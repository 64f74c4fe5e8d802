package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Singleton list of visited entries together with a current position. Nothing checks that position
 * is within the list bounds.
 */
public class HistoryHolder {
    public static HistoryHolder instance = null;
    private int position = 0;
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

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItems(ArrayList<ArticleItem> items) {
        this.items = items;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Clears the list in place and sets position back to 0, so the two stay consistent after a
     * clear.
     */
    public void clear() {
        if (instance != null) {
            items.clear();
        }
        position = 0;
    }
}
