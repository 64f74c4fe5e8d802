package com.ixvevel.itimes.beans;

/**
 * Interest bean. Every String field defaults to "" and every number to 0, so an
 * unfilled detail reads as empty, not null.
 */
public class ArticleDetail {
    private String title = "";
    private String subtitle = "";
    private String interestSeo = "";
    private String categoryName = "";
    private String categorySeo = "";
    private int pageNumber = 0;
    private String imageUrl = "";
    /**
     * startTime and endTime are stored without any check that start comes before end.
     */
    private long startTime = 0;
    private long endTime = 0;
    private String badge = "";

    public String getTitle() {
        return title;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategorySeo() {
        return categorySeo;
    }

    public void setCategorySeo(String categorySeo) {
        this.categorySeo = categorySeo;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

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
