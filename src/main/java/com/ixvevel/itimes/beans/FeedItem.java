/*
 * Mutable record for one feed result, filled field by field through setters and read through
 * getters; nothing here checks or converts values, so each getter returns exactly what was last
 * set.
 */
package com.ixvevel.itimes.beans;

/**
 * One feed entry. bookmarkStatus, comments and liked are strings defaulting to "0". kind, timestamp,
 * likeCount and ttl default to 0.
 */
public class FeedItem {

	/**
	 * All String fields start with a value rather than null, so a getter returns null only after
	 * its setter was handed null.
	 */
	private String id = "";
	private int kind;
	private long timestamp;
	private String seoTitle = "";
	private String headline = "";
	private String extra = "";
	private String imageUrl = "";
	private String url = "";
	/**
	 * commentCount (starting "") and comments (starting "0") are separate fields; getCommentCount
	 * reads only commentCount, and setComments writes only comments.
	 */
	private String commentCount = "";
	private long size = 0;
	private long duration = 0;
	private String description = "";
	/**
	 * likeCount is a long while commentCount is text, so callers handle the two counts
	 * differently.
	 */
	private long likeCount;
	/**
	 * pollStatus is a plain int with no range check; getPollStatus returns whatever was last set,
	 * 0 by default.
	 */
	private int pollStatus = 0;
	private long ttl;
	private String bookmarkStatus = "0";
	private String comments = "0";
	/**
	 * liked is text here, unlike StoryItem where liked is an int, so callers compare it as a
	 * string.
	 */
	private String liked = "0";

	public FeedItem() {

	}

	public String getId() {
		return this.id;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getKind() {
		return kind;
	}

	public void setPollStatus(int pollStatus) {
		this.pollStatus = pollStatus;
	}

	public void setLikeCount(long likeCount) {
		this.likeCount = likeCount;
	}

	public void setSeoTitle(String seoTitle) {
		this.seoTitle = seoTitle;
	}

	public String getSeoTitle() {
		return seoTitle;
	}

	public void setTtl(long ttl) {
		this.ttl = ttl;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getHeadline() {
		return headline;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getUrl() {
		return this.url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getLikeCount() {
		return this.likeCount;
	}

	public void setBookmarkStatus(String bookmarkStatus) {
		this.bookmarkStatus = bookmarkStatus;
	}

	public String getCommentCount() {
		return this.commentCount;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getDescription() {
		return this.description;
	}

	public void setLiked(String liked) {
		this.liked = liked;
	}

	public String getBookmarkStatus() {
		return this.bookmarkStatus;
	}

	public String getLiked() {
		return this.liked;
	}

	public int getPollStatus() {
		return this.pollStatus;
	}

}
