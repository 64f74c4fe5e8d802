/*
 * Reports taps on a general ad view straight to the shared tracker.
 */
package com.ixvevel.colombia.android.service;

import android.view.View;

final class GeneralAdClickListener implements View.OnClickListener {

  final ColombiaNativeGeneralAdView generalView;
  
  GeneralAdClickListener(ColombiaNativeGeneralAdView generalView) {
    this.generalView = generalView;
  }
  
  @Override
  public final void onClick(View v) {
    // No item-level click step runs here, so the tracker always gets false.
    AdViewTracker.getInstance().onAdClicked(generalView.nativeAd, false);
  }
}
