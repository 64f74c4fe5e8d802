package com.ixvevel.itimes.beans;

/**
 * Story entry. Time fields default to 0, and the flags (featured, pinned, hidden) default to
 * false.
 */
public class StoryItem {

    private String id = "";
    private String title = "";
    private String imageUrl = "";
    private String link = "";
    private String summary = "";
    private String author = "";
    private String category = "";
    private String tags = "";
    private String source = "";
    private long publishedAt = 0;
    private long updatedAt = 0;
    /**
     * expiresAt can be set but is never read in this class.
     */
    private long expiresAt = 0;
    private long duration = 0;
    private boolean featured = false;
    private boolean pinned = false;
    /**
     * hidden has no accessor in this class.
     */
    private boolean hidden = false;

    private int priority = 0;

    public StoryItem() {

    }

    public String getId()
    {
        return id ;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getPublishedAt() {
        return this.publishedAt;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return this.category;
    }

    public String getTags() {
        return this.tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Getter named getFeatured rather than isFeatured, so callers must use this name.
     */
    public boolean getFeatured() {
        return this.featured;
    }

    public boolean getPinned() {
        return this.pinned;
    }

    public int getPriority() {
        return this.priority;
    }

}
