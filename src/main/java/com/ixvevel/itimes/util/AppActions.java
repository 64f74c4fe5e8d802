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
import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ArticleDetail;
import com.ixvevel.itimes.beans.ArticleInfo;
import com.ixvevel.itimes.beans.ArticleItem;
import com.ixvevel.itimes.beans.FeedCache;
import com.ixvevel.itimes.beans.FeedItem;
import com.ixvevel.itimes.beans.GroupHolder;
import com.ixvevel.itimes.beans.PhotoAlbumDetail;
import com.ixvevel.itimes.beans.PlaylistHolder;
import com.ixvevel.itimes.beans.ReviewCache;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.mobile.FollowInterest;
import com.ixvevel.itimes.mobile.HomeActivity;
import com.ixvevel.itimes.mobile.LoginOption;
import com.ixvevel.itimes.mobile.MyApplication;
import com.ixvevel.itimes.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The actions the screens share: fonts, connectivity, toasts, opening screens, analytics,
 * sharing, likes and bookmarks, sign-in and sign-out, and the small formatters of the lists.
 */
public class AppActions {

	private static final String NETWORK_ERROR = "Network Problem! Please try again.";
	private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
	}

	/** Fonts from the assets, each loaded once. */
	public static Typeface loadTypeface(Context context, String asset) {
		synchronized (typefaces) {
			Typeface typeface = typefaces.get(asset);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), asset);
				typefaces.put(asset, typeface);
			}
			return typeface;
		}
	}

	public static Typeface getTypeface(Context context, String asset) {
		return loadTypeface(context, asset);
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

	public static boolean getDeviceId2(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isOnline(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isValidEmail(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String message) {
		showToast(context, message);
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

	public static void openActivity(Activity activity, Class<?> cls, boolean finishCurrent,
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

	/** The sign-in chooser's way to its screens: for a result, as it waits for the sign-in's. */
	public static void launchActivity(Activity activity, Class<?> cls, boolean finishCurrent,
			Map<String, String> extras, boolean clearTask, int transition) {
		startScreen(activity, cls, finishCurrent, extras, clearTask, transition, true);
	}

	public static void launchActivityWithExtras(Activity activity, Class<?> cls, boolean finishCurrent,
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
	public static void trackShare(Context context, String category, String label) {
		try {
			Tracker tracker = ((MyApplication) context.getApplicationContext()).getTracker();
			if ("Screens".equalsIgnoreCase(category)) {
				tracker.a(label);
				tracker.send(new HitBuilders.c().a());
			} else {
				tracker.send(new HitBuilders.a_2().a(category).b(label).a());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackEvent(Context context, String category, String label) {
		trackShare(context, category, label);
	}

	public static void trackScreen(Context context, String category, String label) {
		trackShare(context, category, label);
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

	public static String formatDate(long count) {
		return formatCount(count);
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
}
