/*
 * Mutable record for one story or reply, set through setters and read through getters, with no
 * checking or conversion between them.
 */
package com.ixvevel.itimes.beans;

/**
 * Story entry. Time fields default to 0, and the flags (repliesShown, reply, hidden) default to
 * false.
 */
public class StoryItem {

    /**
     * Every String field starts as "", so a getter returns null only after its setter was handed
     * null.
     */
    private String id = "";
    private String text = "";
    private String imageUrl = "";
    private String link = "";
    private String summary = "";
    /**
     * author and authorName are two independent fields with their own setters and getters; setting
     * one leaves the other as it was.
     */
    private String author = "";
    private String authorName = "";
    private String tags = "";
    private String source = "";
    private long publishedAt = 0;
    /**
     * publishedAt, likes and replyCount are longs returned exactly as set; no unit or range is
     * enforced.
     */
    private long likes = 0;
    private long expiresAt = 0;
    private long replyCount = 0;
    private boolean repliesShown = false;
    /**
     * reply and repliesShown are separate flags, read through isReply and getRepliesShown; setting
     * one never changes the other.
     */
    private boolean reply = false;
    private boolean hidden = false;

    /**
     * liked is an int, not a boolean like the flags above and not a String as in FeedItem;
     * setLiked stores any number unchecked and getLiked returns it.
     */
    private int liked = 0;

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

    public void setRepliesShown(boolean repliesShown) {
        this.repliesShown = repliesShown;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public void setLikes(long likes) {
        this.likes = likes;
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

    public long getLikes() {
        return this.likes;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public long getReplyCount() {
        return this.replyCount;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return this.authorName;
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
     * Getter named getRepliesShown rather than isRepliesShown, so callers must use this name.
     */
    public boolean getRepliesShown() {
        return this.repliesShown;
    }

    public boolean isReply() {
        return this.reply;
    }

    public int getLiked() {
        return this.liked;
    }

}
