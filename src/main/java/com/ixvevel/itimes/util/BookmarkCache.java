package com.ixvevel.itimes.util;

import java.util.HashMap;

/**
 * What the user changed on one screen and the others must show before their lists are fetched
 * again, keyed by content id. Each map is one map under the several names the screens use.
 */
public class BookmarkCache {

	/** "1" bookmarked, "0" not. */
	public static HashMap<String, String> bookmarkStates = new HashMap<String, String>();
	public static HashMap<String, String> bookmarkStatus = bookmarkStates;
	public static HashMap<String, String> statusById = bookmarkStates;

	public static HashMap<String, Long> commentCounts = new HashMap<String, Long>();
	public static HashMap<String, Long> commentCountMap = commentCounts;

	/** The like count after the user's own like; an entry also means "liked". */
	public static HashMap<String, Long> likeCounts = new HashMap<String, Long>();

	/** Set when the followed interests change, so HomeActivity empties its feed caches. */
	public static boolean refreshNeeded = false;

	/** The interest count shown on the profile's interests tab. */
	public static long cachedCount = 0;

	/** The key the referral link's encrypted login id is made with. */
	public static String encryptionKey = "referralKey";

	public static void clear() {
		bookmarkStates.clear();
		commentCounts.clear();
		likeCounts.clear();
	}
}
