package com.ixvevel.colombia.android.service;

import com.ixvevel.colombia.android.internal.monitor.CallStateMonitor;

/** 
 * Implementation of {@link CallStateMonitor} that mutes
 * the playing inline video when a call starts.
 */
final class VideoCallStateListener extends CallStateMonitor {
	final InlineVideoView view;
	VideoCallStateListener(InlineVideoView videoView){
		view = videoView;
	}
	@Override
	public final void onCallStarted() {
		// Only a playing video is muted; the sound stays off after the call ends.
		if (view.isVideoPlaying())
			view.mute(false);
	}
	@Override
	public final void onCallEnded() {
		
	}
}
