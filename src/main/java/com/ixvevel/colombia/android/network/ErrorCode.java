package com.ixvevel.colombia.android.network;

/**
 * Why a request got no usable answer.
 */
public enum ErrorCode {
	INVALID_REQUEST, CONNECTION_ERROR, INTERNAL_ERROR
}
