/*
 * Abstract holder for request and paging settings (timeouts, retry count, TTL, page size and
 * index, hit and request counts, cache mode, priority, version, URL and titles), with no logic
 * beyond getting and setting. Most fields are package-private, so code in this package, including
 * subclasses here, can read and write them directly without the accessors. Numeric fields start at
 * Java's 0, except createdAt at -1, and the strings start null.
 */
package com.ixvevel.colombia.android.commons.config;

public abstract class BaseConfig{
	private String etag;
	private String contentType=null;
	long lastUpdated;
	/**
	 * The -1 start sets an unset time apart from the default 0.
	 */
	private long createdAt=-1;
	String title=null;
	String subtitle=null;
	int ttl;
	int readTimeout;
	int connectTimeout;
	int retryCount;
	int maxSize;
	int pageSize;
	int pageIndex;
	int requestCount;
	int hitCount;
	int responseCode;
	int cacheMode;
	int priority;
	String url=null;;
	int version;
	
	/**
	 * These private accessors can be called only from within BaseConfig, not from subclasses.
	 */
	private long getCreatedAt(){
		return createdAt;
	}

	private void setCreatedAt(long createdAt){
		this.createdAt=createdAt;
	}
	
	private void setEtag(String etag){
		this.etag=etag;
	}
	
	private void setContentType(String contentType){
		this.contentType=contentType;
	}
	
	private String getEtag(){
		return this.etag;
	}
	
	private String getContentType(){
		return this.contentType;
	}
	
	/**
	 * The public accessors are final, so subclasses cannot override them. Setters store values as
	 * given with no range check, so a negative page size or timeout is kept unchanged.
	 */
	public final int getPageIndex() {
		return pageIndex;
	}
	
	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public final void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final int getPageSize() {
		return pageSize;
	}
	
	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public final int getVersion() {
		return version;
	}
	
	public final void setVersion(int version) {
		this.version = version;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final int getRequestCount() {
		return requestCount;
	}
	
	public final void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}
	
	public final int getHitCount() {
		return hitCount;
	}
	
	public final void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}
	
	public final int getTtl() {
		return ttl;
	}
	public final void setTtl(int ttl) {
		this.ttl = ttl;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	
	public final String getSubtitle() {
		return subtitle;
	}	

	public final void setPriority(int priority) {
		this.priority = priority;
	}	
	
	public final int getPriority() {
		return priority;
	}
	
	public final void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	
	/**
	 * Returns the value stored by setLastUpdated; the getter and setter names do not pair.
	 */
	public final long getLastUpdatedTime() {
		return lastUpdated;
	}	
	
	public final void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
	
	public final int getConnectTimeout() {
		return connectTimeout;
	}	
	
	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public final int getReadTimeout() {
		return readTimeout;
	}
	
	public final void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}
	
	public final int getRetryCount() {
		return retryCount;
	}	
	
	public final void setCacheMode(int cacheMode) {
		this.cacheMode = cacheMode;
	}
	
	public final int getMaxSize() {
		return maxSize;
	}	

	public final int getResponseCode() {
		return responseCode;
	}	
	
	public final int getCacheMode() {
		return cacheMode;
	}
	
	public final String getUrl() {
		return url;
	}	
}
