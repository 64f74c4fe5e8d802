package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows one image, named by the extra thumbnail_url, full screen: two fingers zoom it, and one
 * finger moves it while it is zoomed.
 */
public class TouchImageActivity extends Activity {
	private static final float MAX_ZOOM = 5f;
	private ImageView imageView;
	private float zoom = 1f;
	private float lastX;
	private float lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.setBackgroundColor(Color.BLACK);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(frame);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("thumbnail_url") != null
				&& !bundle.getString("thumbnail_url").equals("")) {
			Picasso.with(this).load(bundle.getString("thumbnail_url")).into(imageView);
		}
		// The touches are read on the frame, whose coordinates do not change as the image zooms.
		final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomTo(zoom * detector.getScaleFactor());
						return true;
					}
				});
		frame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				scaleDetector.onTouchEvent(event);
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()
						&& event.getPointerCount() == 1 && zoom > 1f) {
					imageView.setTranslationX(imageView.getTranslationX() + event.getX() - lastX);
					imageView.setTranslationY(imageView.getTranslationY() + event.getY() - lastY);
				}
				lastX = event.getX();
				lastY = event.getY();
				return true;
			}
		});
	}

	/** Zooms between the fitted size and MAX_ZOOM times it; back at the fitted size, it recentres. */
	void zoomTo(float newZoom) {
		zoom = Math.max(1f, Math.min(newZoom, MAX_ZOOM));
		imageView.setScaleX(zoom);
		imageView.setScaleY(zoom);
		if (zoom == 1f) {
			imageView.setTranslationX(0);
			imageView.setTranslationY(0);
		}
	}
}
