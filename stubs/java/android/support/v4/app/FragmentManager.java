// Stand-in for the support library's FragmentManager: keeps an activity's fragments, shows their views in their containers and runs their lifecycle with the activity's.
package android.support.v4.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
	private final Activity activity;
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private boolean started;
	private boolean resumed;

	FragmentManager(Activity activity) {
		this.activity = activity;
		activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityPostStarted(Activity activity) {
				started = true;
				for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
					if (fragment.container != null) {
						show(fragment);
					}
				}
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPostResumed(Activity activity) {
				resumed = true;
				for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
					if (fragment.view != null) {
						fragment.onResume();
					}
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				resumed = false;
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
					remove(fragment);
				}
			}
		});
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(this);
	}

	/** Adds the fragment to this manager if it is new, and shows it in the container once the activity has started. */
	void attach(Fragment fragment, android.view.ViewGroup container) {
		if (!fragments.contains(fragment)) {
			fragments.add(fragment);
			fragment.activity = activity;
			fragment.manager = this;
		}
		fragment.container = container;
		if (started) {
			show(fragment);
		}
	}

	private void show(Fragment fragment) {
		if (fragment.view != null) {
			return;
		}
		fragment.view = fragment.onCreateView(activity.getLayoutInflater(), fragment.container, null);
		if (fragment.view != null) {
			fragment.container.addView(fragment.view);
			fragment.onViewCreated(fragment.view, null);
		}
		if (resumed) {
			fragment.onResume();
		}
	}

	/** Takes the fragment's view out of its container; the fragment stays, to be shown again. */
	void detach(Fragment fragment) {
		if (fragment.view != null) {
			fragment.container.removeView(fragment.view);
			fragment.view = null;
		}
		fragment.container = null;
	}

	void remove(Fragment fragment) {
		detach(fragment);
		if (fragments.remove(fragment)) {
			fragment.onDestroy();
			fragment.onDetach();
			fragment.activity = null;
			fragment.manager = null;
		}
	}
}
