/*
 * When run, passes an AdRequestResponse's request and its response to that same object's listener
 * as a loaded item.
 */
package com.ixvevel.colombia.android.service;

final class ItemLoadedNotifier implements Runnable {
   final AdRequestResponse adRequestResponse;

   ItemLoadedNotifier(AdRequestResponse adRequestResponse) {
      this.adRequestResponse = adRequestResponse;
   }

   @Override
   public final void run() {
      this.adRequestResponse.listener.onItemLoaded(this.adRequestResponse.colombiaAdRequest, this.adRequestResponse.response);
   }
}
