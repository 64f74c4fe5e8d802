package com.ixvevel.colombia.android.commons;

/**
 * How a full-screen ad was closed.
 */
public enum USER_ACTION {
	AUTO_CLOSED, USER_CLOSED
}
