/*
 * Handles taps on the video texture when a player exists: a tap during a call shows a toast, and a
 * tap while playing counts as a user pause. Otherwise the tap replays, resumes, starts or prepares
 * the video, depending on the player's pause mode and state.
 */
package com.ixvevel.colombia.android.service;

import android.view.View;
import android.widget.Toast;

import com.ixvevel.colombia.android.R;
import com.ixvevel.colombia.android.commons.COLOMBIA_PLAYER_STATE;
import com.ixvevel.colombia.android.commons.CommonUtil;
import com.ixvevel.colombia.android.internal.Config;

final class VideoClickListener implements View.OnClickListener {
	
	final InlineVideoView view;
	VideoClickListener(InlineVideoView videoView){
		view = videoView;
	}
	@Override
	public final void onClick(View v) {
		if (view.player != null) {
			if (((NativeItem) view.item).isOnCall()) {
                Toast.makeText(view.context, view.context.getString(R.string.video_click_error_during_call),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (view.player.isPlaying())
                	view.userPause();

                else {
                    // A user-paused or completed video plays again at once, with no network check,
                    // unless the player has recorded an error; the return skips the state checks
                    // below.
                    if (view.player.getPauseMode() == CommonUtil.VideoPauseMode.USER_PAUSE
                    		|| view.player.state == COLOMBIA_PLAYER_STATE.COMPLETED) {
                    	if (view.player.hasError) {
                    		Toast.makeText(view.context, "Some error occurred", Toast.LENGTH_SHORT).show();
                    	}
                    	else {
                    		view.showControls();
                            view.player.play(true);
                    	}
                        return;
                    }
                    // The other states need the network. PREPARED plays at once with sound on,
                    // while PREPARING turns sound on and brings the progress bar to the front.
                    if (Config.isNetworkAvailable(view.context)) {
                    	if (view.player.state == COLOMBIA_PLAYER_STATE.PREPARED) {
                            view.unmute(false);
                        	view.showControls();
                            view.player.play(true);
                		}
                		else if (view.player.state == COLOMBIA_PLAYER_STATE.PREPARING) {
                			view.unmute(false);                        	
                        	view.showControls();
                			view.progressBar.setVisibility(View.VISIBLE);
                			view.progressBar.bringToFront();
                		}
                		else if (view.player.state == COLOMBIA_PLAYER_STATE.INITIALIZED) {
                			// An INITIALIZED player, such as the one onError leaves, starts
                			// preparing here; if prepareAsync fails, onError installs another
                			// fresh player.
                			view.playView.setVisibility(View.GONE);
                            view.playView.setBackgroundResource(R.drawable.play);
                            view.progressBar.setVisibility(View.VISIBLE);
                            try {
								view.player.prepareAsync();
							} catch (IllegalStateException e) {
								view.onError();
							}
                		}
                    } else {
                        Toast.makeText(view.context, "Network is not available",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
		}
	}

}
