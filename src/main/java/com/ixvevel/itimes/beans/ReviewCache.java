/*
 * Shared holder for loaded reviews plus total and loaded counters, created lazily by getInstance.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class ReviewCache {


    public static ReviewCache instance = null;

    private ArrayList<ArticleItem> reviews = new ArrayList<ArticleItem>();

    private int total = 0;
    private int loaded = 0;

    public ReviewCache() {

    }


    public static ReviewCache getInstance() {
        if (instance == null)
            instance = new ReviewCache();
        return instance;
    }

    /**
     * Drops the shared object instead of emptying it: the next getInstance builds a fresh one with
     * an empty list and zero counters, while any reference kept earlier still sees the old data.
     */
    public static void reset() {
        instance = null;
    }

    public ArrayList<ArticleItem> getReviews() {
        return reviews;
    }

    public void setReviews(ArrayList<ArticleItem> reviews) {
        this.reviews = reviews;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setLoaded(int loaded) {
        this.loaded = loaded;
    }

    public int getTotal() {
        return this.total;
    }

    public int getLoaded() {
        return this.loaded;
    }



}
