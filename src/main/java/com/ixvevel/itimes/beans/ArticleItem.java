package com.ixvevel.itimes.beans;

/**
 * Mutable data bean for one list entry. Strings start as "" and counters at 0, so getters return
 * non-null values unless a setter passes null. The exception is userId, which stays null until
 * setUserId is called.
 */
public class ArticleItem {
    private String userId;
    private String contentId = "";
    private String author = "";
    private String seoTitle = "";
    private String imageUrl = "";
    private long publishTime;
    private long updateTime;
    private int viewCount = 0;
    private String userName = "";
    private int commentCount = 0;
    private String link = "";
    private String source = "";
    private String tag = "";
    private String date = "";
    private String coverUrl = "";
    private long duration = 0;
    private String extra = "";
    /**
     * bookmarkStatus, score, likes and dislikes are kept as text and default to "0", not "". Code that
     * reads them as numbers gets zero for an entry that was never filled in.
     */
    private String bookmarkStatus = "0";
    private String score = "0";
    private String likes = "0";
    private String dislikes = "0";
    private String note = "";
    private int pollStatus = 0;
    private int order = 0;
    /**
     * This is a boxed Long, so setWeight(null) is accepted and getWeight then returns null.
     * Unboxing that value into a long throws NullPointerException.
     */
    private Long weight = 0L;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * publishTime and updateTime have no initializer and default to 0. Only publishTime has a
     * getter here.
     */
    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setWeight(Long weight) {
        this.weight = weight;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Long getWeight() {
        return weight;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContentId() {
        return contentId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setPollStatus(int pollStatus) {
        this.pollStatus = pollStatus;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSeoTitle() {
        return seoTitle;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUserName() {
        return userName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLink() {
        return link;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSource() {
        return source;
    }

    public void setBookmarkStatus(String bookmarkStatus) {
        this.bookmarkStatus = bookmarkStatus;
    }

    public String getDate() {
        return date;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUserId() {
        return userId;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getBookmarkStatus() {
        return bookmarkStatus;
    }

    public void setDislikes(String dislikes) {
        this.dislikes = dislikes;
    }

    public String getLikes() {
        return likes;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getDuration() {
        return duration;
    }

    public String getNote() {
        return note;
    }

    public int getPollStatus() {
        return pollStatus;
    }
}
