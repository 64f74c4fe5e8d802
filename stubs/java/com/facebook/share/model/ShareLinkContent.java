// Stand-in for Facebook's ShareLinkContent: a link to share, with its title and description.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
	private final String contentTitle;
	private final String contentDescription;
	private final Uri contentUrl;

	private ShareLinkContent(a_2 builder) {
		contentTitle = builder.contentTitle;
		contentDescription = builder.contentDescription;
		contentUrl = builder.contentUrl;
	}

	/** ShareLinkContent.Builder */
	public static final class a_2 {
		private String contentTitle;
		private String contentDescription;
		private Uri contentUrl;

		/** setContentTitle */
		public a_2 b(String title) {
			contentTitle = title;
			return this;
		}

		/** setContentDescription */
		public a_2 a(String description) {
			contentDescription = description;
			return this;
		}

		/** setContentUrl */
		public a_2 a(Uri url) {
			contentUrl = url;
			return this;
		}

		/** build */
		public ShareLinkContent a() {
			return new ShareLinkContent(this);
		}
	}
}
