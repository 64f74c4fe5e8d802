/*
 * When run, tells the listener that the item loaded, reaching the request, response and listener
 * through the image loader's owning AdRequestResponse.
 */
package com.ixvevel.colombia.android.service;

final class ItemHolderNotifier implements Runnable {
   final AdRequestResponse.ItemImageLoader holder;

   ItemHolderNotifier(AdRequestResponse.ItemImageLoader holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      this.holder.adRequestResponse.listener.onItemLoaded(this.holder.adRequestResponse.colombiaAdRequest, this.holder.adRequestResponse.response);
   }
}
