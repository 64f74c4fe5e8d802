/*
 * Reacts to the end of a sponsored ad's media playback by logging it, marking the view's state
 * COMPLETED and releasing the player.
 */
package com.ixvevel.colombia.android.service;

import android.media.MediaPlayer;

import com.ixvevel.colombia.android.commons.COLOMBIA_PLAYER_STATE;
import com.ixvevel.colombia.android.internal.Log;

final class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

  final ColombiaNativeSponsoredAdView sponsoredView;
  
  MediaPlayerCompletionListener(ColombiaNativeSponsoredAdView sponsoredView) {
   this.sponsoredView = sponsoredView;
  }
  
  @Override
  public final void onCompletion(MediaPlayer mp) {
    Log.verbose(ColombiaNativeSponsoredAdView.LOG_TAG, "on complete");
    sponsoredView.setMediaPlayerState(COLOMBIA_PLAYER_STATE.COMPLETED);
    sponsoredView.releaseMediaPlayer();
    // Queues message 0 on the view's handler for 3000 ms later; the prepared and click listeners
    // remove message 0, so either cancels it if it runs first.
    sponsoredView.handler.sendEmptyMessageDelayed(0, 3000L);
  }
}
