package com.ixvevel.colombia.android.internal.monitor;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ixvevel.colombia.android.internal.Log;

/**
 * Tells a subclass when a phone call starts and ends, from register until unregister.
 */
public abstract class CallStateMonitor {
	private PhoneStateListener listener;

	public abstract void onCallStarted();

	public abstract void onCallEnded();

	/**
	 * Must run on a thread with a Looper; the call state is then delivered on that thread. Without
	 * the permission to read the phone state nothing is delivered.
	 */
	public void register(Context context) {
		listener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String phoneNumber) {
				if (state == TelephonyManager.CALL_STATE_IDLE)
					onCallEnded();
				else
					onCallStarted();
			}
		};
		try {
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (SecurityException e) {
			Log.error("[Colombia]-aos:3.2.0", "Call state not readable", e);
		}
	}

	public void unregister(Context context) {
		if (listener != null)
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
		listener = null;
	}
}
