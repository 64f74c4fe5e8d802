package com.ixvevel.itimes.beans;

/**
 * Category entry. Its sortOrder can be set but is never read in this class.
 */
public class CategoryItem {

	private String  title = "";
	private String subtitle = "";
	private int sortOrder;
	private String imageUrl = "";
	private String link = "";
	private String summary = "";
	
	
	
	public String getTitle() {
		return title;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getLink() {
		return link;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	
	
}
