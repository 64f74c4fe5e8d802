package com.ixvevel.itimes.beans;

/**
 * Paging state for one request. resultCode starts at -1 until a result is set.
 */
public class PagingInfo {

	private int page = 0;
	private String cursor = "";
	private int resultCode = -1;
	
	public PagingInfo() {
		
	}
	
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	
	public void setCursor(String cursor) {
		this.cursor = cursor;
	}
	public String getCursor() {
		return cursor;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public int getResultCode() {
		return resultCode;
	}

	
	
}
