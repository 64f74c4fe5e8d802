package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Singleton playlist of ArticleInfo entries. lastUpdated has no initializer and starts at 0.
 */
public class PlaylistHolder {
    public static PlaylistHolder instance = null;
    private long lastUpdated;
    private ArrayList<ArticleInfo> items = new ArrayList<ArticleInfo>();
    private int position = 0;

    public static PlaylistHolder getInstance() {
        if (instance == null) {
            instance = new PlaylistHolder();
        }
        return instance;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setItems(ArrayList<ArticleInfo> items) {
        this.items = items;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<ArticleInfo> getItems() {
        return items;
    }

    /**
     * Clears items and lastUpdated but keeps position, which can then point past the end of the
     * empty list.
     */
    public void clear() {
        if (instance != null) {
            items.clear();
            lastUpdated = 0;
        }
    }
}
