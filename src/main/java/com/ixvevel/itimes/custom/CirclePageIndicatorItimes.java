/*
 * Draws one dot per page of the pager's adapter, sized from a density-scaled radius, and redraws
 * when the pager reports a new selection. Until setViewPager is called pageCount is zero, so the
 * view measures to its padding alone and draws nothing. setViewPager installs the indicator as the
 * pager's page-change listener, so other code must register through setOnPageChangeListener to
 * keep hearing scroll and selection events, which are passed on after the indicator has updated.
 */
package com.ixvevel.itimes.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevel.itimes.mobile.R;

/**
 * A row of dots, one per page of a ViewPager, the current page's filled green, the others grey
 * rings. It listens to the pager itself and hands each page change on to the listener set here.
 */
public class CirclePageIndicatorItimes extends View implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private final float radius;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicatorItimes(Context context) {
		this(context, null);
	}

	public CirclePageIndicatorItimes(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4dp in pixels; at density 2 it is 8px, so the dots sit 32px apart and the
		// ring stroke is about 2.7px wide.
		radius = 4 * getResources().getDisplayMetrics().density;
		fillPaint.setColor(getResources().getColor(R.color.green));
		strokePaint.setColor(Color.GRAY);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(radius / 3);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int pageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	/** onPageScrolled */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/** onPageScrollStateChanged */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	/** onPageSelected */
	@Override
	public void onPageSelected(int position) {
		// The position is stored before invalidate so that the redraw fills the newly selected
		// dot.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets a slot of four radii (its diameter plus a two-radius gap), and the height
		// of three radii leaves room for the stroke; five pages at radius 8 ask for 160px plus
		// padding.
		int width = getPaddingLeft() + getPaddingRight() + (int) (pageCount() * 4 * radius);
		int height = getPaddingTop() + getPaddingBottom() + (int) (3 * radius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		float spacing = 4 * radius;
		// Centres the row by splitting what is left around the count-1 gaps: with width 200, three
		// dots and spacing 32, x is (200-64)/2 = 68, so the dots fall at 68, 100 and 132.
		float x = (getWidth() - (count - 1) * spacing) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * spacing, y, radius, i == currentPage ? fillPaint : strokePaint);
		}
	}
}
