package com.ixvevel.itimes.beans;

/**
 * One feed entry. Like, comment and share counts are strings defaulting to "0". kind, timestamp,
 * likeCount and ttl default to 0.
 */
public class FeedItem {

	private String id = "";
	private int kind;
	private long timestamp;
	private String seoTitle = "";
	private String url = "";
	private String extra = "";
	private String description = "";
	private String author = "";
	private String category = "";
	private long size = 0;
	private long duration = 0;
	private String tags = "";
	private long likeCount;
	private int pollStatus = 0;
	private long ttl;
	/**
	 * Stored as text so values from the server can be kept exactly as received.
	 */
	private String likes = "0";
	private String comments = "0";
	private String shares = "0";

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

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return this.description;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAuthor() {
		return this.author;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public long getLikeCount() {
		return this.likeCount;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getCategory() {
		return this.category;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getTags() {
		return this.tags;
	}

	public void setShares(String shares) {
		this.shares = shares;
	}

	public String getLikes() {
		return this.likes;
	}

	public String getShares() {
		return this.shares;
	}

	public int getPollStatus() {
		return this.pollStatus;
	}

}
