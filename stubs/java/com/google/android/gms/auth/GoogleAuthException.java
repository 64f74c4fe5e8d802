// Stand-in for Play services' GoogleAuthException: no token for the account asked.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message) {
		super(message);
	}
}
