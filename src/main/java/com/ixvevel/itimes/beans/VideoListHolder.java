package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Singleton video list with a total count and a last-update stamp.
 */
public class VideoListHolder {
    public static VideoListHolder instance = null;
    private int totalCount = 0;
    private long lastUpdated = 0;
    private ArrayList<ArticleItem> videos = new ArrayList<ArticleItem>();

    public static VideoListHolder getInstance() {
        if (instance == null) {
            instance = new VideoListHolder();
        }
        return instance;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setVideos(ArrayList<ArticleItem> videos) {
        this.videos = videos;
    }

    public ArrayList<ArticleItem> getVideos() {
        return videos;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Empties the videos list only. totalCount and lastUpdated keep their values, so totalCount
     * can disagree with the list size after a clear.
     */
    public void clear() {
        if (instance != null) {
            videos.clear();
        }
    }
}
