package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Singleton holding the article currently shown: text, share links, file metadata, paging and
 * three child lists. reset() discards it as a whole.
 */
public class ArticleContentHolder {
    public static ArticleContentHolder instance = null;
    private String title = "";
    private String subtitle = "";
    private String author = "";
    private String source = "";
    private String summary = "";
    private String cover = "";
    private String content = "";
    private String publishDate = "";
    private String category = "";
    private String tagLine = "";
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareImage = "";
    private String nextUrl = "";
    private String prevUrl = "";
    /**
     * viewTime, startTime, endTime, updateTime and fileSize are plain longs with no range check.
     * Some of them have setters but no getters.
     */
    private long viewTime = 0;
    private long startTime = 0;
    private long endTime = 0;
    private long updateTime = 0;
    private String wapUrl = "";
    private long fileSize = 0;
    private String fileName = "";
    private String fileType = "";
    private String downloadUrl = "";
    private String mimeType = "";
    private String checksum = "";
    private String encoding = "";
    private String language = "";
    /**
     * pageIndex, pageSize and pageCount are stored independently. Nothing checks that pageIndex is
     * less than pageCount.
     */
    private int pageIndex = 0;
    private int pageSize = 0;
    private int pageCount = 0;
    /**
     * These count-style values are strings that default to "0", so a missing value reads as zero
     * text and not as empty.
     */
    private String ratingText = "0";
    private String scoreText = "0";
    private String countText = "0";
    /**
     * All three lists start empty and non-null. Their setters replace the reference, and passing
     * null makes the matching getter return null.
     */
    private ArrayList<CommentItem> relatedItems = new ArrayList<CommentItem>();
    private ArrayList<TagItem> tags = new ArrayList<TagItem>();
    private ArrayList<PhotoAlbumDetail> albums = new ArrayList<PhotoAlbumDetail>();

    public static ArticleContentHolder getInstance() {
        if (instance == null) {
            instance = new ArticleContentHolder();
        }
        return instance;
    }

    /**
     * Drops the instance so the next getInstance() starts again from all defaults. Callers that
     * already hold the old object keep its data.
     */
    public static void reset() {
        instance = null;
    }

    public ArrayList<CommentItem> getRelatedItems() {
        return relatedItems;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTags(ArrayList<TagItem> list) {
        this.tags = list;
    }

    public ArrayList<PhotoAlbumDetail> getAlbums() {
        return albums;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAlbums(ArrayList<PhotoAlbumDetail> list) {
        this.albums = list;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getSource() {
        return source;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSummary() {
        return summary;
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

    public String getContent() {
        return content;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getPrevUrl() {
        return prevUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public long getViewTime() {
        return viewTime;
    }

    public void setPrevUrl(String prevUrl) {
        this.prevUrl = prevUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setRatingText(String ratingText) {
        this.ratingText = ratingText;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getRatingText() {
        return ratingText;
    }

    public void setCountText(String countText) {
        this.countText = countText;
    }

    public String getCountText() {
        return countText;
    }
}
