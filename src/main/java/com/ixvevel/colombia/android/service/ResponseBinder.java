/*
 * Matches parsed items to the ad requests of a set by ad slot, then dispatches each request's
 * response. Binding happens in the constructor, so dispatchAll can run right after construction.
 * Every request in the set is given a response, either its matching item or an empty one.
 */
package com.ixvevel.colombia.android.service;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ResponseBinder {
   private Collection<AdRequestResponse> adRequestResponses;
   private AdRequestSet adRequestSet;

   public ResponseBinder(AdRequestSet requestSet, ItemParseResult parseResult) throws JSONException {
      this.adRequestSet = requestSet;
      this.bindResponses(requestSet, parseResult);
   }

   private void bindResponses(AdRequestSet requestSet, ItemParseResult parseResult) throws JSONException {
      Map<Object, ItemResponse> responsesBySlot = new HashMap<>();
      this.adRequestResponses = requestSet.getAdRequests();
      JSONArray items = parseResult.items;
      // A null array, from empty input or a parse error, skips this loop, so every request then
      // gets an empty response.
      if(items != null) {
         for(int i = 0; i < items.length(); ++i) {
            AdRequestParams params = (new AdRequestParams()).setVideoAutoPlay(requestSet.isVideoAutoPlay()).setAdManager(requestSet.getAdManager());
            ItemResponse itemResponse = new ItemResponse(params);
            itemResponse.parseJSONResponse((JSONObject)items.get(i));
            // Items take the parse exception whenever the result reports an error, no items, or a
            // stored exception.
            if(parseResult.error || !parseResult.hasItems || parseResult.exception != null) {
               itemResponse.setException(parseResult.exception);
            }
            // Items that share an ad slot overwrite each other, so the last one in the array wins.
            responsesBySlot.put(itemResponse.getAdSlot(), itemResponse);
         }
      }

      for(AdRequestResponse adRequestResponse : this.adRequestResponses) {
         // The lookup relies on HashMap equals and hashCode, so a request's slot must compare
         // equal to the item's slot to match.
         ItemResponse matched = responsesBySlot.get(adRequestResponse.getAdSlot());
         if(matched != null) {
            adRequestResponse.setResponse(matched);
            continue;
         }
         // no item for this slot: hand over an empty response carrying the parse exception
         AdRequestParams params = (new AdRequestParams()).setVideoAutoPlay(requestSet.isVideoAutoPlay()).setAdManager(requestSet.getAdManager());
         ItemResponse emptyResponse = new ItemResponse(params);
         emptyResponse.setException(parseResult.exception);
         adRequestResponse.setResponse(emptyResponse);
      }
   }

   public final void dispatchAll() {
      Iterator iterator = this.adRequestResponses.iterator();

      while(iterator.hasNext()) {
         ((AdRequestResponse)iterator.next()).dispatchResponse(this.adRequestSet);
      }

   }
}
