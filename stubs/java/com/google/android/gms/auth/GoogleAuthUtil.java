// Stand-in for Play services' GoogleAuthUtil: the OAuth token of the account set with Plus.setAccount.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.plus.Plus;

import java.io.IOException;

public final class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		String token = Plus.tokenFor(accountName);
		if (token == null)
			throw new GoogleAuthException("BadUsername");
		return token;
	}
}
