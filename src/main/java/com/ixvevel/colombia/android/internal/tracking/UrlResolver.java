package com.ixvevel.colombia.android.internal.tracking;

import android.content.Context;

import com.ixvevel.colombia.android.internal.Config;

/**
 * Turns the SDK's URLs to the app's server setting, the string resource "server_url": the
 * setting's address takes the place of the URL's scheme and host, and a path alone is joined to
 * it. The resource is looked up by name, so the SDK needs no R of the app.
 */
public final class UrlResolver {

	public static String resolve(String url) {
		Context context = Config.getContext();
		int id = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
		if (id == 0)
			throw new IllegalStateException("No server_url setting");
		String server = context.getString(id);
		if (server.endsWith("/"))
			server = server.substring(0, server.length() - 1);
		int scheme = url.indexOf("://");
		if (scheme < 0)
			return server + (url.startsWith("/") ? url : "/" + url);
		int path = url.indexOf('/', scheme + 3);
		return server + (path < 0 ? "/" : url.substring(path));
	}
}
