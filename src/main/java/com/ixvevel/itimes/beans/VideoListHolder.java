package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Singleton list of a profile's activities with their page count and activity count.
 */
public class VideoListHolder {
    public static VideoListHolder instance = null;
    private int totalPages = 0;
    private long activityCount = 0;
    private ArrayList<ArticleItem> activities = new ArrayList<ArticleItem>();

    public static VideoListHolder getInstance() {
        if (instance == null) {
            instance = new VideoListHolder();
        }
        return instance;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setActivityCount(long activityCount) {
        this.activityCount = activityCount;
    }

    public void setActivities(ArrayList<ArticleItem> activities) {
        this.activities = activities;
    }

    public ArrayList<ArticleItem> getActivities() {
        return activities;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public long getActivityCount() {
        return activityCount;
    }

    /**
     * Empties the activities list only. totalPages and activityCount keep their values, so
     * activityCount can disagree with the list size after a clear.
     */
    public void clear() {
        if (instance != null) {
            activities.clear();
        }
    }
}
