/*
 * Plain holder for a result code and two counts taken from one server reply, set once and then
 * read field by field.
 */
package com.ixvevel.itimes.beans;

/**
 * The notification count answer. resultCode starts at -1 until a result is set.
 */
public class PagingInfo {

	private int newStories = 0;
	/**
	 * unreadCount is text starting as "", while newStories is an int starting at 0.
	 */
	private String unreadCount = "";
	private int resultCode = -1;
	
	public PagingInfo() {
		
	}
	
	public int getNewStories() {
		return newStories;
	}
	public void setNewStories(int newStories) {
		this.newStories = newStories;
	}
	
	public void setUnreadCount(String unreadCount) {
		this.unreadCount = unreadCount;
	}
	public String getUnreadCount() {
		return unreadCount;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public int getResultCode() {
		return resultCode;
	}

	
	
}
