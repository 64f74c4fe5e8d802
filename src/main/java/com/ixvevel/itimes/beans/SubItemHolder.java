/*
 * Shares one list of SubItem entries through an instance that getInstance creates on first call.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class SubItemHolder {
    public static SubItemHolder instance = null;
    private ArrayList<SubItem> subItems = new ArrayList<SubItem>();

    public static SubItemHolder getInstance() {
        if (instance == null) {
            instance = new SubItemHolder();
        }
        return instance;
    }

    public void setSubItems(ArrayList<SubItem> subItems) {
        this.subItems = subItems;
    }

    public ArrayList<SubItem> getSubItems() {
        return subItems;
    }

    /**
     * Empties the list in place, so references from getSubItems see it empty; skipped while the
     * static instance is null.
     */
    public void clear() {
        if (instance != null) {
            subItems.clear();
        }
    }
}
