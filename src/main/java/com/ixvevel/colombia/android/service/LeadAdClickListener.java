/*
 * Reports taps on a lead ad view to the shared tracker, always passing false and skipping any
 * item-level click handling.
 */
package com.ixvevel.colombia.android.service;

import android.view.View;

final class LeadAdClickListener implements View.OnClickListener {

  final ColombiaNativeLeadAdView leadView;
  
  LeadAdClickListener(ColombiaNativeLeadAdView leadView) {
    this.leadView = leadView;
  }
  
  @Override
  public final void onClick(View v) {
    AdViewTracker.getInstance().onAdClicked(leadView.nativeAd, false);
  }
}
