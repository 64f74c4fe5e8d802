/*
 * Carries one interest's id, name and SEO text, category, follow state, image, start and end times
 * and badge as independent fields with paired accessors.
 */
package com.ixvevel.itimes.beans;

/**
 * Interest bean. Every String field defaults to "" and every number to 0, so an
 * unfilled interest reads as empty, not null.
 */
public class ArticleDetail {
    private String interestId = "";
    private String name = "";
    private String interestSeo = "";
    private String categoryName = "";
    private String categorySeo = "";
    /**
     * followState accepts any int; nothing here limits it to particular states.
     */
    private int followState = 0;
    private String imageUrl = "";
    /**
     * startTime and endTime are independent longs; nothing checks their order, so
     * setStartTime(200) and setEndTime(100) are both kept.
     */
    private long startTime = 0;
    private long endTime = 0;
    private String badge = "";

    public String getInterestId() {
        return interestId;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Any string is stored, null included, after which getInterestId returns null instead of the
     * "" default.
     */
    public void setInterestId(String interestId) {
        this.interestId = interestId;
    }

    public String getName() {
        return name;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInterestSeo() {
        return interestSeo;
    }

    public void setInterestSeo(String interestSeo) {
        this.interestSeo = interestSeo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * categoryName and categorySeo are set separately; neither is derived from the other or from
     * the interest's own SEO text.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategorySeo() {
        return categorySeo;
    }

    public void setCategorySeo(String categorySeo) {
        this.categorySeo = categorySeo;
    }

    public int getFollowState() {
        return followState;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * badge is plain text, returned exactly as set.
     */
    public void setBadge(String badge) {
        this.badge = badge;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getBadge() {
        return badge;
    }

}
