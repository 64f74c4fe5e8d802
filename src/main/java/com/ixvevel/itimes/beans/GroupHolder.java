package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Singleton list of ArticleInfo entries with a cursor, the next offset and the interest count.
 * Only the list and interestCount change on clear.
 */
public class GroupHolder {
    public static GroupHolder instance = null;
    private ArrayList<ArticleInfo> items = new ArrayList<ArticleInfo>();
    private long interestCount = 0;
    private int cursor = 0;
    private int nextOffset = 0;

    public static GroupHolder getInstance() {
        if (instance == null) {
            instance = new GroupHolder();
        }
        return instance;
    }

    public long getInterestCount() {
        return interestCount;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setInterestCount(long interestCount) {
        this.interestCount = interestCount;
    }

    public void setItems(ArrayList<ArticleInfo> items) {
        this.items = items;
    }

    public int getNextOffset() {
        return nextOffset;
    }

    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }

    public ArrayList<ArticleInfo> getItems() {
        return items;
    }

    /**
     * interestCount is reset only when items is non-null, and cursor and nextOffset always survive
     * the clear. After setItems(null), this method does nothing.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            interestCount = 0;
        }
    }
}
