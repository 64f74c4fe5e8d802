/*
 * Builds a URL from a base plus key=value pairs. start must run first, creating the buffer and
 * resetting the separator so the first pair gets "?" and later ones "&". Empty values are skipped
 * and only values are Uri-encoded, so "a","x y" adds ?a=x%20y.
 */
package com.ixvevel.colombia.android.internal;

import android.net.Uri;

import com.ixvevel.colombia.android.internal.tracking.StringUtils;

abstract class QueryBuilder {

	boolean	first;

	StringBuilder	query;

	public QueryBuilder() {
	}

	private String nextSeparator() {
		if (first) {
			first = false;
			return "?";
		}
		return "&";
	}

	protected final void start(String baseUrl, String baseResource) {
		query = new StringBuilder(baseUrl + baseResource);
		first = true;
	}

	protected final void appendParam(String key, String value) {
		if (value != null && !StringUtils.isEmpty(value)) {
			query.append(nextSeparator());
			query.append(key);
			query.append("=");

			query.append(Uri.encode(value));
		}
	}

	protected final String build() {
		return query.toString();
	}
}
