// Stand-in for the support library's FragmentActivity: only its name, which Glide's with(FragmentActivity) names; the app's activities are plain Activities to Glide.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
