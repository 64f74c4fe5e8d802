// Stand-in for Facebook's LoginManager: signing in delivers the account set with AccessToken.setCurrentAccessToken, or a cancel.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
	private static LoginManager instance;
	private FacebookCallback<LoginResult> callback;

	public static synchronized LoginManager getInstance() {
		if (instance == null)
			instance = new LoginManager();
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/** The outcome reaches the registered callback on the main thread. */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final FacebookCallback<LoginResult> callback = this.callback;
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null)
					return;
				if (accessToken == null)
					callback.onCancel();
				else
					callback.onSuccess(new LoginResult(accessToken));
			}
		});
	}
}
