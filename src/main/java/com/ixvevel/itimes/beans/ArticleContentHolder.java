/*
 * Keeps one shared record of the post being shown: its text and media fields, author details,
 * counts, status texts and three child lists of related comments, poll options and albums.
 * getInstance creates the record on first use and returns that object on every later call, so
 * screens reading and writing through it see one state. reset only sets the static reference to
 * null. The next getInstance builds a fresh record with default values, while any caller still
 * holding the old object keeps its data.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Singleton holding the post currently shown: its text, author, counts and flags, and the
 * three child lists. reset() discards it as a whole.
 */
public class ArticleContentHolder {
    /**
     * Public and static, so code can read or assign it directly as well as through getInstance and
     * reset.
     */
    public static ArticleContentHolder instance = null;
    /**
     * Text fields start as "" and not null, so getters return an empty string until a setter runs;
     * a setter given null stores null and the getter then returns null.
     */
    private String contentId = "";
    private String typeName = "";
    private String headline = "";
    private String seoTitle = "";
    private String body = "";
    private String cover = "";
    private String videoId = "";
    private String publishDate = "";
    private String imageUrl = "";
    private String tagLine = "";
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareImage = "";
    private String nextUrl = "";
    private String url = "";
    /**
     * likeCount, startTime, commentCount, updateTime and time are plain longs with no range check.
     * Some of them have setters but no getters.
     */
    private long likeCount = 0;
    private long startTime = 0;
    private long commentCount = 0;
    private long updateTime = 0;
    private String wapUrl = "";
    private long time = 0;
    private String media = "";
    private String fileType = "";
    private String userId = "";
    private String mimeType = "";
    private String userName = "";
    private String userImage = "";
    private String interests = "";
    /**
     * interestCount is the number of interests the post is tagged with; pollStatus is 1 while the
     * user can still vote.
     */
    private int interestCount = 0;
    private int pageSize = 0;
    private int pollStatus = 0;
    /**
     * These values are strings that default to "0" (bookmarkStatus and liked: "1" when set), so a
     * missing value reads as zero text and not as empty.
     */
    private String bookmarkStatus = "0";
    private String scoreText = "0";
    private String liked = "0";
    /**
     * The three lists start empty. Their setters keep the caller's list object itself rather than
     * a copy, so later adds by the caller show through the getter, and passing null makes the
     * getter return null.
     */
    private ArrayList<CommentItem> relatedItems = new ArrayList<CommentItem>();
    private ArrayList<TagItem> tags = new ArrayList<TagItem>();
    private ArrayList<PhotoAlbumDetail> albums = new ArrayList<PhotoAlbumDetail>();

    /**
     * Creates the record only while instance is null; after that every call returns the same
     * object until reset.
     */
    public static ArticleContentHolder getInstance() {
        if (instance == null) {
            instance = new ArticleContentHolder();
        }
        return instance;
    }

    /**
     * Example: setHeadline("A"), then reset(), then getInstance().getHeadline() returns "",
     * because a new object was built; an object fetched before reset still returns "A".
     */
    public static void reset() {
        instance = null;
    }

    public ArrayList<CommentItem> getRelatedItems() {
        return relatedItems;
    }

    /**
     * Stores any int with no check, so values other than the voting marker described on the field
     * are kept as given.
     */
    public void setPollStatus(int pollStatus) {
        this.pollStatus = pollStatus;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setRelatedItems(ArrayList<CommentItem> list) {
        this.relatedItems = list;
    }

    public ArrayList<TagItem> getTags() {
        return tags;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTags(ArrayList<TagItem> list) {
        this.tags = list;
    }

    public ArrayList<PhotoAlbumDetail> getAlbums() {
        return albums;
    }

    public void setInterestCount(int interestCount) {
        this.interestCount = interestCount;
    }

    /**
     * commentCount is a long set directly here; this class does not count relatedItems to derive
     * it, so the two can differ.
     */
    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setAlbums(ArrayList<PhotoAlbumDetail> list) {
        this.albums = list;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    /**
     * time, startTime and updateTime are separate longs; none is computed from another or from
     * publishDate, which is kept as text.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentId() {
        return contentId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getHeadline() {
        return headline;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getSeoTitle() {
        return seoTitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBody() {
        return body;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public String getCover() {
        return cover;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getUrl() {
        return url;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public long getTime() {
        return time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public int getPollStatus() {
        return pollStatus;
    }

    /**
     * Stores the text as given; nothing limits it to "0" or "1", and only a new object built after
     * reset starts again at "0".
     */
    public void setBookmarkStatus(String bookmarkStatus) {
        this.bookmarkStatus = bookmarkStatus;
    }

    public int getInterestCount() {
        return interestCount;
    }

    /**
     * Stored as text and not parsed, so a value such as "12" is kept as that exact string.
     */
    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getBookmarkStatus() {
        return bookmarkStatus;
    }

    /**
     * Same rule as bookmarkStatus: any string replaces the "0" default, and getLiked returns it
     * unchanged.
     */
    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getLiked() {
        return liked;
    }
}
