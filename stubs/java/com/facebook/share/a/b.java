// Stand-in for Facebook's ShareDialog (proguarded names): a share goes through for the signed-in account, else it is cancelled.
package com.facebook.share.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.e;
import com.facebook.h;
import com.facebook.share.a_2;
import com.facebook.share.model.ShareLinkContent;

public class b {
	private final Activity activity;
	private h<a_2.a_3> callback;

	public b(Activity activity) {
		this.activity = activity;
	}

	/** registerCallback */
	public void a(e callbackManager, h<a_2.a_3> callback) {
		this.callback = callback;
	}

	/** canShow: link content can always be shown. */
	public static boolean a(Class<?> contentType) {
		return ShareLinkContent.class.equals(contentType);
	}

	/** show(content): the outcome reaches the registered callback on the main thread. */
	public void a(ShareLinkContent content) {
		final h<a_2.a_3> callback = this.callback;
		final boolean signedIn = AccessToken.getCurrentAccessToken() != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null)
					return;
				if (signedIn)
					callback.a(new a_2.a_3());
				else
					callback.a();
			}
		});
	}
}
