/*
 * Reports taps on a video ad view first to its native item, then to the shared tracker, along with
 * that item's click result.
 */
package com.ixvevel.colombia.android.service;

import android.view.View;

final class VideoAdClickListener implements View.OnClickListener {

  final ColombiaNativeVideoAdView videoView;
  
  VideoAdClickListener(ColombiaNativeVideoAdView videoView) {
    this.videoView = videoView;
  }
  
  @Override
  public final void onClick(View v) {
    // nativeAd must be a NativeItem, or this cast throws ClassCastException.
    boolean isUDPClicked = ((NativeItem) videoView.nativeAd)
        .onClick();
    AdViewTracker.getInstance().onAdClicked(videoView.nativeAd, isUDPClicked);
  }
}
