// Stand-in for the support library's FragmentPagerAdapter: each page is a fragment of the given manager, shown in the pager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;

	public FragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		fragmentManager.attach(fragment, container);
		return fragment;
	}

	/** The fragment's view leaves the pager, the fragment stays with its manager. */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragmentManager.detach((Fragment) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).view == view;
	}
}
