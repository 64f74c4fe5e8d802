/*
 * Starts a sponsored ad's media as soon as the player is ready, moving the view's state from
 * PREPARED to STARTED.
 */
package com.ixvevel.colombia.android.service;

import android.media.MediaPlayer;

import com.ixvevel.colombia.android.commons.COLOMBIA_PLAYER_STATE;
import com.ixvevel.colombia.android.internal.Log;

final class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

  final ColombiaNativeSponsoredAdView sponsoredView;
  
  /**
   * Playback is driven through this stored player, not through the mp argument passed to
   * onPrepared.
   */
  final MediaPlayer player;
  
  MediaPlayerPreparedListener(ColombiaNativeSponsoredAdView sponsoredView, MediaPlayer player) {
    this.sponsoredView = sponsoredView;
    this.player = player;
  }
  
  @Override
  public final void onPrepared(MediaPlayer mp) {
    Log.verbose(ColombiaNativeSponsoredAdView.LOG_TAG, "on prepared");
    sponsoredView.setMediaPlayerState(COLOMBIA_PLAYER_STATE.PREPARED);
    player.setVolume(1.0f, 1.0f);
    player.start();
    sponsoredView.setMediaPlayerState(COLOMBIA_PLAYER_STATE.STARTED);
    // Clears any pending message 0, such as the one queued 3000 ms ahead on completion, so it does
    // not fire during this playback.
    sponsoredView.handler.removeMessages(0);
  }

}
