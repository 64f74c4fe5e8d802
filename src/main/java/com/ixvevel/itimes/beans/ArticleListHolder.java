/*
 * Keeps one shared feed list with its page count and next token, through an instance that
 * getInstance creates on first call and then returns each time.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class ArticleListHolder {
    public static ArticleListHolder instance = null;
    private int totalPages = 0;
    private String nextToken = "";
    private ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();

    public static ArticleListHolder getInstance() {
        if (instance == null) {
            instance = new ArticleListHolder();
        }
        return instance;
    }

    public ArrayList<ArticleItem> getItems() {
        return items;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    /**
     * Stores the caller's list itself; after setItems(null), clear throws NullPointerException
     * once instance is set.
     */
    public void setItems(ArrayList<ArticleItem> items) {
        this.items = items;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public String getNextToken() {
        return nextToken;
    }

    /**
     * Empties the current list in place, so any caller still holding getItems() sees it empty too.
     * Resets totalPages but leaves nextToken unchanged.
     */
    public void clear() {
        // The guard tests the static instance, not items; when instance is null the list is kept
        // but totalPages still drops to 0.
        if (instance != null) {
            items.clear();
        }
        totalPages = 0;
    }
}
