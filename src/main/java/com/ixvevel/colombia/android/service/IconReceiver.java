/*
 * Handles one item's icon download: a received bitmap becomes the item's icon, while a failure
 * only logs the item's image URL.
 */
package com.ixvevel.colombia.android.service;

import android.graphics.Bitmap;

import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.utils.ImageService;

final class IconReceiver implements ImageService.ImageReceiver {
   final AdRequestResponse.ItemImageLoader loader;
   final Item item;

   IconReceiver(AdRequestResponse.ItemImageLoader loader, Item item) {
      this.loader = loader;
      this.item = item;
   }

   @Override
   public final void onFail() {
      Log.error("[Colombia]-aos:3.2.0", "Image downloading failed for url " + this.item.getImageUrl(), null);
   }

   /**
    * The item is cast to NativeItem, so any other item type fails here with a ClassCastException.
    */
   @Override
   public final void onReceiveImage(Bitmap bitmap) {
      ((NativeItem)this.item).setIcon(bitmap);
   }
}
