/*
 * Holds the outcome of parsing an item JSON array: the array, whether items are present, and any
 * error with its exception. Empty input gives no items and no error, while malformed JSON gives an
 * error with the exception kept and a null array.
 */
package com.ixvevel.colombia.android.service;

import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

final class ItemParseResult {
   boolean error = false;
   Exception exception = null;
   boolean hasItems = false;
   JSONArray items;

   public ItemParseResult(String json) {
      if(StringUtils.isEmpty(json)) {
         this.hasItems = false;
      } else {
         try {
            this.items = new JSONArray(json);
            this.hasItems = true;
         } catch (JSONException e) {
            Log.error("[Colombia]-aos:3.2.0", "Error in parsing item Json", e);
            this.error = true;
            this.exception = e;
         }

      }
   }

   /**
    * Marks an error with no exception; the boolean argument is never read.
    */
   public ItemParseResult(boolean failed) {
      this.error = true;
   }

   public ItemParseResult(boolean failed, Exception exception) {
      this.error = true;
      this.exception = exception;
   }

   public final JSONArray getItems() {
      return this.items;
   }

   /**
    * Clears hasItems whatever the argument is passed, but leaves the parsed array in place.
    */
   public final void disableItems(boolean disable) {
      this.hasItems = false;
   }

   public final Exception getException() {
      return this.exception;
   }

   public final boolean isError() {
      return this.error;
   }

   public final boolean hasItems() {
      return this.hasItems;
   }
}
