/*
 * Boots the app's launcher screen and reports what it shows, in one fixed order: stub server,
 * application, launch intent, activity, a wait, a text dump and a rendered picture.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (see README): runs the app as a phone would, under Robolectric. It starts the
 * stub server, lets Robolectric create MyApplication from the manifest, opens the launcher
 * activity, prints the texts on screen and writes target/screen.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// String concatenation prints "null" for any store that is absent, so the line also shows
		// whether each one exists.
		System.out.println("MyApplication started; stores: " + app.getPushHelper() + ", "
				+ app.getSessionStore() + ", " + app.getAnalyticsHelper());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// getLaunchIntentForPackage gives null when no activity declares MAIN and LAUNCHER; the
		// test then returns and passes.
		if (launch == null) {
			System.out.println("No launcher activity in the manifest yet.");
			return;
		}
		// The activity class is loaded by name from the launch intent, and asSubclass throws
		// ClassCastException if it is not an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Twenty rounds of 100 ms give the screen about two seconds to load from the server.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
		printTexts(root);
		// The tree is measured and laid out at exactly 480 by 800 before drawing, because views
		// without a layout have no size to draw.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// The bitmap matches the layout size; NATIVE graphics mode lets the Canvas really draw
		// into it.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the stream is closed by
		// try-with-resources.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screen.png");
	}

	/**
	 * Walks depth first, skips invisible or gone subtrees and prints only non-empty texts.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
