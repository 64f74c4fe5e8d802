/*
 * Handles one item's main image download: the bitmap is stored on the item, and GENERAL items also
 * get it as a data URL, while a failure only logs the image URL.
 */
package com.ixvevel.colombia.android.service;

import android.graphics.Bitmap;

import com.ixvevel.colombia.android.internal.Config;
import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.utils.ImageService;

final class ImageDataReceiver implements ImageService.ImageReceiver {
   final AdRequestResponse.ItemImageLoader loader;
   final Item item;

   ImageDataReceiver(AdRequestResponse.ItemImageLoader loader, Item item) {
      this.loader = loader;
      this.item = item;
   }

   @Override
   public final void onFail() {
      Log.error("[Colombia]-aos:3.2.0", "Image downloading failed for url " + this.item.getImageUrl(), null);
   }

   @Override
   public final void onReceiveImage(Bitmap bitmap) {
      ((NativeItem)this.item).setImage(bitmap);
      // Only GENERAL items get the extra data URL form; every other item type keeps just the
      // bitmap.
      if(this.item.getItemType() == ColombiaAdManager.ITEM_TYPE.GENERAL) {
         ((NativeItem)this.item).setImageDataUrl(Config.bitmapToDataUrl(bitmap));
      }

   }
}
