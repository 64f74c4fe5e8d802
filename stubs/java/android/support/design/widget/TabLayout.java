// Stand-in for the design library's TabLayout: a row of tabs, one per page of a ViewPager, that follows the pager and turns it.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends LinearLayout {
	private ViewPager viewPager;
	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			select(position);
		}
	};

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public static class Tab {
		private final TextView view;

		Tab(TextView view) {
			this.view = view;
		}

		public Tab setText(CharSequence text) {
			view.setText(text);
			return this;
		}
	}

	/** One tab per page of the pager's adapter, titled by it; tapping a tab shows its page. */
	public void setupWithViewPager(final ViewPager viewPager) {
		if (this.viewPager != viewPager) {
			viewPager.addOnPageChangeListener(pageListener);
			this.viewPager = viewPager;
		}
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.WHITE);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					viewPager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		select(viewPager.getCurrentItem());
	}

	public Tab getTabAt(int index) {
		return index >= 0 && index < getChildCount() ? new Tab((TextView) getChildAt(index)) : null;
	}

	/** The selected tab is bold and full white, the others dimmed. */
	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
			tab.setAlpha(i == position ? 1f : 0.7f);
		}
	}
}
