/*
 * Holds the fixed texts shown in toasts, field errors and the refer-and-earn share, as
 * compile-time String constants. Java copies such constants into each class that reads them, so a
 * changed text reaches a screen only when that screen's class is compiled again. Each alias is
 * assigned from one base constant, so editing the base changes its aliases with it.
 */
package com.ixvevel.itimes.util;

/**
 * The texts the screens show in toasts, field errors and shares. Where the screens use several
 * names for one text, the names share one value.
 */
public class Messages {

	public static final String NETWORK_ERROR = "Network Problem! Please try again.";
	public static final String LOAD_ERROR_MESSAGE = "Could not load posts. Pull down to try again.";

	/**
	 * Each alias below takes its value from the base constant just above it. A new name for an
	 * existing text should be written the same way, so the wording cannot drift apart.
	 */
	public static final String LOGIN_REQUIRED = "Please login to continue.";
	public static final String LOGIN_REQUIRED_MESSAGE = LOGIN_REQUIRED;
	public static final String loginRequiredMessage = LOGIN_REQUIRED;
	public static final String loginToReport = "Please login to report this post.";
	public static final String LOGIN_TO_LIKE = "Please login to like this post.";
	public static final String loginToLike = LOGIN_TO_LIKE;
	public static final String likeLoginMessage = LOGIN_TO_LIKE;
	public static final String LOGIN_TO_COMMENT = "Please login to comment on this post.";
	public static final String loginToComment = LOGIN_TO_COMMENT;
	public static final String commentLoginMessage = LOGIN_TO_COMMENT;
	public static final String COMMENT_LOGIN_PROMPT = LOGIN_TO_COMMENT;
	public static final String LOGIN_TO_BOOKMARK = "Please login to bookmark this post.";
	public static final String loginToBookmark = LOGIN_TO_BOOKMARK;
	public static final String bookmarkLoginMessage = LOGIN_TO_BOOKMARK;
	public static final String PROFILE_LOGIN_PROMPT = "Please login to see this profile.";
	public static final String LOGIN_TO_SEARCH = "Please login to search.";
	public static final String loginPrompt = "Please login to refer and earn.";

	public static final String emailError = "Please enter a valid email id";
	public static final String passwordError = "Please enter your password";
	public static final String emptyCommentMessage = "Please write a comment first.";
	public static final String FOLLOW_MORE_INTERESTS = "Please follow at least 5 interests.";
	/**
	 * NO_RESULT_FOUND and NO_RESULTS are two separate texts, not aliases, and their wording
	 * differs.
	 */
	public static final String NO_RESULT_FOUND = "No result found";
	public static final String NO_RESULTS = "No results found";
	public static final String QUERY_TOO_SHORT = "Please type at least 2 letters.";
	public static final String NO_REASON_SELECTED = "Please select a reason.";

	public static final String shareTitle = "Refer & Earn";
	public static final String shareDescription = "Join and earn points.";
	public static final String copiedMessage = "Link copied";
}
