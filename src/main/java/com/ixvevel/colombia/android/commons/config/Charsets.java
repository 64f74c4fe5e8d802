package com.ixvevel.colombia.android.commons.config;

import java.nio.charset.Charset;

/**
 * The one charset that DiskCache's journal is written and read in.
 */
final class Charsets {
	static final Charset SUPPORTED = Charset.forName("US-ASCII");

	private Charsets() {
	}
}
