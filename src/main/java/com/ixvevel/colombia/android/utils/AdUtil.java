/*
 * Keeps item responses in memory keyed by pixel id, plus a set of request codes already seen; this
 * class never removes entries from either.
 */
package com.ixvevel.colombia.android.utils;

import com.ixvevel.colombia.android.service.ItemResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdUtil {
    private Map<String, ItemResponse> adMap = new HashMap<String, ItemResponse>();
    private Set<String> reqCodes = new HashSet<String>();

    /**
     * Returns null when no response was stored for this pixel id.
     */
    public ItemResponse getAd(String pixelId) {
        return adMap.get(pixelId);
    }

    public boolean isExist(String requestCode) {
        return reqCodes.contains(requestCode);
    }

    /**
     * Putting again with the same pixel id replaces the earlier response.
     */
    public void putAd(String pixelId, ItemResponse itemResponse) {
        adMap.put(pixelId, itemResponse);
    }

    public void putReqCode(String requestCode) {
        reqCodes.add(requestCode);
    }
}
