// Stand-in for the support library's ActivityCompat: runtime permissions, handed on to the Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

	public interface OnRequestPermissionsResultCallback {
		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
