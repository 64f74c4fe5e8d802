/*
 * Plain bean for one interest entry, set field by field and read through a few getters, with no
 * checking or conversion of values.
 */
package com.ixvevel.itimes.beans;

/**
 * An interest to pick. Its followerCount can be set but is never read in this class.
 */
public class CategoryItem {

	private String  interestId = "";
	private String name = "";
	/**
	 * followerCount has no initializer, so it starts at 0.
	 */
	private int followerCount;
	private String imageUrl = "";
	/**
	 * postCount is held as a String, so getPostCount hands back the text exactly as set, with no
	 * number parsing; it is "" until set.
	 */
	private String postCount = "";
	private String category = "";
	
	
	
	public String getInterestId() {
		return interestId;
	}
	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}
	public void setInterestId(String interestId) {
		this.interestId = interestId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPostCount() {
		return postCount;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setPostCount(String postCount) {
		this.postCount = postCount;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	
	
	
}
