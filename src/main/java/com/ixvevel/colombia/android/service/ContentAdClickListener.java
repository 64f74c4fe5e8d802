/*
 * Reports taps on a content ad view first to its native item, then to the shared tracker, along
 * with that item's click result.
 */
package com.ixvevel.colombia.android.service;

import android.view.View;

final class ContentAdClickListener implements View.OnClickListener {
  
  final ColombiaNativeContentAdView contentView;

  ContentAdClickListener(ColombiaNativeContentAdView contentView) {
    this.contentView = contentView;
  }
  
  @Override
  public final void onClick(View v) {
    // nativeAd must be a NativeItem, or this cast throws ClassCastException.
    boolean isUDPClicked = ((NativeItem) contentView.nativeAd)
        .onClick();
    AdViewTracker.getInstance().onAdClicked(contentView.nativeAd, isUDPClicked);
  }
}
