/*
 * Shares one list of entries and a selected index through an instance that getInstance creates on
 * first call.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class ChannelListHolder {
    public static ChannelListHolder instance = null;
    /**
     * setSelectedIndex takes any int, with no bound against the list size; clear sets it back to
     * 0.
     */
    private int selectedIndex = 0;
    private ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();

    public static ChannelListHolder getInstance() {
        if (instance == null) {
            instance = new ChannelListHolder();
        }
        return instance;
    }

    public ArrayList<ArticleItem> getItems() {
        return items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setItems(ArrayList<ArticleItem> items) {
        this.items = items;
    }

    /**
     * Empties the list in place, so lists already obtained from getItems read as empty too.
     */
    public void clear() {
        if (instance != null) {
            items.clear();
        }
        selectedIndex = 0;
    }
}
