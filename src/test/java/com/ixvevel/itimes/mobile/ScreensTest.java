package com.ixvevel.itimes.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The screens a user reaches, opened as the manifest declares them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	/** Job A21: a static page is the one the caller names, from the server setting. */
	@Test
	public void staticPageLoadsTheNamedPageFromTheServer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("typeOfStaticPage", "terms-of-service?");
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:18765/terms-of-service?", shadowOf(page).getLastLoadedUrl());
	}
}
