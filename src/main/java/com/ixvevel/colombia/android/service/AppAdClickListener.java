/*
 * Reports taps on an app ad view first to the ad's native item, then to the shared tracker.
 */
package com.ixvevel.colombia.android.service;

import android.view.View;

final class AppAdClickListener implements View.OnClickListener {

  final ColombiaNativeAppAdView appView;
  
  AppAdClickListener(ColombiaNativeAppAdView appView) {
    this.appView = appView;
  }
  
  @Override
  public final void onClick(View v) {
    // The item's own click result is passed on to the tracker as its second argument.
    boolean isUDPClicked = ((NativeItem) appView.nativeAd)
        .onClick();
    AdViewTracker.getInstance().onAdClicked(appView.nativeAd, isUDPClicked);
  }
}
