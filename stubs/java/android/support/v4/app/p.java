// Stand-in for the support library's FragmentManager under its proguarded name p.
package android.support.v4.app;

import android.app.Activity;

public class p extends FragmentManager {

	public p(Activity activity) {
		super(activity);
	}
}
