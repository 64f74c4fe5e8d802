/*
 * Lets tracking code pause and resume a sponsored ad's media player. Each call acts only when the
 * player exists and the view's recorded state allows the change.
 */
package com.ixvevel.colombia.android.service;

import com.ixvevel.colombia.android.commons.COLOMBIA_PLAYER_STATE;
import com.ixvevel.colombia.android.internal.tracking.PlaybackCallback;

final class SponsoredPlaybackController extends PlaybackCallback {

  final ColombiaNativeSponsoredAdView sponsoredView;
  
  SponsoredPlaybackController(ColombiaNativeSponsoredAdView sponsoredView) {
    this.sponsoredView = sponsoredView;
  }
  
  @Override
  public final void pausePlayback() {
    if (sponsoredView.mediaPlayer != null) {
        if (sponsoredView.mediaPlayer.isPlaying()
            && sponsoredView.getMediaPlayerState() == COLOMBIA_PLAYER_STATE.STARTED) {
          // Both pause branches record PAUSED, so the view's state stays in step with the player.
          sponsoredView.mediaPlayer.pause();
          sponsoredView.setMediaPlayerState(COLOMBIA_PLAYER_STATE.PAUSED);
        }
        // The first branch leaves the state at PAUSED, so this PREPARED check cannot also match in
        // the same call.
        if (!sponsoredView.mediaPlayer.isPlaying()
            && sponsoredView.getMediaPlayerState() == COLOMBIA_PLAYER_STATE.PREPARED) {
          sponsoredView.mediaPlayer.pause();
          sponsoredView.setMediaPlayerState(COLOMBIA_PLAYER_STATE.PAUSED);
        }
      }
  }

  @Override
  public final void resumePlayback() {
    if (sponsoredView.mediaPlayer != null) {
        // Only PAUSED or PREPARED players are started here; players in STARTED, COMPLETED or ERROR
        // state are left alone.
        if (!sponsoredView.mediaPlayer.isPlaying()
            && (sponsoredView.getMediaPlayerState() == COLOMBIA_PLAYER_STATE.PAUSED
                || sponsoredView.getMediaPlayerState() == COLOMBIA_PLAYER_STATE.PREPARED)) {
          sponsoredView.mediaPlayer.start();
          sponsoredView.setMediaPlayerState(COLOMBIA_PLAYER_STATE.STARTED);
        }
      }
  }
}
