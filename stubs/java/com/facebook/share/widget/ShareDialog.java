// Stand-in for Facebook's ShareDialog: a share goes through for the signed-in account, else it is cancelled.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private final Activity activity;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	/** Link content can always be shown. */
	public static boolean canShow(Class<?> contentType) {
		return ShareLinkContent.class.equals(contentType);
	}

	/** The outcome reaches the registered callback on the main thread. */
	public void show(ShareLinkContent content) {
		final FacebookCallback<Sharer.Result> callback = this.callback;
		final boolean signedIn = AccessToken.getCurrentAccessToken() != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null)
					return;
				if (signedIn)
					callback.onSuccess(new Sharer.Result());
				else
					callback.onCancel();
			}
		});
	}
}
