/*
 * Reports taps on a product ad view first to its native item, then to the shared tracker, along
 * with that item's click result.
 */
package com.ixvevel.colombia.android.service;

import android.view.View;

final class ProductAdClickListener implements View.OnClickListener {

  final ColombiaNativeProductAdView productView;
  
  ProductAdClickListener(ColombiaNativeProductAdView productView) {
    this.productView = productView;
  }
  
  @Override
  public final void onClick(View v) {
    // nativeAd must be a NativeItem, or this cast throws ClassCastException.
    boolean isUDPClicked = ((NativeItem) productView.nativeAd)
        .onClick();
    AdViewTracker.getInstance().onAdClicked(productView.nativeAd, isUDPClicked);
  }
}
