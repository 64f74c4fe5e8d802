/*
 * Describes one sub-entry: its own id, the id and type of the content it points to, author and
 * user id, cover, text, location, creation time, like count and read marker, each held in its own
 * field with no checks between fields.
 */
package com.ixvevel.itimes.beans;

public class SubItem {
    private String id = "";
    private String cover = "";
    private String contentId = "";
    /**
     * contentType and type are separate ints that start at 0; nothing ties one to the other.
     */
    private int contentType = 0;
    private String author = "";
    private int type = 0;
    private long createdAt = 0;
    /**
     * likeCount is an int, unlike the long createdAt, so counts above 2147483647 cannot be stored
     * here.
     */
    private int likeCount = 0;
    private String content = "";
    private String location = "";
    /**
     * read and contentType accept any int.
     */
    private int read = 0;
    private String userId = "";

    public String getCover() {
        return cover;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getContentType() {
        return contentType;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getAuthor() {
        return author;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getType() {
        return type;
    }

    /**
     * content is text returned unchanged; nothing here trims it or limits its length.
     */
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

    /**
     * A null argument replaces the "" default, and getUserId then returns null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }

    public int getRead() {
        return read;
    }

    public String getUserId() {
        return userId;
    }
}
