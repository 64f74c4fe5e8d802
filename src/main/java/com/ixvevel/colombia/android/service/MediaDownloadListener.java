/*
 * Reacts to the media downloads of one AdRequestResponse: it logs the outcome, then either
 * continues dispatching that response or fails the request.
 */
package com.ixvevel.colombia.android.service;

import android.util.Log;

import com.ixvevel.colombia.android.internal.util.MediaFileDownloader;

final class MediaDownloadListener implements MediaFileDownloader.Callback {
   final AdRequestResponse adRequestResponse;

   MediaDownloadListener(AdRequestResponse adRequestResponse) {
      this.adRequestResponse = adRequestResponse;
   }

   @Override
   public final void onDownloadComplete(boolean success) {
      Log.i("[Colombia]-aos:3.2.0", "Media files download: " + success);
      // A failed download is reported with the fixed message "response is null" through the
      // main-thread failure path.
      if(success) {
         this.adRequestResponse.continueDispatching();
      } else {
         this.adRequestResponse.onItemRequestFailedOnMainThread(new Exception("response is null"));
      }

   }
}
