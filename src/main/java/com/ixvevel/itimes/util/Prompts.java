package com.ixvevel.itimes.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The prompt HomeActivity shows a few seconds after it opens: an invitation to rate the app.
 */
public class Prompts {

	public static void show(final Activity activity) {
		try {
			new AlertDialog.Builder(activity)
					.setTitle("Enjoying the app?")
					.setMessage("Please take a moment to rate us on the Play Store.")
					.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppActions.openAppStore(activity);
						}
					})
					.setNegativeButton("Later", null)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
