// Stand-in for Play services' GoogleApiAvailability: the services are present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS here; the SDK checks the device's installed services.
		return ConnectionResult.SUCCESS;
	}

	public boolean isUserResolvableError(int errorCode) {
		// Always false here, unlike the SDK for user-fixable codes.
		return false;
	}

	public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
		return new AlertDialog.Builder(activity).setMessage(getErrorString(errorCode)).setOnCancelListener(cancelListener).create();
	}

	public String getErrorString(int errorCode) {
		switch (errorCode) {
			case ConnectionResult.SUCCESS:
				return "SUCCESS";
			case ConnectionResult.SIGN_IN_REQUIRED:
				return "SIGN_IN_REQUIRED";
			default:
				return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
		}
	}
}
