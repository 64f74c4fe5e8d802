package com.ixvevel.itimes.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvevel.itimes.adapter.BookmarkAdapter;
import com.ixvevel.itimes.adapter.InterestAdapter;
import com.ixvevel.itimes.adapter.InterestAdapter2;
import com.ixvevel.itimes.adapter.PhotoAlbumAdapter;
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ArticleContentHolder;
import com.ixvevel.itimes.beans.ArticleDetail;
import com.ixvevel.itimes.beans.ArticleInfo;
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.ArticleListHolder;
import com.ixvevel.itimes.beans.ConfigHolder;
import com.ixvevel.itimes.beans.FeedCache;
import com.ixvevel.itimes.beans.FeedItem;
import com.ixvevel.itimes.beans.GroupHolder;
import com.ixvevel.itimes.beans.HistoryHolder;
import com.ixvevel.itimes.beans.PageListHolder;
import com.ixvevel.itimes.beans.PhotoAlbumDetail;
import com.ixvevel.itimes.beans.PlaylistHolder;
import com.ixvevel.itimes.beans.ReviewCache;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.beans.VideoListHolder;
import com.ixvevel.itimes.database.InterestFollowDao;
import com.ixvevel.itimes.mobile.FollowInterest;
import com.ixvevel.itimes.mobile.HomeActivity;
import com.ixvevel.itimes.mobile.LoginOption;
import com.ixvevel.itimes.mobile.MyApplication;
import com.ixvevel.itimes.mobile.PhotoSlideViewPager;
import com.ixvevel.itimes.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The actions the screens share: fonts, connectivity, toasts, opening screens, analytics,
 * sharing, likes and bookmarks, sign-in and sign-out, and the small formatters of the lists.
 */
public class AppActions {

	private static final String NETWORK_ERROR = Messages.NETWORK_ERROR;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
	}

	/** A font of the assets (the framework keeps each one it has loaded). */
	public static Typeface loadTypeface(Context context, String asset) {
		return Typeface.createFromAsset(context.getAssets(), asset);
	}

	/** True when the device has a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts the screen cls with each map entry as a String extra. finishCurrent closes the
	 * calling screen; clearTask starts the screen on an emptied task. transition picks the
	 * animation: 1 the side slide of the ordinary screens, 3 the fade of the dialog-like screens
	 * (they leave by sliding down), 4 none, 5 a fade both ways (a photo shown full screen).
	 */
	public static void openScreen(Activity activity, Class<?> cls, boolean finishCurrent,
			Map<String, String> extras, boolean clearTask, int transition) {
		startScreen(activity, cls, finishCurrent, extras, clearTask, transition, false);
	}

	/**
	 * As openScreen, for a result: the request code is always 1, the one the callers'
	 * onActivityResult checks, whatever the transition.
	 */
	public static void openScreenForResult(Activity activity, Class<?> cls, boolean finishCurrent,
			Map<String, String> extras, boolean clearTask, int transition) {
		startScreen(activity, cls, finishCurrent, extras, clearTask, transition, true);
	}

	private static void startScreen(Activity activity, Class<?> cls, boolean finishCurrent,
			Map<String, String> extras, boolean clearTask, int transition, boolean forResult) {
		Intent intent = new Intent(activity, cls);
		if (extras != null) {
			for (Map.Entry<String, String> entry : extras.entrySet()) {
				intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		if (clearTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		if (forResult) {
			activity.startActivityForResult(intent, 1);
		} else {
			activity.startActivity(intent);
		}
		switch (transition) {
		case 3:
			activity.overridePendingTransition(android.R.anim.fade_in, 0);
			break;
		case 4:
			activity.overridePendingTransition(0, 0);
			break;
		case 5:
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		default:
			activity.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
			break;
		}
		if (finishCurrent) {
			activity.finish();
		}
	}

	/**
	 * Analytics through the app's tracker: the category "Screens" records a screen view named by
	 * the label, any other category an event.
	 */
	public static void trackEvent(Context context, String category, String label) {
		try {
			Tracker tracker = ((MyApplication) context.getApplicationContext()).getTracker();
			if ("Screens".equalsIgnoreCase(category)) {
				tracker.setScreenName(label);
				tracker.send(new HitBuilders.ScreenViewBuilder().build());
			} else {
				tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(label).build());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The system's share sheet with the text. */
	public static void shareToApps(Activity activity, String title, String text) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			activity.startActivity(Intent.createChooser(intent, title));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The app's page in the store app, or in the browser where no store app is installed. */
	public static void openAppStore(Activity activity) {
		String packageName = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	/** A mail with the subject and body, in the named mail app ("gmail") when it is installed. */
	public static void emailFeedback(Activity activity, String app, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		try {
			if ("gmail".equalsIgnoreCase(app)) {
				intent.setPackage("com.google.android.gm");
			}
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setPackage(null);
			activity.startActivity(Intent.createChooser(intent, subject));
		}
	}

	/** The user's count of new bookmarks, the badge on the home screen's bookmark icon. */
	public static void updateBookmarkCount(Context context, int count) {
		SharedPreferences preferences = prefs(context);
		preferences.edit().putInt(preferences.getString("LOGIN_ID", "") + "BOOKMARK_STATUS", count).apply();
	}

	public static Bitmap toGrayscale(Bitmap bitmap) {
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}

	/** Google's birthday (yyyy-MM-dd) in Facebook's form (MM/dd/yyyy); any other text as it is. */
	public static String formatBirthday(String birthday) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday);
			return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
		} catch (Exception e) {
			return birthday;
		}
	}

	/** A random number from min to max, both included. */
	public static int randomInt(int min, int max) {
		return min + new Random().nextInt(max - min + 1);
	}

	public static int dpToPx(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/** A count as the lists show it: 999, 1.2K, 3.4M. */
	public static String formatCount(long count) {
		if (count < 1000) {
			return "" + count;
		}
		if (count < 1000000) {
			return trimZero(count / 1000.0) + "K";
		}
		return trimZero(count / 1000000.0) + "M";
	}

	private static String trimZero(double value) {
		String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
		return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
	}

	/**
	 * How long ago the time was: "just now", "5 mins ago", "3 hrs ago", "2 days ago", then the
	 * date. inSeconds tells a time in seconds from one in milliseconds.
	 */
	public static String formatTimeAgo(long time, boolean inSeconds) {
		long millis = inSeconds ? time * 1000 : time;
		long minutes = (System.currentTimeMillis() - millis) / 60000;
		if (minutes < 1) {
			return "just now";
		}
		if (minutes < 60) {
			return minutes + (minutes == 1 ? " min ago" : " mins ago");
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours + (hours == 1 ? " hr ago" : " hrs ago");
		}
		long days = hours / 24;
		if (days < 7) {
			return days + (days == 1 ? " day ago" : " days ago");
		}
		return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(millis));
	}

	/** The search box's hint and font. */
	public static void styleSearchView(android.support.v7.widget.SearchView searchView, EditText searchText,
			Activity activity, String hint) {
		try {
			searchText.setHint(hint);
			searchText.setTypeface(loadTypeface(activity, "Roboto-Light-webfont.ttf"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String loginId(Context context) {
		return prefs(context).getString("LOGIN_ID", "");
	}

	/**
	 * Likes the content on the server. The like view (the icon first, then its count) turns red
	 * and shows the new count, the count is kept in BookmarkCache.likeCounts for the other
	 * screens, and the item the caller shows (its list named by source, or the open post) is
	 * marked liked. The server's like toggles, so a content liked here is not sent again.
	 */
	public static void likePost(Activity activity, String contentId, View likeView, int position, String source) {
		like(activity, contentId, likeView, position, source,
				"photoslide".equalsIgnoreCase(source) ? PhotoSlideViewPager.albumList : null);
	}

	/** Likes a photo of an album list; the adapter redraws the row from the list. */
	public static ArrayList<PhotoAlbumDetail> loadPhotoAlbums(Activity activity, String contentId, View likeView,
			int position, ArrayList<PhotoAlbumDetail> photos, PhotoAlbumAdapter adapter) {
		like(activity, contentId, likeView, position, "photolist", photos);
		return photos;
	}

	private static void like(final Activity activity, final String contentId, final View likeView,
			final int position, final String source, final ArrayList<PhotoAlbumDetail> photos) {
		if (BookmarkCache.likeCounts.containsKey(contentId)) {
			return;
		}
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				return ItimesApi.post(activity, "api/like", "login_id", loginId(activity), "content_id", contentId);
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				if (answered(activity, json) && json.optString("liked").equals("1")) {
					long likes = json.optLong("likes");
					BookmarkCache.likeCounts.put(contentId, likes);
					markLiked(activity, likeView, likes);
					ArticleItem article = article(source, position, contentId);
					if (article != null) {
						article.setLiked("1");
						article.setLikeCount(likes);
					}
					FeedItem result = searchResult(source, position, contentId);
					if (result != null) {
						result.setLiked("1");
						result.setLikeCount(likes);
					}
					ArticleContentHolder post = ArticleContentHolder.getInstance();
					if (contentId.equals(post.getContentId())) {
						post.setLiked("1");
						post.setLikeCount(likes);
					}
					if (photos != null && position >= 0 && position < photos.size() && photos.get(position) != null
							&& contentId.equals(photos.get(position).getTitle())) {
						photos.get(position).setSubtitle("1");
						photos.get(position).setLikeCount("" + likes);
					}
				}
			}
		}.execute();
	}

	private static void markLiked(Activity activity, View likeView, long likes) {
		if (!(likeView instanceof ViewGroup)) {
			return;
		}
		ViewGroup layout = (ViewGroup) likeView;
		layout.getChildAt(0).setBackgroundResource(R.drawable.like_icon_active);
		for (int i = 1; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof TextView) {
				TextView count = (TextView) layout.getChildAt(i);
				count.setTextColor(activity.getResources().getColor(R.color.red));
				count.setText(count.getText().toString().startsWith("LIKE") ? "LIKE (" + likes + ")" : "" + likes);
			}
		}
	}

	public static void bookmarkPost(Activity activity, String contentId, View bookmarkView, int position,
			String source) {
		new BookmarkTask(activity, contentId, bookmarkView, position, source, true, null, null).execute();
	}

	/**
	 * Removes the bookmark. From the bookmark list (source "bookmarklist", with its adapter) the
	 * post also leaves the list, and the listener hears how many are left.
	 */
	public static void unbookmarkPost(Activity activity, String contentId, View bookmarkView, int position,
			String source, BookmarkAdapter adapter, BookmarkAdapter.PositionListener listener) {
		new BookmarkTask(activity, contentId, bookmarkView, position, source, false, adapter, listener).execute();
	}

	/**
	 * Sets the bookmark on the server; then the bookmark view (icon first, then its label) shows
	 * the state, BookmarkCache keeps it for the other screens, the caller's list item follows, and
	 * a new bookmark counts on the home screen's badge.
	 */
	private static class BookmarkTask extends AsyncTask<Void, Void, Integer> {
		private final Activity activity;
		private final String contentId;
		private final View bookmarkView;
		private final int position;
		private final String source;
		private final boolean bookmark;
		private final BookmarkAdapter adapter;
		private final BookmarkAdapter.PositionListener listener;

		BookmarkTask(Activity activity, String contentId, View bookmarkView, int position, String source,
				boolean bookmark, BookmarkAdapter adapter, BookmarkAdapter.PositionListener listener) {
			this.activity = activity;
			this.contentId = contentId;
			this.bookmarkView = bookmarkView;
			this.position = position;
			this.source = source;
			this.bookmark = bookmark;
			this.adapter = adapter;
			this.listener = listener;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return ItimesApi.bookmarkContent(activity, loginId(activity), contentId, bookmark ? "1" : "0");
		}

		@Override
		protected void onPostExecute(Integer status) {
			UserSession session = UserSession.getInstance();
			if (status != 200) {
				showToast(activity, NETWORK_ERROR);
				return;
			}
			if (session.getLoginType() == 403) {
				showToast(activity, session.getUserEmail());
				session.clear();
				return;
			}
			session.clear();
			String state = bookmark ? "1" : "0";
			BookmarkCache.bookmarkStates.put(contentId, state);
			if (bookmarkView instanceof ViewGroup) {
				ViewGroup layout = (ViewGroup) bookmarkView;
				layout.getChildAt(0).setBackgroundResource(bookmark ? R.drawable.bookmark_icon_active
						: R.drawable.bookmark_icon_green);
				if (layout.getChildAt(1) instanceof TextView) {
					((TextView) layout.getChildAt(1)).setTextColor(activity.getResources().getColor(
							bookmark ? R.color.red : R.color.green));
				}
			}
			ArticleItem article = article(source, position, contentId);
			if (article != null) {
				article.setBookmarkStatus(state);
			}
			FeedItem result = searchResult(source, position, contentId);
			if (result != null) {
				result.setBookmarkStatus(state);
			}
			if (bookmark) {
				SharedPreferences preferences = prefs(activity);
				updateBookmarkCount(activity,
						preferences.getInt(preferences.getString("LOGIN_ID", "") + "BOOKMARK_STATUS", 0) + 1);
			}
			if (adapter != null) {
				ReviewCache reviews = ReviewCache.getInstance();
				if (article != null) {
					reviews.getReviews().remove(position);
					reviews.setTotal(reviews.getTotal() - 1);
					reviews.setLoaded(reviews.getLoaded() - 1);
				}
				adapter.notifyDataSetChanged();
				if (listener != null) {
					listener.onPositionChanged(reviews.getReviews().size());
				}
			}
		}
	}

	/** The post at position of the list that source names, when it is the content. */
	private static ArticleItem article(String source, int position, String contentId) {
		ArrayList<ArticleItem> list = null;
		if ("bookmark".equalsIgnoreCase(source) || "bookmarklist".equalsIgnoreCase(source)) {
			list = ReviewCache.getInstance().getReviews();
		} else if ("allpost".equalsIgnoreCase(source)) {
			list = ArticleListHolder.getInstance().getItems();
		} else if ("news".equalsIgnoreCase(source)) {
			list = HistoryHolder.getInstance().getItems();
		} else if ("itimespics".equalsIgnoreCase(source)) {
			list = PageListHolder.getInstance().getItems();
		} else if ("user_activity".equalsIgnoreCase(source)) {
			list = VideoListHolder.getInstance().getActivities();
		}
		if (list == null || position < 0 || position >= list.size() || list.get(position) == null
				|| !contentId.equals(list.get(position).getContentId())) {
			return null;
		}
		return list.get(position);
	}

	private static FeedItem searchResult(String source, int position, String contentId) {
		ArrayList<FeedItem> list = FeedCache.getInstance().getItems();
		if (!"search".equalsIgnoreCase(source) || position < 0 || position >= list.size()
				|| list.get(position) == null || !contentId.equals(list.get(position).getId())) {
			return null;
		}
		return list.get(position);
	}

	/**
	 * Follows (followState 0) or unfollows (1) the interest at index of the list the adapter shows
	 * (the profile's with InterestAdapter, the search's with InterestAdapter2), then redraws it.
	 */
	public static void toggleFollow(final Activity activity, final int followState, View button,
			final InterestAdapter2 searchAdapter, final InterestAdapter profileAdapter, final int index,
			boolean isOwnProfile) {
		final ArrayList<ArticleInfo> interests = profileAdapter != null ? GroupHolder.getInstance().getItems()
				: PlaylistHolder.getInstance().getItems();
		final ArticleInfo interest = interests.get(index);
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				return ItimesApi.followInterest(activity, loginId(activity), interest.getInterestId(), followState);
			}

			@Override
			protected void onPostExecute(Integer status) {
				if (!followDone(activity, status)) {
					return;
				}
				InterestFollowDao store = ((MyApplication) activity.getApplicationContext()).getSessionStore();
				if (followState == 0) {
					store.insertInterest(followed(interest.getInterestId(), interest.getName()));
				} else {
					store.deleteInterest(interest.getInterestId());
				}
				interest.setFollowed(followState == 0 ? 1 : 0);
				BookmarkCache.refreshNeeded = true;
				if (profileAdapter != null) {
					profileAdapter.notifyDataSetChanged();
				} else if (searchAdapter != null) {
					searchAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	/** A follow went through: the server answered 101, or 403 with the follow already in place. */
	private static boolean followDone(Activity activity, int status) {
		UserSession session = UserSession.getInstance();
		try {
			if (status != 200) {
				showToast(activity, NETWORK_ERROR);
				return false;
			}
			if (session.getLoginType() == 101 || (session.getLoginType() == 403 && session.getStatus() == 1)) {
				return true;
			}
			showToast(activity, session.getUserEmail());
			return false;
		} finally {
			session.clear();
		}
	}

	private static ArticleDetail followed(String id, String name) {
		ArticleDetail interest = new ArticleDetail();
		interest.setInterestId(id);
		interest.setName(name);
		return interest;
	}

	/**
	 * Follows the picked interests (names joined by ",", ids by "~", in the same order) and keeps
	 * them on the device; then the profile gets its screen back and the onboarding goes home.
	 */
	public static void saveInterests(final Activity activity, final String titles, final String ids,
			final String source) {
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				return ItimesApi.followInterest(activity, loginId(activity), ids, 0);
			}

			@Override
			protected void onPostExecute(Integer status) {
				if (!followDone(activity, status)) {
					return;
				}
				InterestFollowDao store = ((MyApplication) activity.getApplicationContext()).getSessionStore();
				String[] names = titles.split(",");
				String[] idList = ids.split("~");
				for (int i = 0; i < idList.length && i < names.length; i++) {
					store.insertInterest(followed(idList[i], names[i]));
				}
				BookmarkCache.refreshNeeded = true;
				if ("profile".equalsIgnoreCase(source)) {
					activity.finish();
					activity.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
				} else {
					openScreen(activity, HomeActivity.class, true, null, false, 1);
				}
			}
		}.execute();
	}

	/**
	 * The welcome popup of the onboarding's interest list: how many more interests to follow.
	 * Nothing shows once five are followed.
	 */
	public static void showFollowDialog(Activity activity, boolean cancelable, ArrayList<String> followed,
			String loginId, boolean listEmpty) {
		int more = 5 - (followed == null ? 0 : followed.size());
		if (more <= 0) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("Welcome")
				.setMessage(listEmpty ? "No interests could be loaded. Please try again."
						: "Follow at least " + more + " more interests to get your own feed.")
				.setCancelable(cancelable)
				.setPositiveButton("OK", null)
				.show();
	}

	/**
	 * Signs out: the stored login, followed interests and cached states go, the Google session is
	 * closed, and the sign-in chooser opens on an emptied task.
	 */
	public static void logout(Activity activity) {
		MyApplication app = (MyApplication) activity.getApplicationContext();
		app.getPushHelper().deleteAll();
		app.getSessionStore().deleteAll();
		prefs(activity).edit().putBoolean("ISLOGGEDIN", false).putString("LOGIN_ID", "").apply();
		BookmarkCache.clear();
		BookmarkCache.refreshNeeded = true;
		LoginOption.logoutFromGooglePlus();
		openScreen(activity, LoginOption.class, true, null, true, 1);
	}

	/**
	 * Signs in through the server: provider "i" with the e-mail and password of data, "f" or "g"
	 * with the account the sign-in SDK gave. The login goes to LOGIN_RESP, the user's interests to
	 * the followed list, the user to the prefs (LOGIN_ID, ISLOGGEDIN, ISBRANCHSHARE, the referral's
	 * outcome). Opened for the referral screen (activityType "refer_earn") the sign-in screens
	 * close back to it with result 100; otherwise the user goes on to pick interests (fewer than
	 * five followed) or home.
	 */
	public static void socialLogin(final Activity activity, String provider, Bundle data, final String activityType,
			final String referralId) {
		final ArrayList<String> fields = new ArrayList<String>();
		fields.add("provider");
		fields.add(provider);
		fields.add("referral_id");
		fields.add(referralId);
		for (String key : data.keySet()) {
			fields.add(key);
			fields.add(String.valueOf(data.get(key)));
		}
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				return ItimesApi.post(activity, "api/login", fields.toArray());
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				try {
					if (!answered(activity, json)) {
						return;
					}
					storeLogin(activity, json.getJSONObject("user"), referralId, json.optInt("referral"));
					showToast(activity, json.optString("message"));
					if ("refer_earn".equalsIgnoreCase(activityType)) {
						Intent result = new Intent();
						result.putExtra("refer_earn", "refer_earn");
						activity.setResult(100, result);
						activity.finish();
					} else if (((MyApplication) activity.getApplicationContext()).getSessionStore()
							.countByFollowStatus(1) < 5) {
						openScreen(activity, FollowInterest.class, true, null, true, 1);
					} else {
						openScreen(activity, HomeActivity.class, true, null, true, 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(activity, NETWORK_ERROR);
				}
			}
		}.execute();
	}

	/** LOGIN_RESP's row is filled through insertLogin's bind positions (see LoginRespDao). */
	private static void storeLogin(Context context, JSONObject user, String referralId, int referral)
			throws JSONException {
		ConfigHolder login = new ConfigHolder();
		login.setLastSyncTime(System.currentTimeMillis());
		login.setLoginType(200);
		login.setSessionId(user.getString("login_id"));
		login.setDeviceModel(user.getString("login_name"));
		login.setAdId(user.getString("login_source"));
		login.setAdUrl(user.getString("login_source_user_id"));
		login.setAdTitle(user.getString("email"));
		login.setAdImage(user.getString("gender"));
		login.setAdLink(user.getString("dob"));
		login.setStartCount(user.getLong("posts"));
		login.setSessionCount(user.getLong("likes"));
		login.setThemeName(user.getString("score"));
		login.setThemeColor(user.getString("thumbnail"));
		login.setServerTime(user.getInt("isPrivate"));
		MyApplication app = (MyApplication) context.getApplicationContext();
		app.getPushHelper().deleteAll();
		app.getPushHelper().insertLogin(login);
		InterestFollowDao store = app.getSessionStore();
		store.deleteAll();
		JSONArray interests = user.getJSONArray("interests");
		for (int i = 0; i < interests.length(); i++) {
			JSONObject interest = interests.getJSONObject(i);
			ArticleDetail followed = followed(interest.getString("interest_id"), interest.getString("name"));
			followed.setCategoryName(interest.getString("category"));
			store.insertInterest(followed);
		}
		SharedPreferences.Editor editor = prefs(context).edit()
				.putString("LOGIN_ID", user.getString("login_id"))
				.putBoolean("ISLOGGEDIN", true)
				.putString("ISBRANCHSHARE", "1")
				.putString("referralID", "");
		if (referralId != null && !referralId.equals("")) {
			editor.putString("referral_success", referral == 1 ? "1" : "0");
		}
		editor.apply();
		BookmarkCache.clear();
		BookmarkCache.refreshNeeded = true;
	}

	/** Forgot password: the server mails a reset link to a known e-mail; its answer is shown. */
	public static void submitRequest(final Activity activity, final String email) {
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				return ItimesApi.post(activity, "api/password/reset", "email", email);
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				if (answered(activity, json)) {
					showToast(activity, json.optString("message"));
				}
			}
		}.execute();
	}

	/**
	 * True when the server answered and did not refuse; otherwise its message (or the network
	 * error) is shown.
	 */
	private static boolean answered(Context context, JSONObject json) {
		if (json == null) {
			showToast(context, NETWORK_ERROR);
			return false;
		}
		if (json.optInt("status") == 403) {
			showToast(context, json.optString("message"));
			return false;
		}
		return true;
	}
}
