// Stand-in for the support library's PagerAdapter: makes and drops the pages of a ViewPager.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	ViewPager pager;

	public abstract int getCount();

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	public abstract boolean isViewFromObject(View view, Object object);

	public Parcelable saveState() {
		return null;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public void startUpdate(ViewGroup container) {
		startUpdate((View) container);
	}

	public void finishUpdate(ViewGroup container) {
		finishUpdate((View) container);
	}

	/** The older form of startUpdate. */
	public void startUpdate(View container) {
	}

	/** The older form of finishUpdate. */
	public void finishUpdate(View container) {
	}

	/** POSITION_UNCHANGED keeps the page where it is, POSITION_NONE drops it; otherwise its new position */
	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	public CharSequence getPageTitle(int position) {
		return null;
	}

	public void notifyDataSetChanged() {
		if (pager != null) {
			pager.dataSetChanged();
		}
	}
}
