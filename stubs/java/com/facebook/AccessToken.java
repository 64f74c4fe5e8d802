// Stand-in for Facebook's AccessToken: the signed-in account a test or the start command sets, and its profile.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
	private static AccessToken current;
	private final String token;
	private final JSONObject profile;

	/** An account: its token and its Graph "me" profile (id, name, email, ...). */
	public AccessToken(String token, JSONObject profile) {
		this.token = token;
		this.profile = profile;
	}

	/** The account that signing in delivers; null makes sign-in report a cancel. */
	public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return current;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return profile.optString("id");
	}

	JSONObject profile() {
		return profile;
	}
}
