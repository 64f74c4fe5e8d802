package com.ixvevel.itimes.beans;

/**
 * Detail bean for one article page. Every String field defaults to "" and every number to 0, so an
 * unfilled detail reads as empty, not null.
 */
public class ArticleDetail {
    private String title = "";
    private String subtitle = "";
    private String body = "";
    private String photoUrl = "";
    private String videoUrl = "";
    private int pageNumber = 0;
    private String shareUrl = "";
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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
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
