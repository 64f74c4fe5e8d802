package com.ixvevel.colombia.android.service;

import com.ixvevel.colombia.android.internal.monitor.CallStateMonitor;

/** 
 * Implementation of {@link CallStateMonitor} that keeps
 * the call state of the {@link ColombiaAdManager} up to date.
 */
final class CallStateListener extends CallStateMonitor {
	final ColombiaAdManager manager;
	CallStateListener(ColombiaAdManager manager){
		this.manager = manager;
	}
	/**
	 * Only keeps manager.isOnCall up to date; stopping or muting playback is left to other
	 * listeners.
	 */
	@Override
	public final void onCallStarted() {
		manager.isOnCall = true;
	}
	@Override
	public final void onCallEnded() {
		manager.isOnCall = false;
	}
}
