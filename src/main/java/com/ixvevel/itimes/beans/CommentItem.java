/*
 * Carries one comment: its id and parent id, author and avatar, text and time, location and device
 * details, rank fields, the source it belongs to, a like count and a score. Every value is stored
 * as given, and no setter checks or changes another field.
 */
package com.ixvevel.itimes.beans;

public class CommentItem {
    private String id = "";
    private String author = "";
    private String avatarUrl = "";
    private String text = "";
    /**
     * parentId is only a string id; the class holds no reference to a parent comment object, and
     * "" is its default.
     */
    private String parentId = "";
    /**
     * time is text here, unlike the long timestamps of ArticleItem, so it is returned exactly as
     * set.
     */
    private String time = "";
    private String location = "";
    private String device = "";
    private String ip = "";
    private String userAgent = "";
    private String signature = "";
    private String badge = "";
    /**
     * level is text, not a number, so a value such as "3" is kept as that string.
     */
    private String level = "";
    private String sourceUrl = "";
    private String sourceTitle = "";
    private String sourceType = "";
    /**
     * The four source fields are set one by one and never checked against each other.
     */
    private String sourceId = "";
    /**
     * likes is an int, while score is a boxed Long starting at 0L; setScore(null) makes getScore
     * return null, and unboxing that throws NullPointerException.
     */
    private int likes = 0;
    private Long score = 0L;

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getScore() {
        return score;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getLocation() {
        return location;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBadge() {
        return badge;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
