/*
 * Handles taps on a sponsored ad view by dropping repeats within 5 seconds, cancelling pending
 * message 0, releasing the audio player and reporting the click.
 */
package com.ixvevel.colombia.android.service;

import android.view.View;

final class SponsoredAdClickListener implements View.OnClickListener {

  final ColombiaNativeSponsoredAdView sponsoredView;
  
  SponsoredAdClickListener(ColombiaNativeSponsoredAdView sponsoredView) {
    this.sponsoredView = sponsoredView;
  }
  
  @Override
  public final void onClick(View v) {
    // For example, with clickTime 10000, a tap at 14000 is ignored, one at 15000 goes through, and
    // clickTime then becomes 15000.
    if (System.currentTimeMillis() >= sponsoredView.clickTime + 5000) {
        if (sponsoredView.handler != null) {
          sponsoredView.handler.removeMessages(0);
        }
        if (sponsoredView.mediaPlayer != null && sponsoredView.playAudio) {
          sponsoredView.releaseMediaPlayer();
        }
        sponsoredView.clickTime = System.currentTimeMillis();

        AdViewTracker.getInstance().onAdClicked(sponsoredView.nativeAd, false);
      }
  }
}
