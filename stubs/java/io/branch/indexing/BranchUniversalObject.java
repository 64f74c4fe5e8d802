// Stand-in for Branch's BranchUniversalObject: a link made here from the content and the link properties.
package io.branch.indexing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class BranchUniversalObject {
	private String canonicalIdentifier = "";
	private String title;
	private String contentDescription;
	private String contentImageUrl;
	private CONTENT_INDEX_MODE indexMode;
	private final Map<String, String> metadata = new LinkedHashMap<String, String>();

	public enum CONTENT_INDEX_MODE {
		PUBLIC
	}

	public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
		this.canonicalIdentifier = canonicalIdentifier;
		return this;
	}

	public BranchUniversalObject setTitle(String title) {
		this.title = title;
		return this;
	}

	public BranchUniversalObject setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
		return this;
	}

	public BranchUniversalObject setContentImageUrl(String contentImageUrl) {
		this.contentImageUrl = contentImageUrl;
		return this;
	}

	public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
		this.indexMode = indexMode;
		return this;
	}

	public BranchUniversalObject addContentMetadata(String key, String value) {
		metadata.put(key, value);
		return this;
	}

	/**
	 * Branch asks its service for a short link and can hand the listener an error. This stub
	 * instead builds a long link on the device (see link) and always posts it to the main looper
	 * with a null error.
	 */
	public void generateShortUrl(Context context, LinkProperties linkProperties, final Branch.BranchLinkCreateListener callback) {
		final String url = link(context, linkProperties);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onLinkCreate(url, null);
			}
		});
	}

	/** The app's server setting, then channel/feature/identifier, then every parameter, metadata and content field set. */
	private String link(Context context, LinkProperties linkProperties) {
		int serverUrl = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
		StringBuilder link = new StringBuilder(context.getString(serverUrl))
				.append(encode(linkProperties.getChannel())).append('/')
				.append(encode(linkProperties.getFeature())).append('/')
				.append(encode(canonicalIdentifier));
		Map<String, String> query = new LinkedHashMap<String, String>(linkProperties.getControlParams());
		query.putAll(metadata);
		query.put("title", title);
		query.put("description", contentDescription);
		query.put("image_url", contentImageUrl);
		char separator = '?';
		for (Map.Entry<String, String> entry : query.entrySet()) {
			if (entry.getValue() == null)
				continue;
			link.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			separator = '&';
		}
		return link.toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
