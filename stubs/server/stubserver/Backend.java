// Stand-in for the app's backend: the endpoints that ItimesApi and AppActions call.
//
// Every endpoint is under /api/ and answers 200 with a JSON object holding "status" (200 answered,
// 101 a follow or a profile list went through, 403 refused), "message" (the text to show; for a
// private profile "PRIVATEPROFILE") and "state" (1 when a follow was already in place). GETs take
// query parameters, the writes are form POSTs. login_id is the signed-in user's id ("" for none).
//
// The calls that AppActions makes itself:
//   POST /api/login  provider=i|f|g, referral_id, and
//        i: email, password (checked against the users; an unknown e-mail or a wrong password is
//           refused with a message);
//        f/g: the account data the sign-in SDK gave: idSocialNetwork (required), email, name (or
//           first_name + last_name), gender, birthday, profile_pic / profile_url. The account is
//           found by its social id, then by e-mail, else created.
//     -> {status:200, message, new_user:0|1, referral:0|1 (a new user named an existing user's
//        referral id), user:{login_id, login_name, email, gender, dob, login_source (i|f|g),
//        login_source_user_id, thumbnail, score, isPrivate, posts, likes (on their posts),
//        interests:[{interest_id, name, image, category, posts, followers, followed}]}}
//   POST /api/password/reset  email -> 200 for a known e-mail, else 403, each with a message.
//   POST /api/like  login_id, content_id -> toggles the user's like: {liked:"0"|"1", likes}
//   POST /api/bookmark  login_id, content_id, action=1|0 -> {bookmarked:"0"|"1", count}
//   POST /api/interests/follow  login_id, interest_id (ids joined by "~"), action=0 follow|1 unfollow
// Images are served as small solid-colour PNGs at /api/img/<name>.png for the names the data uses.
// Outside /api/: the static pages that WebViewActivity loads by name (/<name>, a small HTML page of
// the title and text that data.pages holds for it) and, at /video/<video_id>, a post's video (the
// media file media/ad.mp4) for the video ids that the posts hold; any other path is 404.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Backend {
	private static final int SLIDES_PER_PAGE = 5;
	private static final int COMMENTS_PER_PAGE = 10;
	private static final int NOTIFICATIONS_PER_PAGE = 20;
	private static final int RESULTS_PER_PAGE = 10;
	private static final String[] TYPE_NAMES = { "", "blog", "", "", "photo", "discussion", "video", "", "poll", "",
			"", "news" };

	private final JSONObject data;
	private final Map<String, String> params;
	private final String base;
	private final JSONObject viewer;

	private Backend(JSONObject data, Map<String, String> params, String base) throws JSONException {
		this.data = data;
		this.params = params;
		this.base = base;
		this.viewer = find("users", "id", param("login_id"));
	}

	static void register(HttpServer server, final JSONObject data) {
		server.createContext("/api/", exchange -> {
			try {
				String path = exchange.getRequestURI().getPath().substring("/api/".length());
				if (path.startsWith("img/")) {
					image(exchange, data, path.substring(4).replace(".png", ""));
					return;
				}
				JSONObject answer;
				synchronized (data) {
					String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
					answer = new Backend(data, StubServer.params(exchange), base).answer(path);
				}
				if (answer == null)
					StubServer.send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
				else
					StubServer.sendJson(exchange, answer);
			} catch (Exception e) {
				e.printStackTrace();
				StubServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath().substring(1);
			JSONObject page;
			boolean video = false;
			synchronized (data) {
				page = data.optJSONObject("pages").optJSONObject(path);
				JSONArray posts = data.optJSONArray("posts");
				for (int i = 0; path.startsWith("video/") && i < posts.length(); i++)
					video |= path.substring(6).equals(posts.optJSONObject(i).optString("video_id", null));
			}
			if (video)
				StubServer.send(exchange, 200, "video/mp4", Backend.class.getResourceAsStream("/media/ad.mp4").readAllBytes());
			else if (page != null)
				StubServer.send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + page.optString("title")
						+ "</title></head><body><h1>" + page.optString("title") + "</h1><p>" + page.optString("text")
						+ "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			else
				StubServer.send(exchange, 404, "text/plain", ("no page " + path).getBytes(StandardCharsets.UTF_8));
		});
	}

	private JSONObject answer(String path) throws JSONException {
		if (path.startsWith("post/"))
			return post(path.substring(5));
		switch (path) {
		case "feed": return feed();
		case "notifications/count": return notificationCount();
		case "notifications": return notifications();
		case "slides": return slides();
		case "comments": return comments();
		case "comments/add": return addComment();
		case "comments/like": return likeComment();
		case "comments/replies": return replies();
		case "bookmarks": return bookmarks();
		case "bookmark": return bookmark();
		case "like": return like();
		case "interests/trending": return trendingInterests();
		case "interests/follow": return follow();
		case "user/activities": return activities();
		case "user/interests": return userInterests();
		case "user/privacy": return privacy();
		case "search": return search();
		case "report/reasons": return ok().put("items", data.getJSONArray("reasons"));
		case "report": return report();
		case "login": return login();
		case "password/reset": return resetPassword();
		default: return null;
		}
	}

	// Feeds, posts and albums.

	private JSONObject feed() throws JSONException {
		String kind = param("kind");
		List<JSONObject> posts = new ArrayList<JSONObject>();
		List<String> notes = new ArrayList<String>();
		if (kind.equals("following")) {
			if (viewer == null)
				return refuse("Please login to read the posts of the interests you follow");
			for (JSONObject post : objects("posts")) {
				String followed = firstShared(post.getJSONArray("interests"), viewer.getJSONArray("interests"));
				if (followed != null) {
					posts.add(post);
					notes.add("Because you follow " + find("interests", "id", followed).getString("name"));
				}
			}
		} else {
			for (JSONObject post : objects("posts"))
				if ((post.getInt("type") == 11) == kind.equals("news")) {
					posts.add(post);
					notes.add(kind.equals("news") ? post.getString("section") : "Trending");
				}
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < posts.size(); i++)
			items.add(item(posts.get(i), notes.get(i)));
		if (kind.equals("trending"))
			items.sort(Comparator.comparingLong((JSONObject o) -> -(o.optLong("likes") + o.optLong("comments"))));
		else
			items.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("time")));
		JSONObject answer = page(items, number("page", 1), number("page_size", 20));
		if (kind.equals("following")) {
			// The interests the seed suggests to this user (key "suggestions"), less those followed.
			JSONArray suggested = data.getJSONObject("suggestions").optJSONArray(viewer.getString("id"));
			JSONArray suggestions = new JSONArray();
			for (int i = 0; suggested != null && i < suggested.length(); i++)
				if (!contains(viewer.getJSONArray("interests"), suggested.getString(i)))
					suggestions.put(interest(find("interests", "id", suggested.getString(i))));
			answer.put("suggestions", suggestions);
		}
		return answer.put("next_token", items.isEmpty() ? "" : String.valueOf(items.get(0).getLong("time")));
	}

	private JSONObject post(String typeName) throws JSONException {
		JSONObject post = find("posts", "id", param("content_id"));
		if (post == null)
			post = find("posts", "seo_title", param("seo_title"));
		if (post == null || !TYPE_NAMES[post.getInt("type")].equals(typeName))
			return refuse("This post is no longer available");
		markRead();
		JSONObject detail = item(post, "").put("body", post.getString("body"))
				.put("type_name", Character.toUpperCase(typeName.charAt(0)) + typeName.substring(1))
				.put("video_id", post.optString("video_id")).put("media", "");
		JSONArray options = new JSONArray();
		if (post.has("options")) {
			JSONArray seeded = post.getJSONArray("options");
			int total = 0;
			for (int i = 0; i < seeded.length(); i++)
				total += votes(post, seeded.getJSONObject(i));
			for (int i = 0; i < seeded.length(); i++) {
				JSONObject option = seeded.getJSONObject(i);
				if (!option.getString("image").isEmpty())
					detail.put("media", "image");
				options.put(new JSONObject().put("id", option.getString("id")).put("name", option.getString("name"))
						.put("percent", total == 0 ? 0 : Math.round(100f * votes(post, option) / total))
						.put("image", imageUrl(option.getString("image"))).put("video_id", "")
						.put("voted", viewer != null && option.getString("id").equals(vote(post))));
			}
		}
		return ok().put("post", detail.put("options", options));
	}

	private JSONObject slides() throws JSONException {
		JSONObject album = find("posts", "id", param("content_id"));
		for (JSONObject post : objects("posts"))
			if (album == null && post.has("photos") && (find(post.getJSONArray("photos"), "id", param("content_id")) != null
					|| post.getString("seo_title").equals(param("seo_title"))))
				album = post;
		if (album == null || !album.has("photos"))
			return refuse("This album is no longer available");
		markRead();
		JSONArray photos = album.getJSONArray("photos");
		int pages = (photos.length() + SLIDES_PER_PAGE - 1) / SLIDES_PER_PAGE;
		JSONArray items = new JSONArray();
		int first = (number("page", 1) - 1) * SLIDES_PER_PAGE;
		for (int i = Math.max(first, 0); i < photos.length() && i < first + SLIDES_PER_PAGE; i++)
			items.put(photo(album, photos.getJSONObject(i)).put("total_pages", pages).put("total", photos.length()));
		return ok().put("album_id", album.getString("id")).put("album_title", album.getString("title"))
				.put("album_description", album.getString("description")).put("items", items);
	}

	// Comments.

	private JSONObject comments() throws JSONException {
		if (content(param("content_id")) == null)
			return refuse("This post is no longer available");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject comment : objects("comments"))
			if (comment.getString("content_id").equals(param("content_id")) && comment.getString("parent").isEmpty())
				items.add(comment(comment));
		items.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("time")));
		return page(items, number("page", 1), COMMENTS_PER_PAGE).put("count", commentCount(param("content_id")));
	}

	private JSONObject addComment() throws JSONException {
		String contentId = param("content_id");
		JSONObject[] content = content(contentId);
		if (viewer == null)
			return refuse("Please login to comment");
		if (content == null)
			return refuse("This post is no longer available");
		if (param("text").trim().isEmpty())
			return refuse("Please write a comment");
		long now = System.currentTimeMillis();
		JSONObject comment = new JSONObject().put("id", "c" + (data.getJSONArray("comments").length() + 1))
				.put("content_id", contentId).put("author", viewer.getString("id")).put("text", param("text").trim())
				.put("time", now).put("parent", "").put("liked_by", new JSONArray());
		data.getJSONArray("comments").put(comment);
		String author = content[0].getString("author");
		if (!author.equals(viewer.getString("id")))
			data.getJSONArray("notifications").put(new JSONObject().put("id", "nt" + now).put("user", author)
					.put("actor", viewer.getString("id")).put("type", 3).put("content_id", content[0].getString("id"))
					.put("time", now).put("read", 0));
		return ok("Your comment has been posted").put("comment", comment(comment)).put("count", commentCount(contentId));
	}

	private JSONObject likeComment() throws JSONException {
		JSONObject comment = find("comments", "id", param("comment_id"));
		if (viewer == null)
			return refuse("Please login to like a comment");
		if (comment == null)
			return refuse("This comment is no longer available");
		JSONArray likedBy = comment.getJSONArray("liked_by");
		if (contains(likedBy, viewer.getString("id")))
			return refuse("You have already liked this comment");
		likedBy.put(viewer.getString("id"));
		return ok().put("likes", likedBy.length());
	}

	private JSONObject replies() throws JSONException {
		if (find("comments", "id", param("comment_id")) == null)
			return refuse("This comment is no longer available");
		JSONArray items = new JSONArray();
		for (JSONObject comment : objects("comments"))
			if (comment.getString("parent").equals(param("comment_id")))
				items.put(comment(comment));
		return ok().put("items", items);
	}

	// A user's likes and bookmarks.

	private JSONObject bookmarks() throws JSONException {
		if (viewer == null)
			return refuse("Please login to see your bookmarks");
		JSONArray bookmarked = viewer.getJSONArray("bookmarks");
		JSONArray items = new JSONArray();
		int offset = number("offset", 0);
		for (int i = bookmarked.length() - 1 - offset; i >= 0 && items.length() < number("limit", 20); i--) {
			JSONObject[] content = content(bookmarked.getString(i));
			if (content != null)
				items.put(content[1] == null ? item(content[0], "") : photo(content[0], content[1]));
		}
		return ok().put("total", bookmarked.length()).put("items", items);
	}

	private JSONObject bookmark() throws JSONException {
		if (viewer == null)
			return refuse("Please login to bookmark");
		if (content(param("content_id")) == null)
			return refuse("This post is no longer available");
		JSONArray bookmarked = viewer.getJSONArray("bookmarks");
		boolean add = param("action").equals("1");
		remove(bookmarked, param("content_id"));
		if (add)
			bookmarked.put(param("content_id"));
		return ok(add ? "Saved to your bookmarks" : "Removed from your bookmarks").put("bookmarked", add ? "1" : "0")
				.put("count", bookmarked.length());
	}

	private JSONObject like() throws JSONException {
		if (viewer == null)
			return refuse("Please login to like");
		if (content(param("content_id")) == null)
			return refuse("This post is no longer available");
		JSONArray liked = viewer.getJSONArray("likes");
		boolean like = !contains(liked, param("content_id"));
		if (like)
			liked.put(param("content_id"));
		else
			remove(liked, param("content_id"));
		return ok().put("liked", like ? "1" : "0").put("likes", likeCount(param("content_id")));
	}

	// Interests and follows.

	private JSONObject trendingInterests() throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject interest : objects("interests"))
			items.add(interest(interest));
		if (items.isEmpty())
			return refuse("No interests found");
		items.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("followers")));
		JSONArray list = new JSONArray();
		for (int i = 0; i < items.size() && i < number("limit", 2000); i++)
			list.put(items.get(i));
		return new JSONObject().put("status", 101).put("items", list);
	}

	private JSONObject follow() throws JSONException {
		if (viewer == null)
			return refuse("Please login to follow interests");
		JSONArray followed = viewer.getJSONArray("interests");
		List<String> names = new ArrayList<String>();
		boolean changed = false;
		for (String id : param("interest_id").split("~")) {
			JSONObject interest = find("interests", "id", id);
			if (interest == null)
				return refuse("This interest is no longer available");
			names.add(interest.getString("name"));
			changed |= contains(followed, id) == param("action").equals("1");
			remove(followed, id);
			if (!param("action").equals("1"))
				followed.put(id);
		}
		if (!changed)
			return refuse("You already follow " + String.join(", ", names)).put("state", 1);
		return new JSONObject().put("status", 101).put("message",
				(param("action").equals("1") ? "You no longer follow " : "You now follow ") + String.join(", ", names));
	}

	// Profiles.

	private JSONObject activities() throws JSONException {
		JSONObject user = find("users", "id", param("user_id"));
		if (user == null)
			return refuse("This profile is no longer available");
		if (hidden(user))
			return new JSONObject().put("status", 101).put("message", "PRIVATEPROFILE");
		String id = user.getString("id");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject post : objects("posts"))
			if (post.getString("author").equals(id))
				items.add(item(post, user.getString("name") + " posted this").put("user_id", id)
						.put("user_name", user.getString("name")));
		for (JSONObject comment : objects("comments")) {
			JSONObject[] content = content(comment.getString("content_id"));
			if (comment.getString("author").equals(id) && content != null)
				items.add(item(content[0], user.getString("name") + " commented on this").put("user_id", id)
						.put("user_name", user.getString("name")).put("time", comment.getLong("time")));
		}
		items.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("time")));
		JSONArray liked = user.getJSONArray("likes");
		for (int i = liked.length() - 1; i >= 0; i--) {
			JSONObject[] content = content(liked.getString(i));
			if (content != null && content[1] == null)
				items.add(item(content[0], user.getString("name") + " liked this").put("user_id", id)
						.put("user_name", user.getString("name")));
		}
		return page(items, number("page", 1), number("page_size", 20)).put("status", 101);
	}

	private JSONObject userInterests() throws JSONException {
		JSONObject user = find("users", "id", param("user_id"));
		if (user == null)
			return refuse("This profile is no longer available");
		if (hidden(user))
			return new JSONObject().put("status", 101).put("message", "PRIVATEPROFILE");
		JSONArray followed = user.getJSONArray("interests");
		JSONArray items = new JSONArray();
		int offset = number("offset", 0);
		for (int i = offset; i < followed.length() && items.length() < number("limit", 20); i++)
			items.put(interest(find("interests", "id", followed.getString(i))));
		return new JSONObject().put("status", 101).put("total", followed.length()).put("next_offset",
				offset + items.length()).put("items", items);
	}

	private JSONObject privacy() throws JSONException {
		if (viewer == null)
			return refuse("Please login to change your privacy");
		boolean hide = param("private").equals("1");
		viewer.put("private", hide ? 1 : 0);
		return ok(hide ? "Your profile is now private" : "Your profile is now public");
	}

	private boolean hidden(JSONObject user) throws JSONException {
		return user.getInt("private") == 1 && (viewer == null || !viewer.getString("id").equals(user.getString("id")));
	}

	// Notifications.

	private JSONObject notificationCount() throws JSONException {
		if (viewer == null)
			return refuse("Please login to see your notifications");
		int unread = 0;
		for (JSONObject notification : objects("notifications"))
			if (notification.getString("user").equals(viewer.getString("id")) && notification.getInt("read") == 0)
				unread++;
		long token = param("token").matches("\\d+") ? Long.parseLong(param("token")) : Long.MAX_VALUE;
		int newStories = 0;
		for (JSONObject post : objects("posts"))
			if (post.getLong("time") > token
					&& firstShared(post.getJSONArray("interests"), viewer.getJSONArray("interests")) != null)
				newStories = 1;
		return ok().put("unread", unread).put("new_stories", newStories);
	}

	private JSONObject notifications() throws JSONException {
		if (viewer == null)
			return refuse("Please login to see your notifications");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject notification : objects("notifications")) {
			if (!notification.getString("user").equals(viewer.getString("id")))
				continue;
			JSONObject actor = find("users", "id", notification.getString("actor"));
			JSONObject[] content = content(notification.getString("content_id"));
			String title = content == null ? "" : " <b>" + content[0].getString("title") + "</b>";
			int type = notification.getInt("type");
			String text = type == 29 ? "You earned <b>" + notification.optInt("points") + " points</b>"
					: "<b>" + actor.getString("name") + "</b>" + (type == 3 ? " commented on your post"
							: type == 4 ? " replied to your comment on" : " liked your post") + title;
			items.add(new JSONObject().put("id", notification.getString("id")).put("type", type).put("text", text)
					.put("time", notification.getLong("time")).put("read", notification.getInt("read"))
					.put("content_id", notification.getString("content_id"))
					.put("content_type", content == null ? 0 : content[0].getInt("type"))
					.put("user_id", actor.getString("id")).put("user_name", actor.getString("name"))
					.put("user_image", imageUrl(actor.getString("image"))));
		}
		items.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("time")));
		return page(items, number("page", 1), NOTIFICATIONS_PER_PAGE);
	}

	/** The nt_* parameters name the notification that led to a post: it is marked read. */
	private void markRead() throws JSONException {
		if (viewer == null || param("nt_content").isEmpty())
			return;
		for (JSONObject notification : objects("notifications"))
			if (notification.getString("user").equals(viewer.getString("id"))
					&& notification.getString("actor").equals(param("nt_user"))
					&& String.valueOf(notification.getInt("type")).equals(param("nt_type"))
					&& String.valueOf(notification.getLong("time") / 1000L).equals(param("nt_time")))
				notification.put("read", 1);
	}

	// Search and reports.

	private JSONObject search() throws JSONException {
		String query = param("q").trim().toLowerCase();
		if (query.isEmpty())
			return refuse("Please type something to search");
		String type = param("type");
		JSONObject answer = ok();
		if (!type.equals("interest")) {
			List<JSONObject> posts = new ArrayList<JSONObject>();
			for (JSONObject post : objects("posts"))
				if ((post.getString("title") + " " + post.getString("description") + " " + interestNames(post))
						.toLowerCase().contains(query))
					posts.add(item(post, ""));
			posts.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("time")));
			answer.put("posts", page(posts, number("page", 1), RESULTS_PER_PAGE));
		}
		if (!type.equals("post")) {
			List<JSONObject> interests = new ArrayList<JSONObject>();
			for (JSONObject interest : objects("interests"))
				if (interest.getString("name").toLowerCase().contains(query))
					interests.add(interest(interest));
			answer.put("interests", page(interests, number("page", 1), RESULTS_PER_PAGE));
		}
		return answer;
	}

	private JSONObject report() throws JSONException {
		String type = param("type"), id = param("id");
		if (viewer == null)
			return refuse("Please login to report");
		if (param("reason").isEmpty())
			return refuse("Please select a reason");
		boolean found = type.equals("user") ? find("users", "id", id) != null
				: type.equals("comment") ? find("comments", "id", id) != null : content(id) != null;
		if (!found)
			return refuse("There is nothing to report here");
		for (JSONObject report : objects("reports"))
			if (report.getString("by").equals(viewer.getString("id")) && report.getString("id").equals(id)
					&& report.getString("type").equals(type))
				return refuse("You have already reported this");
		data.getJSONArray("reports").put(new JSONObject().put("by", viewer.getString("id")).put("id", id)
				.put("type", type).put("reason", param("reason")).put("time", System.currentTimeMillis()));
		return ok("Thank you. Your report has been received");
	}

	// Sign-in and password reset.

	private JSONObject login() throws JSONException {
		String provider = param("provider"), email = param("email").trim();
		JSONObject user = null;
		boolean created = false, referred = false;
		if (provider.equals("i")) {
			user = findIgnoringCase("email", email);
			if (user == null)
				return refuse("No account is registered with this e-mail");
			if (!user.getString("password").equals(param("password")))
				return refuse("The password is incorrect");
		} else if (provider.equals("f") || provider.equals("g")) {
			String socialId = param("idSocialNetwork");
			String key = provider.equals("f") ? "facebook_id" : "google_id";
			if (socialId.isEmpty())
				return refuse("Sign-in failed: the account gave no id");
			user = find("users", key, socialId);
			if (user == null && !email.isEmpty())
				user = findIgnoringCase("email", email);
			if (user == null) {
				String id = "u" + (data.getJSONArray("users").length() + 1);
				String name = !param("name").isEmpty() ? param("name")
						: (param("first_name") + " " + param("last_name")).trim();
				String picture = !param("profile_pic").isEmpty() ? param("profile_pic") : param("profile_url");
				user = new JSONObject().put("id", id).put("name", name).put("email", email).put("password", "")
						.put("gender", param("gender")).put("dob", param("birthday")).put("score", 0).put("private", 0)
						.put("image", picture.isEmpty() ? "user-" + id : picture).put("facebook_id", "")
						.put("google_id", "").put("interests", new JSONArray()).put("likes", new JSONArray())
						.put("bookmarks", new JSONArray()).put("votes", new JSONObject());
				data.getJSONArray("users").put(user);
				created = true;
				referred = find("users", "id", param("referral_id")) != null;
			}
			user.put(key, socialId);
		} else {
			return refuse("Unknown sign-in provider");
		}
		String id = user.getString("id");
		int posts = 0, likes = 0;
		for (JSONObject post : objects("posts"))
			if (post.getString("author").equals(id)) {
				posts++;
				likes += likeCount(post.getString("id"));
			}
		JSONArray interests = new JSONArray();
		for (int i = 0; i < user.getJSONArray("interests").length(); i++)
			interests.put(interest(find("interests", "id", user.getJSONArray("interests").getString(i))));
		JSONObject account = new JSONObject().put("login_id", id).put("login_name", user.getString("name"))
				.put("email", user.getString("email")).put("gender", user.getString("gender"))
				.put("dob", user.getString("dob")).put("login_source", provider)
				.put("login_source_user_id", provider.equals("i") ? user.getString("email") : param("idSocialNetwork"))
				.put("thumbnail", imageUrl(user.getString("image"))).put("score", user.getInt("score"))
				.put("isPrivate", user.getInt("private")).put("posts", posts).put("likes", likes)
				.put("interests", interests);
		return ok((created ? "Welcome, " : "Welcome back, ") + user.getString("name")).put("new_user", created ? 1 : 0)
				.put("referral", referred ? 1 : 0).put("user", account);
	}

	private JSONObject resetPassword() throws JSONException {
		JSONObject user = findIgnoringCase("email", param("email").trim());
		if (user == null)
			return refuse("No account is registered with this e-mail");
		return ok("A link to reset your password has been sent to " + user.getString("email"));
	}

	// What the answers are made of.

	/** A post as a list item, in the viewer's eyes; note is the line shown above it. */
	private JSONObject item(JSONObject post, String note) throws JSONException {
		JSONObject author = find("users", "id", post.getString("author"));
		String id = post.getString("id");
		int type = post.getInt("type");
		String section = type == 11 ? post.getString("section") + "/" : "";
		return new JSONObject().put("content_id", id).put("type", type).put("title", post.getString("title"))
				.put("description", post.getString("description")).put("seo_title", post.getString("seo_title"))
				.put("image", imageUrl(post.getString("image")))
				.put("url", base + TYPE_NAMES[type] + "/" + section + post.getString("seo_title"))
				.put("time", post.getLong("time")).put("likes", likeCount(id)).put("comments", commentCount(id))
				.put("liked", flag(viewer != null && contains(viewer.getJSONArray("likes"), id)))
				.put("bookmarked", flag(viewer != null && contains(viewer.getJSONArray("bookmarks"), id)))
				.put("poll_status", type == 8 && post.getInt("poll_open") == 1 && vote(post) == null ? 1 : 0)
				.put("user_id", author.getString("id")).put("user_name", author.getString("name"))
				.put("user_image", imageUrl(author.getString("image"))).put("interests", interestNames(post))
				.put("interest_count", post.getJSONArray("interests").length()).put("note", note);
	}

	/** A photo of an album: the album's item with the photo's own id, text, image and counts. */
	private JSONObject photo(JSONObject album, JSONObject photo) throws JSONException {
		String id = photo.getString("id");
		return item(album, "").put("content_id", id).put("type", 4).put("title", photo.getString("title"))
				.put("description", photo.getString("description")).put("image", imageUrl(photo.getString("image")))
				.put("likes", likeCount(id)).put("comments", commentCount(id))
				.put("liked", flag(viewer != null && contains(viewer.getJSONArray("likes"), id)))
				.put("bookmarked", flag(viewer != null && contains(viewer.getJSONArray("bookmarks"), id)));
	}

	private JSONObject comment(JSONObject comment) throws JSONException {
		JSONObject author = find("users", "id", comment.getString("author"));
		int replies = 0;
		for (JSONObject other : objects("comments"))
			if (other.getString("parent").equals(comment.getString("id")))
				replies++;
		JSONArray likedBy = comment.getJSONArray("liked_by");
		return new JSONObject().put("id", comment.getString("id")).put("text", comment.getString("text"))
				.put("time", comment.getLong("time")).put("user_id", author.getString("id"))
				.put("user_name", author.getString("name")).put("user_image", imageUrl(author.getString("image")))
				.put("likes", likedBy.length()).put("liked", viewer != null && contains(likedBy, viewer.getString("id")) ? 1 : 0)
				.put("replies", replies).put("reply", comment.getString("parent").isEmpty() ? 0 : 1);
	}

	private JSONObject interest(JSONObject interest) throws JSONException {
		String id = interest.getString("id");
		int posts = 0, followers = 0;
		for (JSONObject post : objects("posts"))
			if (contains(post.getJSONArray("interests"), id))
				posts++;
		for (JSONObject user : objects("users"))
			if (contains(user.getJSONArray("interests"), id))
				followers++;
		return new JSONObject().put("interest_id", id).put("name", interest.getString("name"))
				.put("image", imageUrl(interest.getString("image"))).put("category", interest.getString("category"))
				.put("posts", posts).put("followers", followers)
				.put("followed", viewer != null && contains(viewer.getJSONArray("interests"), id) ? 1 : 0);
	}

	/** One page of items, with the item and page counts. */
	private static JSONObject page(List<JSONObject> items, int page, int size) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = Math.max((page - 1) * size, 0); i < items.size() && i < page * size; i++)
			list.put(items.get(i));
		return ok().put("total", items.size()).put("total_pages", (items.size() + size - 1) / Math.max(size, 1))
				.put("items", list);
	}

	private int likeCount(String contentId) throws JSONException {
		int likes = 0;
		for (JSONObject user : objects("users"))
			if (contains(user.getJSONArray("likes"), contentId))
				likes++;
		return likes;
	}

	private int commentCount(String contentId) throws JSONException {
		int comments = 0;
		for (JSONObject comment : objects("comments"))
			if (comment.getString("content_id").equals(contentId))
				comments++;
		return comments;
	}

	private int votes(JSONObject poll, JSONObject option) throws JSONException {
		int votes = option.getInt("votes");
		for (JSONObject user : objects("users"))
			if (option.getString("id").equals(user.getJSONObject("votes").optString(poll.getString("id"), null)))
				votes++;
		return votes;
	}

	/** The option the viewer voted for on poll, or null. */
	private String vote(JSONObject poll) throws JSONException {
		return viewer == null ? null : viewer.getJSONObject("votes").optString(poll.getString("id"), null);
	}

	private String interestNames(JSONObject post) throws JSONException {
		List<String> names = new ArrayList<String>();
		JSONArray ids = post.getJSONArray("interests");
		for (int i = 0; i < ids.length(); i++)
			names.add(find("interests", "id", ids.getString(i)).getString("name"));
		return String.join(", ", names);
	}

	/** A post, or an album and one of its photos, by content id; null when there is none. */
	private JSONObject[] content(String id) throws JSONException {
		JSONObject post = find("posts", "id", id);
		if (post != null)
			return new JSONObject[] { post, null };
		for (JSONObject album : objects("posts"))
			if (album.has("photos") && find(album.getJSONArray("photos"), "id", id) != null)
				return new JSONObject[] { album, find(album.getJSONArray("photos"), "id", id) };
		return null;
	}

	private String imageUrl(String name) {
		return name.isEmpty() || name.startsWith("http") ? name : base + "api/img/" + name + ".png";
	}

	// Helpers over the data.

	private String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	private int number(String name, int otherwise) {
		return param(name).matches("-?\\d+") ? Integer.parseInt(param(name)) : otherwise;
	}

	private List<JSONObject> objects(String key) throws JSONException {
		List<JSONObject> objects = new ArrayList<JSONObject>();
		JSONArray array = data.getJSONArray(key);
		for (int i = 0; i < array.length(); i++)
			objects.add(array.getJSONObject(i));
		return objects;
	}

	private JSONObject find(String key, String field, String value) throws JSONException {
		return find(data.getJSONArray(key), field, value);
	}

	private static JSONObject find(JSONArray array, String field, String value) throws JSONException {
		for (int i = 0; value != null && !value.isEmpty() && i < array.length(); i++)
			if (value.equals(array.getJSONObject(i).optString(field)))
				return array.getJSONObject(i);
		return null;
	}

	private JSONObject findIgnoringCase(String field, String value) throws JSONException {
		for (JSONObject user : objects("users"))
			if (!value.isEmpty() && user.getString(field).equalsIgnoreCase(value))
				return user;
		return null;
	}

	private static String firstShared(JSONArray ids, JSONArray others) throws JSONException {
		for (int i = 0; i < ids.length(); i++)
			if (contains(others, ids.getString(i)))
				return ids.getString(i);
		return null;
	}

	private static boolean contains(JSONArray array, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++)
			if (array.getString(i).equals(value))
				return true;
		return false;
	}

	private static void remove(JSONArray array, String value) throws JSONException {
		for (int i = array.length() - 1; i >= 0; i--)
			if (array.getString(i).equals(value))
				array.remove(i);
	}

	private static String flag(boolean on) {
		return on ? "1" : "0";
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 200);
	}

	private static JSONObject ok(String message) throws JSONException {
		return ok().put("message", message);
	}

	private static JSONObject refuse(String message) throws JSONException {
		return new JSONObject().put("status", 403).put("message", message);
	}

	/** A small PNG of one colour, picked from the name, for each image name the data uses. */
	private static void image(HttpExchange exchange, JSONObject data, String name) throws IOException {
		boolean known;
		synchronized (data) {
			known = data.toString().contains("\"" + name + "\"");
		}
		if (!known) {
			StubServer.send(exchange, 404, "text/plain", ("no image " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		StubServer.send(exchange, 200, "image/png", png.toByteArray());
	}
}
