/*
 * Toggles the video's sound when the mute button or its layout is tapped, showing a toast instead
 * during a call; taps while the button is hidden do nothing.
 */
package com.ixvevel.colombia.android.service;

import android.view.View;
import android.widget.Toast;

import com.ixvevel.colombia.android.R;

final class MuteClickListener implements View.OnClickListener {
	
	final InlineVideoView view;
	MuteClickListener(InlineVideoView videoView){
		view = videoView;
	}
	@Override
	public final void onClick(View v) {
		if (((NativeItem) view.item).isOnCall()) {
			Toast.makeText(view.context, view.context.getString(R.string.video_click_error_during_call), Toast.LENGTH_SHORT).show();
		} 
		else if (view.muteButton.getVisibility() == View.VISIBLE)
		{
			if (view.player.isMuted)
				view.unmute(true);
			else
				view.mute(true);
		}
	}

}
