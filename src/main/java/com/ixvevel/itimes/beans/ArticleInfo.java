/*
 * Plain holder for one interest's details, filled through setters and read through a few getters;
 * every field starts at an empty string or 0, so a value never set reads back as that default
 * rather than null.
 */
package com.ixvevel.itimes.beans;

public class ArticleInfo {

	/**
	 * followed is an int, not a boolean, and holds whatever number setFollowed is given; nothing
	 * here limits it to 0 or 1.
	 */
	private int followed = 0;
	
	private String interestId = "";
	private long timestamp = 0;
	private String imageUrl = "";
	private String link = "";
	private String title = "";
	private String name = "";
	/**
	 * followerCount and postCount are longs here, while CategoryItem keeps followerCount as an int
	 * and postCount as a String.
	 */
	private long followerCount = 0;
	private long postCount = 0;
	
	private String source = "";
	private String region = "";
	
	
	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public ArticleInfo() {
		
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setInterestId(String interestId) {
		this.interestId = interestId;
	}
	
	public String getInterestId() {
		return interestId;
	}
	
	public void setFollowerCount(long followerCount) {
		this.followerCount = followerCount;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getName() {
		return name;
	}
	
	public void setPostCount(long postCount) {
		this.postCount = postCount;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	public long getFollowerCount() {
		return followerCount;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public long getPostCount() {
		return postCount;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Note the lowercase s: callers must use setsource exactly as spelled.
	 */
	public void setsource(String source) {
		this.source = source;
	}	
	
}
