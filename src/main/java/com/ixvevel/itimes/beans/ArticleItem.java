package com.ixvevel.itimes.beans;

/**
 * Mutable data bean for one list entry. Strings start as "" and counters at 0, so getters return
 * non-null values unless a setter passes null. The exception is id, which stays null until setId
 * is called.
 */
public class ArticleItem {
    private String id;
    private String title = "";
    private String author = "";
    private String summary = "";
    private String imageUrl = "";
    private long publishTime;
    private long updateTime;
    private int viewCount = 0;
    private String category = "";
    private int commentCount = 0;
    private String link = "";
    private String source = "";
    private String tag = "";
    private String date = "";
    private String coverUrl = "";
    private long duration = 0;
    private String extra = "";
    /**
     * rating, score, likes and dislikes are kept as text and default to "0", not "". Code that
     * reads them as numbers gets zero for an entry that was never filled in.
     */
    private String rating = "0";
    private String score = "0";
    private String likes = "0";
    private String dislikes = "0";
    private String note = "";
    private int position = 0;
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

    public void setTitle(String title) {
        this.title = title;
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

    public String getTitle() {
        return title;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthor() {
        return author;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public String getCategory() {
        return category;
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

    public void setId(String id) {
        this.id = id;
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

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDate() {
        return date;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getId() {
        return id;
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

    public String getRating() {
        return rating;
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

    public int getPosition() {
        return position;
    }
}
