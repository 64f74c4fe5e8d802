package com.ixvevel.itimes.beans;

/**
 * Bean for a nested entry. All fields default to "" or 0, so no getter returns null unless a
 * setter was given null.
 */
public class SubItem {
    private String id = "";
    private String cover = "";
    private String caption = "";
    private int sortOrder = 0;
    private String author = "";
    private int replyCount = 0;
    private long createdAt = 0;
    private int likeCount = 0;
    private String content = "";
    private String location = "";
    /**
     * level and sortOrder accept any int. Nothing here orders or nests entries by them.
     */
    private int level = 0;
    private String tag = "";

    public String getCover() {
        return cover;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getAuthor() {
        return author;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }
}
