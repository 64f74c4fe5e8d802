// Stand-in for the support library's PagerAdapter under its proguarded name ac: the same adapter, with the member names the code uses.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ac extends PagerAdapter {

	/** getCount */
	public abstract int b();

	/** isViewFromObject */
	public abstract boolean a(View view, Object object);

	/** instantiateItem */
	public abstract Object a(ViewGroup container, int position);

	/** saveState */
	public Parcelable a() {
		return null;
	}

	/** restoreState */
	public void a(Parcelable state, ClassLoader loader) {
	}

	/** getItemPosition */
	public int a(Object object) {
		return -1;
	}

	/** getPageTitle */
	public CharSequence c(int position) {
		return null;
	}

	/** notifyDataSetChanged */
	public void c() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return b();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return a(view, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return a(container, position);
	}

	@Override
	public Parcelable saveState() {
		return a();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		a(state, loader);
	}

	@Override
	public int getItemPosition(Object object) {
		return a(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return c(position);
	}
}
