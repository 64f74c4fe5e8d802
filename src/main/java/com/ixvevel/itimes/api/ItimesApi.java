package com.ixvevel.itimes.api;

import android.content.Context;

import com.ixvevel.itimes.beans.AlbumHolder;
import com.ixvevel.itimes.beans.ArticleContentHolder;
import com.ixvevel.itimes.beans.ArticleDetail;
import com.ixvevel.itimes.beans.ArticleDetailHolder;
import com.ixvevel.itimes.beans.ArticleInfo;
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.ArticleListHolder;
import com.ixvevel.itimes.beans.CategoryHolder;
import com.ixvevel.itimes.beans.CategoryItem;
import com.ixvevel.itimes.beans.FeedCache;
import com.ixvevel.itimes.beans.FeedItem;
import com.ixvevel.itimes.beans.GroupHolder;
import com.ixvevel.itimes.beans.HistoryHolder;
import com.ixvevel.itimes.beans.PageListHolder;
import com.ixvevel.itimes.beans.PagingInfo;
import com.ixvevel.itimes.beans.PhotoAlbumDetail;
import com.ixvevel.itimes.beans.PlaylistHolder;
import com.ixvevel.itimes.beans.ReasonStore;
import com.ixvevel.itimes.beans.ReviewCache;
import com.ixvevel.itimes.beans.StoryCache;
import com.ixvevel.itimes.beans.StoryItem;
import com.ixvevel.itimes.beans.SubItem;
import com.ixvevel.itimes.beans.SubItemHolder;
import com.ixvevel.itimes.beans.TagItem;
import com.ixvevel.itimes.beans.ToggleState;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.beans.VideoListHolder;
import com.ixvevel.itimes.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The app's way to its backend, the server named by the string resource server_url. Each call
 * asks the server, reads its JSON answer and fills the holders its caller reads next.
 *
 * A call returns 200 when the server answered, -1 when it could not be reached, -2 when it
 * answered with an HTTP error and -3 when its answer could not be read. The server's own status
 * goes to UserSession: loginType 403 when it refused (userEmail then holds its message, and no
 * holder is touched), 101 when a follow or a profile list went through; status holds its state
 * flag (1 when a follow was already in place).
 *
 * Paged lists are appended in place to the list the screen already holds, after dropping the
 * trailing null the screen added as its spinner row; a first page empties that list first and a
 * refresh hands the holder a new one. Times read with formatTimeAgo(time, true) (feed, bookmark,
 * search and photo items) are in seconds, all other times in milliseconds.
 */
public class ItimesApi {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private ItimesApi() {
	}

	public static int fetchFollowingInterestPosts(Context context, String loginId, final int page, int pageSize,
			String categoryId, final boolean refresh) {
		return ask(context, "api/feed?" + params("kind", "following", "login_id", loginId, "page", page, "page_size",
				pageSize, "category_id", categoryId), null, new Reader() {
			public void read(JSONObject json) throws JSONException {
				ArticleListHolder holder = ArticleListHolder.getInstance();
				holder.setItems(append(holder.getItems(), page == 1, refresh, json.getJSONArray("items"), ARTICLE));
				holder.setTotalPages(json.getInt("total_pages"));
				holder.setNextToken(json.optString("next_token", ""));
				if (page == 1)
					ArticleDetailHolder.getInstance().setDetails(append(null, true, true, json.getJSONArray("suggestions"),
							SUGGESTION));
			}
		});
	}

	public static int fetchJustIn(Context context, String loginId, final int page, int pageSize, boolean isLoggedIn,
			final boolean refresh) {
		return ask(context, "api/feed?" + params("kind", "trending", "login_id", isLoggedIn ? loginId : "", "page", page,
				"page_size", pageSize), null, new Reader() {
			public void read(JSONObject json) throws JSONException {
				PageListHolder holder = PageListHolder.getInstance();
				holder.setItems(append(holder.getItems(), page == 1, refresh, json.getJSONArray("items"), ARTICLE));
				holder.setTotalPages(json.getInt("total_pages"));
			}
		});
	}

	public static int fetchNewsList(Context context, String loginId, final int page, int pageSize, boolean isLoggedIn,
			final boolean refresh) {
		return ask(context, "api/feed?" + params("kind", "news", "login_id", isLoggedIn ? loginId : "", "page", page,
				"page_size", pageSize), null, new Reader() {
			public void read(JSONObject json) throws JSONException {
				HistoryHolder holder = HistoryHolder.getInstance();
				holder.setItems(append(holder.getItems(), page == 1, refresh, json.getJSONArray("items"), ARTICLE));
				holder.setTotalPages(json.getInt("total_pages"));
			}
		});
	}

	/**
	 * The result code is the call's status; the unread count is text and newStories is 1 when the
	 * feed has stories newer than nextToken.
	 */
	public static PagingInfo fetchNotificationCount(Context context, String loginId, String nextToken) {
		final PagingInfo info = new PagingInfo();
		info.setResultCode(ask(context, "api/notifications/count?" + params("login_id", loginId, "token", nextToken),
				null, new Reader() {
			public void read(JSONObject json) throws JSONException {
				info.setUnreadCount(String.valueOf(json.getInt("unread")));
				info.setNewStories(json.getInt("new_stories"));
			}
		}));
		return info;
	}

	public static int fetchNotifications(Context context, int page, String loginId, String flag) {
		return ask(context, "api/notifications?" + params("login_id", loginId, "page", page, "flag", flag), null,
				new Reader() {
			public void read(JSONObject json) throws JSONException {
				SubItemHolder holder = SubItemHolder.getInstance();
				holder.setSubItems(append(holder.getSubItems(), true, false, json.getJSONArray("items"), NOTIFICATION));
			}
		});
	}

	/**
	 * typePath is the content type's path ("blog?", "photo?", "discussion?", "video?", "poll?" or
	 * "news?"); ntParams ("&nt_user=...") marks the notification that led here as read.
	 */
	public static int fetchPostDetail(Context context, String contentId, String typePath, String loginId,
			String ntParams, String seoTitle) {
		return ask(context, "api/post/" + typePath + params("content_id", contentId, "login_id", loginId, "seo_title",
				seoTitle) + ntParams, null, DETAIL);
	}

	public static int fetchContent(Context context, String contentId, String typePath, String loginId) {
		return ask(context, "api/post/" + typePath + params("content_id", contentId, "login_id", loginId), null,
				DETAIL);
	}

	/**
	 * Fills AlbumHolder with one page of the album's photos (a new list), its title and, under
	 * albumUrl, its description; the album's id goes to ArticleContentHolder's contentId. Each photo
	 * carries the page count as its position and the photo count as its total.
	 */
	public static int fetchSlides(Context context, String loginId, String contentId, int page, String ntQuery,
			String seoTitle) {
		return ask(context, "api/slides?" + params("content_id", contentId, "login_id", loginId, "page", page,
				"seo_title", seoTitle) + ntQuery, null, new Reader() {
			public void read(JSONObject json) throws JSONException {
				AlbumHolder holder = AlbumHolder.getInstance();
				holder.setAlbums(append(null, true, true, json.getJSONArray("items"), PHOTO));
				holder.setAlbumTitle(json.getString("album_title"));
				holder.setAlbumUrl(json.getString("album_description"));
				ArticleContentHolder.getInstance().setContentId(json.getString("album_id"));
			}
		});
	}

	public static int fetchComments(Context context, String loginId, String contentId, final int page) {
		return ask(context, "api/comments?" + params("content_id", contentId, "login_id", loginId, "page", page), null,
				new Reader() {
			public void read(JSONObject json) throws JSONException {
				StoryCache cache = StoryCache.getInstance();
				cache.setStories(append(cache.getStories(), page == 1, false, json.getJSONArray("items"), COMMENT));
				cache.setCommentCount(json.getLong("count"));
				cache.setTotalPages(json.getInt("total_pages"));
				cache.setPage(page);
			}
		});
	}

	/**
	 * The new comment is put at the top of StoryCache's list.
	 */
	public static int postComment(Context context, String loginId, String contentId, String text) {
		return ask(context, "api/comments/add", params("login_id", loginId, "content_id", contentId, "text", text),
				new Reader() {
			public void read(JSONObject json) throws JSONException {
				StoryCache cache = StoryCache.getInstance();
				cache.getStories().add(0, COMMENT.make(json.getJSONObject("comment")));
				cache.setCommentCount(json.getLong("count"));
			}
		});
	}

	public static int likeComment(Context context, String loginId, String commentId) {
		return ask(context, "api/comments/like", params("login_id", loginId, "comment_id", commentId), null);
	}

	/**
	 * The replies go into StoryCache's list right after the comment at position, which is then
	 * marked as showing its replies.
	 */
	public static int fetchReplies(Context context, String loginId, String commentId, final int position) {
		return ask(context, "api/comments/replies?" + params("comment_id", commentId, "login_id", loginId), null,
				new Reader() {
			public void read(JSONObject json) throws JSONException {
				ArrayList<StoryItem> stories = StoryCache.getInstance().getStories();
				stories.addAll(position + 1, append(null, true, true, json.getJSONArray("items"), COMMENT));
				stories.get(position).setRepliesShown(true);
			}
		});
	}

	/**
	 * ReviewCache keeps the bookmark count in total and the next offset in loaded.
	 */
	public static int fetchBookmarks(Context context, String loginId, final int offset, int limit) {
		return ask(context, "api/bookmarks?" + params("login_id", loginId, "offset", offset, "limit", limit), null,
				new Reader() {
			public void read(JSONObject json) throws JSONException {
				ReviewCache cache = ReviewCache.getInstance();
				JSONArray items = json.getJSONArray("items");
				cache.setReviews(append(cache.getReviews(), offset == 0, false, items, ARTICLE));
				cache.setTotal(json.getInt("total"));
				cache.setLoaded(offset + items.length());
			}
		});
	}

	/**
	 * status "1" bookmarks the content, "0" removes the bookmark.
	 */
	public static int bookmarkContent(Context context, String loginId, String contentId, String status) {
		return ask(context, "api/bookmark", params("login_id", loginId, "content_id", contentId, "action", status), null);
	}

	public static int fetchTrendingInterests(Context context, int mode, int limit, String loginId) {
		return ask(context, "api/interests/trending?" + params("login_id", loginId, "mode", mode, "limit", limit), null,
				new Reader() {
			public void read(JSONObject json) throws JSONException {
				CategoryHolder holder = CategoryHolder.getInstance();
				holder.setItems(append(holder.getItems(), true, false, json.getJSONArray("items"), CATEGORY));
			}
		});
	}

	/**
	 * flag 0 follows, 1 unfollows; interestId may hold several ids joined by "~".
	 */
	public static int followInterest(Context context, String loginId, String interestId, int flag) {
		return ask(context, "api/interests/follow", params("login_id", loginId, "interest_id", interestId, "action",
				flag), null);
	}

	/**
	 * VideoListHolder keeps the user's activities, their page count and the activity count.
	 */
	public static int fetchUserActivities(Context context, String viewerId, String userId, final int page,
			int pageSize) {
		return ask(context, "api/user/activities?" + params("login_id", viewerId, "user_id", userId, "page", page,
				"page_size", pageSize), null, new Reader() {
			public void read(JSONObject json) throws JSONException {
				if (!json.has("items"))
					return;
				VideoListHolder holder = VideoListHolder.getInstance();
				holder.setActivities(append(holder.getActivities(), page == 1, false, json.getJSONArray("items"), ACTIVITY));
				holder.setTotalPages(json.getInt("total_pages"));
				holder.setActivityCount(json.getLong("total"));
			}
		});
	}

	/**
	 * GroupHolder keeps the interest count and the next offset (as nextOffset and cursor).
	 */
	public static int fetchUserInterests(Context context, String viewerId, String userId, final int offset,
			int limit) {
		return ask(context, "api/user/interests?" + params("login_id", viewerId, "user_id", userId, "offset", offset,
				"limit", limit), null, new Reader() {
			public void read(JSONObject json) throws JSONException {
				if (!json.has("items"))
					return;
				GroupHolder holder = GroupHolder.getInstance();
				holder.setItems(append(holder.getItems(), offset == 0, false, json.getJSONArray("items"), INTEREST));
				holder.setInterestCount(json.getLong("total"));
				holder.setNextOffset(json.getInt("next_offset"));
				holder.setCursor(json.getInt("next_offset"));
			}
		});
	}

	/**
	 * searchType "post" fills FeedCache, "interest" fills PlaylistHolder, "all" both; each keeps its
	 * result count and page count.
	 */
	public static int search(Context context, final int page, String loginId, String query, String sortOrder,
			String searchType) {
		return ask(context, "api/search?" + params("login_id", loginId, "q", query, "page", page, "sort", sortOrder,
				"type", searchType), null, new Reader() {
			public void read(JSONObject json) throws JSONException {
				if (json.has("posts")) {
					JSONObject posts = json.getJSONObject("posts");
					FeedCache cache = FeedCache.getInstance();
					cache.setItems(append(cache.getItems(), page == 1, false, posts.getJSONArray("items"), FEED));
					cache.setResultCount(posts.getLong("total"));
					cache.setTotalPages(posts.getInt("total_pages"));
				}
				if (json.has("interests")) {
					JSONObject interests = json.getJSONObject("interests");
					PlaylistHolder holder = PlaylistHolder.getInstance();
					holder.setItems(append(holder.getItems(), page == 1, false, interests.getJSONArray("items"), INTEREST));
					holder.setResultCount(interests.getLong("total"));
					holder.setTotalPages(interests.getInt("total_pages"));
				}
			}
		});
	}

	public static int updateProfileStatus(Context context, String loginId, int isPrivate) {
		return ask(context, "api/user/privacy", params("login_id", loginId, "private", isPrivate), null);
	}

	public static int fetchReportReasons(Context context) {
		return ask(context, "api/report/reasons", null, new Reader() {
			public void read(JSONObject json) throws JSONException {
				ArrayList<ToggleState> reasons = ReasonStore.getInstance().getReasons();
				JSONArray items = json.getJSONArray("items");
				ArrayList<ToggleState> read = new ArrayList<ToggleState>();
				for (int i = 0; i < items.length(); i++) {
					ToggleState reason = new ToggleState();
					reason.setMessage(items.getString(i));
					read.add(reason);
				}
				reasons.clear();
				reasons.addAll(read);
			}
		});
	}

	/**
	 * key names the id's kind ("report_id"); type is "content", "comment" or "user".
	 */
	public static int reportPost(Context context, String loginId, String key, String contentId, String type,
			String reason) {
		return ask(context, "api/report", params("login_id", loginId, "key", key, "id", contentId, "type", type,
				"reason", reason), null);
	}

	// The request, its status and the holders.

	private interface Reader {
		void read(JSONObject json) throws JSONException;
	}

	private interface Maker<T> {
		T make(JSONObject json) throws JSONException;
	}

	private static class Failure extends Exception {
		final int status;

		Failure(int status) {
			this.status = status;
		}
	}

	/**
	 * Sends the request (a form POST when form is not null), puts the server's status in
	 * UserSession and, unless the server refused, hands the answer to reader.
	 */
	private static int ask(Context context, String path, String form, Reader reader) {
		try {
			JSONObject json = new JSONObject(request(context, path, form));
			UserSession session = UserSession.getInstance();
			session.setLoginType(json.getInt("status"));
			session.setUserEmail(json.optString("message", ""));
			session.setStatus(json.optInt("state", 0));
			if (reader != null && session.getLoginType() != 403)
				reader.read(json);
			return 200;
		} catch (Failure failure) {
			return failure.status;
		} catch (JSONException e) {
			e.printStackTrace();
			return -3;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return -3;
		}
	}

	private static String request(Context context, String path, String form) throws Failure {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(context.getString(R.string.server_url) + path).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			if (form != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Failure(-2);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			throw new Failure(-1);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * POSTs the name=value pairs to path and returns the server's JSON answer as it came, for the
	 * callers that read its status themselves; null when it could not be reached or read.
	 */
	public static JSONObject post(Context context, String path, Object... pairs) {
		try {
			return new JSONObject(request(context, path, params(pairs)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** name=value pairs, URL-encoded and joined by "&"; a null value is sent empty. */
	private static String params(Object... pairs) {
		StringBuilder query = new StringBuilder();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				if (i > 0)
					query.append('&');
				query.append(pairs[i]).append('=');
				query.append(URLEncoder.encode(pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}

	/**
	 * Adds the page's items to list: to a new list on refresh (or when list is null), to the emptied
	 * list for a first page, otherwise after the trailing null spinner rows are dropped. The items
	 * are all read before the list is touched.
	 */
	private static <T> ArrayList<T> append(ArrayList<T> list, boolean first, boolean refresh, JSONArray items,
			Maker<T> maker) throws JSONException {
		ArrayList<T> page = new ArrayList<T>();
		for (int i = 0; i < items.length(); i++)
			page.add(maker.make(items.getJSONObject(i)));
		if (refresh || list == null)
			return page;
		if (first)
			list.clear();
		while (list.size() > 0 && list.get(list.size() - 1) == null)
			list.remove(list.size() - 1);
		list.addAll(page);
		return list;
	}

	// The beans, each filled under the names its readers use.

	/** A post, as the feeds and the bookmark list show it. */
	private static ArticleItem article(JSONObject json, long timeUnit) throws JSONException {
		ArticleItem item = new ArticleItem();
		item.setContentId(json.getString("content_id"));
		item.setType(json.getInt("type"));
		item.setHeadline(json.getString("title"));
		item.setDescription(json.getString("description"));
		item.setCoverUrl(json.getString("image"));
		item.setSeoTitle(json.getString("seo_title"));
		item.setLink(json.getString("url"));
		item.setTime(json.getLong("time") / timeUnit);
		item.setLikeCount(json.getLong("likes"));
		item.setLiked(json.getString("liked"));
		item.setComments(json.getString("comments"));
		item.setCommentCount(json.getInt("comments"));
		item.setBookmarkStatus(json.getString("bookmarked"));
		item.setPollStatus(json.getInt("poll_status"));
		item.setUserId(json.getString("user_id"));
		item.setUserName(json.getString("user_name"));
		item.setNote(json.getString("note"));
		return item;
	}

	private static final Maker<ArticleItem> ARTICLE = new Maker<ArticleItem>() {
		public ArticleItem make(JSONObject json) throws JSONException {
			return article(json, 1000L);
		}
	};

	/** A profile activity: the same post, its time in milliseconds, note = the activity's text. */
	private static final Maker<ArticleItem> ACTIVITY = new Maker<ArticleItem>() {
		public ArticleItem make(JSONObject json) throws JSONException {
			return article(json, 1L);
		}
	};

	/** A search result. */
	private static final Maker<FeedItem> FEED = new Maker<FeedItem>() {
		public FeedItem make(JSONObject json) throws JSONException {
			FeedItem item = new FeedItem();
			item.setId(json.getString("content_id"));
			item.setKind(json.getInt("type"));
			item.setHeadline(json.getString("title"));
			item.setDescription(json.getString("description"));
			item.setImageUrl(json.getString("image"));
			item.setSeoTitle(json.getString("seo_title"));
			item.setUrl(json.getString("url"));
			item.setTimestamp(json.getLong("time") / 1000L);
			item.setLikeCount(json.getLong("likes"));
			item.setCommentCount(json.getString("comments"));
			item.setComments(json.getString("comments"));
			item.setLiked(json.getString("liked"));
			item.setBookmarkStatus(json.getString("bookmarked"));
			item.setPollStatus(json.getInt("poll_status"));
			return item;
		}
	};

	/** A photo of an album: title = its content id, coverUrl = its headline, date = its text. */
	private static final Maker<PhotoAlbumDetail> PHOTO = new Maker<PhotoAlbumDetail>() {
		public PhotoAlbumDetail make(JSONObject json) throws JSONException {
			PhotoAlbumDetail photo = new PhotoAlbumDetail();
			photo.setTitle(json.getString("content_id"));
			photo.setCoverUrl(json.getString("title"));
			photo.setDate(json.getString("description"));
			photo.setCategory(json.getString("image"));
			photo.setDescription(json.getString("seo_title"));
			photo.setTags(json.getString("url"));
			photo.setAuthor(json.getString("user_name"));
			photo.setUserId(json.getString("user_id"));
			photo.setSummary(json.getString("user_image"));
			photo.setDuration(json.getLong("time") / 1000L);
			photo.setInterests(json.getString("interests"));
			photo.setRank(json.getInt("interest_count"));
			photo.setViewCount(json.getLong("comments"));
			photo.setLikeCount(json.getString("likes"));
			photo.setSubtitle(json.getString("liked"));
			photo.setBookmarkStatus(json.getString("bookmarked"));
			photo.setPosition(json.getInt("total_pages"));
			photo.setTotal(json.getInt("total"));
			return photo;
		}
	};

	/**
	 * A post's detail, as BlogDetailAdapter reads it: userName/userImage/userId = the author's
	 * name/picture/id, media = "image" when the poll's options carry images, interests = the
	 * interests' names, pollStatus 1 = the user can still vote, tags = the poll's options.
	 */
	private static final Reader DETAIL = new Reader() {
		public void read(JSONObject json) throws JSONException {
			JSONObject post = json.getJSONObject("post");
			ArrayList<TagItem> options = new ArrayList<TagItem>();
			JSONArray list = post.getJSONArray("options");
			for (int i = 0; i < list.length(); i++) {
				JSONObject option = list.getJSONObject(i);
				TagItem tag = new TagItem();
				tag.setOptionId(option.getString("id"));
				tag.setName(option.getString("name"));
				tag.setPercent(option.getInt("percent"));
				tag.setImageUrl(option.getString("image"));
				tag.setVideoId(option.getString("video_id"));
				tag.setSelected(option.getBoolean("voted"));
				options.add(tag);
			}
			ArticleContentHolder.reset();
			ArticleContentHolder holder = ArticleContentHolder.getInstance();
			holder.setContentId(post.getString("content_id"));
			holder.setTypeName(post.getString("type_name"));
			holder.setHeadline(post.getString("title"));
			holder.setBody(post.getString("body"));
			holder.setSeoTitle(post.getString("seo_title"));
			holder.setUrl(post.getString("url"));
			holder.setImageUrl(post.getString("image"));
			holder.setCover(post.getString("image"));
			holder.setUserName(post.getString("user_name"));
			holder.setUserImage(post.getString("user_image"));
			holder.setUserId(post.getString("user_id"));
			holder.setTime(post.getLong("time"));
			holder.setVideoId(post.getString("video_id"));
			holder.setMedia(post.getString("media"));
			holder.setInterests(post.getString("interests"));
			holder.setInterestCount(post.getInt("interest_count"));
			holder.setLikeCount(post.getLong("likes"));
			holder.setCommentCount(post.getLong("comments"));
			holder.setLiked(post.getString("liked"));
			holder.setBookmarkStatus(post.getString("bookmarked"));
			holder.setPollStatus(post.getInt("poll_status"));
			holder.setTags(options);
		}
	};

	/**
	 * A comment: author = the author's id, tags = the author's picture, liked 1 = liked by the
	 * user.
	 */
	private static final Maker<StoryItem> COMMENT = new Maker<StoryItem>() {
		public StoryItem make(JSONObject json) throws JSONException {
			StoryItem comment = new StoryItem();
			comment.setId(json.getString("id"));
			comment.setText(json.getString("text"));
			comment.setAuthorName(json.getString("user_name"));
			comment.setAuthor(json.getString("user_id"));
			comment.setTags(json.getString("user_image"));
			comment.setPublishedAt(json.getLong("time"));
			comment.setLikes(json.getLong("likes"));
			comment.setLiked(json.getInt("liked"));
			comment.setReplyCount(json.getLong("replies"));
			comment.setReply(json.getInt("reply") == 1);
			return comment;
		}
	};

	/**
	 * A notification: content = its text, read 1 = read, userId = the id of the user who acted.
	 */
	private static final Maker<SubItem> NOTIFICATION = new Maker<SubItem>() {
		public SubItem make(JSONObject json) throws JSONException {
			SubItem notification = new SubItem();
			notification.setId(json.getString("id"));
			notification.setContent(json.getString("text"));
			notification.setCreatedAt(json.getLong("time"));
			notification.setType(json.getInt("type"));
			notification.setRead(json.getInt("read"));
			notification.setContentType(json.getInt("content_type"));
			notification.setContentId(json.getString("content_id"));
			notification.setUserId(json.getString("user_id"));
			notification.setAuthor(json.getString("user_name"));
			notification.setCover(json.getString("user_image"));
			return notification;
		}
	};

	/** An interest in a list; followed 1 = followed by the viewer. */
	private static final Maker<ArticleInfo> INTEREST = new Maker<ArticleInfo>() {
		public ArticleInfo make(JSONObject json) throws JSONException {
			ArticleInfo interest = new ArticleInfo();
			interest.setInterestId(json.getString("interest_id"));
			interest.setName(json.getString("name"));
			interest.setTitle(json.getString("name"));
			interest.setImageUrl(json.getString("image"));
			interest.setPostCount(json.getLong("posts"));
			interest.setFollowerCount(json.getLong("followers"));
			interest.setFollowed(json.getInt("followed"));
			return interest;
		}
	};

	/** An interest suggested in the feed's strip; followState 1 = followed, 2 = a follow under way. */
	private static final Maker<ArticleDetail> SUGGESTION = new Maker<ArticleDetail>() {
		public ArticleDetail make(JSONObject json) throws JSONException {
			ArticleDetail interest = new ArticleDetail();
			interest.setInterestId(json.getString("interest_id"));
			interest.setName(json.getString("name"));
			interest.setBadge(json.getInt("posts") + " Posts");
			interest.setImageUrl(json.getString("image"));
			interest.setFollowState(json.getInt("followed"));
			return interest;
		}
	};

	/** An interest to pick; category = the name of its category. */
	private static final Maker<CategoryItem> CATEGORY = new Maker<CategoryItem>() {
		public CategoryItem make(JSONObject json) throws JSONException {
			CategoryItem interest = new CategoryItem();
			interest.setInterestId(json.getString("interest_id"));
			interest.setName(json.getString("name"));
			interest.setPostCount(json.getString("posts"));
			interest.setImageUrl(json.getString("image"));
			interest.setCategory(json.getString("category"));
			interest.setFollowerCount(json.getInt("followers"));
			return interest;
		}
	};
}
