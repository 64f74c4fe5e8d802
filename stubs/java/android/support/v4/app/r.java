// Stand-in for the support library's FragmentPagerAdapter (proguarded r): each page is a fragment of the given manager, shown in the pager.
package android.support.v4.app;

import android.support.v4.view.ac;
import android.view.View;
import android.view.ViewGroup;

public abstract class r extends ac {
	private final FragmentManager fragmentManager;

	public r(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/** getItem */
	public abstract Fragment a(int position);

	@Override
	public Object a(ViewGroup container, int position) {
		Fragment fragment = a(position);
		fragmentManager.attach(fragment, container);
		return fragment;
	}

	/** destroyItem: the fragment's view leaves the pager, the fragment stays with its manager */
	@Override
	public void a(ViewGroup container, int position, Object object) {
		fragmentManager.detach((Fragment) object);
	}

	@Override
	public boolean a(View view, Object object) {
		return ((Fragment) object).view == view;
	}
}
