/*
 * Shared holder for a paged list of stories with the current page, the page total and a comment
 * count, created lazily by getInstance and read back by list code.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class StoryCache {

    public static StoryCache instance = null;

    private long commentCount = 0;
    /**
     * page and totalPages both start at 0; nothing here keeps page within totalPages.
     */
    private int page = 0;
    private int totalPages = 0;

    private ArrayList<StoryItem> stories = new ArrayList<StoryItem>();

    public StoryCache() {
    }

    public static StoryCache getInstance() {
        if (instance == null)
            instance = new StoryCache();
        return instance;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Swaps the list reference; a list obtained earlier through getStories is no longer the cached
     * one, and clear empties only the current list.
     */
    public void setStories(ArrayList<StoryItem> stories) {
        this.stories = stories;
    }

    /**
     * stories is null only if setStories(null) was called. In that case the page is not reset.
     * totalPages and commentCount are never touched here.
     */
    public void clear() {
        if (stories != null) {
            this.page = 0;
            stories.clear();
        }
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    public int getPage() {
        return this.page;
    }

    public ArrayList<StoryItem> getStories() {
        return this.stories;
    }

    public long getCommentCount() {
        return this.commentCount;
    }


}
