package com.ixvevel.colombia.android.service;

/**
 * Constructor order is height first, then width.
 */
public final class AdSize2 {
   public int height;
   public int width;

   public AdSize2(int height, int width) {
      this.height = height;
      this.width = width;
   }

   private void setHeight(int height) {
      this.height = height;
   }

   private void setWidth(int width) {
      this.width = width;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }
}
