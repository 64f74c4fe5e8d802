/*
 * Watches touches on a sponsored ad view and treats a press as a tap when it ends within 8 pixels
 * of its start on both axes. A tap counts only while a tracking id is set. Each counted tap sets a
 * sponsored flag and stores the uptime of the tap in the same preferences file. Down and up events
 * are not consumed.
 */
package com.ixvevel.colombia.android.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.internal.PreferenceStore;
import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.Settings;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;

final class SponsoredTouchListener implements View.OnTouchListener {

  final ColombiaNativeSponsoredAdView sponsoredView;
  
  /**
   * The start point of the current press, kept from the down event until the up event.
   */
  float downX;
  
  float downY;
  
  /**
   * The largest movement, in pixels on each axis, that still counts as a tap.
   */
  private final float touchSlop;
  
  SponsoredTouchListener(ColombiaNativeSponsoredAdView sponsoredView) {
    this.sponsoredView = sponsoredView;
    this.touchSlop = 8.0f;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent ev) {
    switch (ev.getAction()) {
      // ACTION_DOWN stores the start point.
      case MotionEvent.ACTION_DOWN:
        this.downX = ev.getX();
        this.downY = ev.getY();
        break;
      // For example, down at (100,100) and up at (106,103) is a tap, but up at (110,100) is not.
      case MotionEvent.ACTION_UP:
        float upX = ev.getX();
        float deltaX = Math.abs(upX - this.downX);
        float deltaY = Math.abs(ev.getY() - this.downY);
       
        // When no tracking id is set, a tap writes nothing.
        if (deltaX <= this.touchSlop && deltaY <= this.touchSlop && !StringUtils
            .isEmpty(Settings.getInstance().getTrackingId())) {
          PreferenceStore.setBooleanPref(Config.getContext(),
              "com.ixvevel.colombia.android.sponsoredPref", "sponsored", true);
          Context context = Config.getContext();
          // uptimeMillis counts from boot and excludes deep sleep, so the stored value can only be
          // compared with others from the same boot.
          long uptimeMillis = SystemClock.uptimeMillis();
          // Only a null context can fail this test, because the other operands are fixed,
          // non-empty strings.
          if (context != null && "com.ixvevel.colombia.android.sponsoredPref" != null
              && "sponsoredTimestamp" != null
              && !"".equals("com.ixvevel.colombia.android.sponsoredPref".trim())
              && !"".equals("sponsoredTimestamp".trim())) {
            SharedPreferences.Editor editor = context
                .getSharedPreferences("com.ixvevel.colombia.android.sponsoredPref", Context.MODE_PRIVATE).edit();
            editor.putLong("sponsoredTimestamp", uptimeMillis);
            // apply updates the in-memory value at once and writes it to disk in the background.
            editor.apply();
            // Breaking here skips the error log that follows.
            break;
          }
          // Reached only when the context is null.
          Log.error("[Colombia]-aos:3.2.0", "Failed to set preferences..App context NULL", null);
        }

        break;
      // Consuming moves hides them from the view, while down and up return false and still reach
      // it.
      case MotionEvent.ACTION_MOVE:
        return true;
    }
    return false;
  }
}
