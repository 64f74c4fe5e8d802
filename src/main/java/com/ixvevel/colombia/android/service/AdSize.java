/*
 * Holds an ad's height and width as int fields set by the constructor, which takes height first
 * and then width, and read back through getters.
 */
package com.ixvevel.colombia.android.service;

public final class AdSize {
   public int height;
   public int width;

   public AdSize(int height, int width) {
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
