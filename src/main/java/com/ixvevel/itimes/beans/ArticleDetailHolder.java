/*
 * Shares one list of ArticleDetail entries through an instance that getInstance creates on first
 * call and returns on every later call.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class ArticleDetailHolder {
    public static ArticleDetailHolder instance = null;
    private ArrayList<ArticleDetail> details;

    public static ArticleDetailHolder getInstance() {
        if (instance == null) {
            instance = new ArticleDetailHolder();
        }
        return instance;
    }

    public ArrayList<ArticleDetail> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<ArticleDetail> details) {
        this.details = details;
    }

    /**
     * The list starts null, so clear does nothing until setDetails stores a list; after that it
     * empties that list in place.
     */
    public void clear() {
        if (details != null) {
            details.clear();
        }
    }
}
