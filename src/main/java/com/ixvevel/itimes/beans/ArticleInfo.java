package com.ixvevel.itimes.beans;

/**
 * Article metadata. The setter for source is spelled "setsource", so callers must use that exact
 * name.
 */
public class ArticleInfo {

	private int type = 0;
	
	private String name = "";
	private long timestamp = 0;
	private String imageUrl = "";
	private String link = "";
	private String title = "";
	private String tag = "";
	private long views = 0;
	private long likes = 0;
	
	private String source = "";
	private String region = "";
	
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArticleInfo() {
		
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setViews(long views) {
		this.views = views;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setLikes(long likes) {
		this.likes = likes;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	public long getViews() {
		return views;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public long getLikes() {
		return likes;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setsource(String source) {
		this.source = source;
	}	
	
}
