/*
 * Describes one entry of a feed with its ids, headline and text, author name, counts, link, cover,
 * date and time, status texts, an order and a weight. Each field has its own accessors and no
 * setter touches another field, so related values such as commentCount and the comments text are
 * kept independently and can disagree.
 */
package com.ixvevel.itimes.beans;

/**
 * Mutable data bean for one list entry. Strings start as "" and counters at 0, so getters return
 * non-null values unless a setter passes null. The exception is userId, which stays null until
 * setUserId is called.
 */
public class ArticleItem {
    private String userId;
    private String contentId = "";
    private String headline = "";
    private String seoTitle = "";
    private String description = "";
    private long likeCount;
    private long updateTime;
    /**
     * type is any int, starting at 0; nothing here maps it to a fixed set of values.
     */
    private int type = 0;
    private String userName = "";
    /**
     * commentCount is an int while likeCount is a long, so only likeCount can hold counts above
     * 2147483647.
     */
    private int commentCount = 0;
    private String link = "";
    private String comments = "";
    private String tag = "";
    /**
     * date is text and returned exactly as set, unlike time, which is a long; neither is derived
     * from the other.
     */
    private String date = "";
    private String coverUrl = "";
    private long time = 0;
    private String extra = "";
    /**
     * bookmarkStatus, score, liked and dislikes are kept as text and default to "0", not "". Code that
     * reads them as numbers gets zero for an entry that was never filled in.
     */
    private String bookmarkStatus = "0";
    private String score = "0";
    private String liked = "0";
    private String dislikes = "0";
    private String note = "";
    private int pollStatus = 0;
    /**
     * order accepts any int, including negative ones; this class never sorts by it.
     */
    private int order = 0;
    /**
     * weight is a boxed Long starting at 0L. setWeight(null) makes getWeight return null, and
     * unboxing that into a long throws NullPointerException.
     */
    private Long weight = 0L;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * likeCount and updateTime have no initializer and default to 0. Only likeCount has a
     * getter here.
     */
    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getContentId() {
        return contentId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * Any int is stored; 0 stays the value for an entry whose poll state was never set.
     */
    public void setPollStatus(int pollStatus) {
        this.pollStatus = pollStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSeoTitle() {
        return seoTitle;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDescription() {
        return description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setComments(String comments) {
        this.comments = comments;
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

    /**
     * A null argument puts userId back in its unset state, the same as before this was ever
     * called.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getComments() {
        return comments;
    }

    /**
     * Text as given; nothing restricts it to "0" and "1".
     */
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

    /**
     * Replaces the "0" default with any string, null included; getLiked returns it unchanged with
     * no parsing.
     */
    public void setLiked(String liked) {
        this.liked = liked;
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

    public String getLiked() {
        return liked;
    }

    /**
     * note starts as "" and is independent of description and extra, which hold their own text.
     */
    public void setNote(String note) {
        this.note = note;
    }

    public long getTime() {
        return time;
    }

    public String getNote() {
        return note;
    }

    public int getPollStatus() {
        return pollStatus;
    }
}
