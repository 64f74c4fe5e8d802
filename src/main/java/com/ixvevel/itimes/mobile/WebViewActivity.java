package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * One of the server's static pages (sign-up, terms, privacy, about, refer policy, points), named
 * by the extra typeOfStaticPage and loaded from the server address setting.
 */
public class WebViewActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links inside the page open here and not in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String page = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("typeOfStaticPage")) {
			page = bundle.getString("typeOfStaticPage");
		}
		webView.loadUrl(getString(R.string.server_url) + page);
	}
}
