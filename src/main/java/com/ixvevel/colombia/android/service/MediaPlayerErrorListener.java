/*
 * Handles a media player error on a sponsored ad view by logging both codes, marking the state
 * ERROR and releasing the player.
 */
package com.ixvevel.colombia.android.service;

import android.media.MediaPlayer;
import android.util.Log;

import com.ixvevel.colombia.android.commons.COLOMBIA_PLAYER_STATE;

final class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener {

  final ColombiaNativeSponsoredAdView sponsoredView;
  
  MediaPlayerErrorListener(ColombiaNativeSponsoredAdView sponsoredView) {
    this.sponsoredView = sponsoredView;
  }
  
  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra) {
    Log.e(ColombiaNativeSponsoredAdView.LOG_TAG, "on error : what" + what + ", extra:" + extra);
    sponsoredView.setMediaPlayerState(COLOMBIA_PLAYER_STATE.ERROR);
    sponsoredView.releaseMediaPlayer();
    // Returning false tells MediaPlayer the error was not handled, so it then calls its completion
    // listener if one is set.
    return false;
  }
}
