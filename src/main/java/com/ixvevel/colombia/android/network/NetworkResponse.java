package com.ixvevel.colombia.android.network;

/**
 * A server's answer: its status and body, or the error that stood in for one.
 */
public final class NetworkResponse {
	public int statusCode;
	public String body;
	public ErrorCode errorCode;

	public NetworkResponse(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public NetworkResponse(String body, int statusCode) {
		this.body = body;
		this.statusCode = statusCode;
	}
}
