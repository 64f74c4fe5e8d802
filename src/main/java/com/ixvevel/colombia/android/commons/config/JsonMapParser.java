/*
 * Turns a JSON object into nested HashMaps. parse builds a JSONObject from text and hands it to
 * fillMap, which copies each key and recurses into nested objects as new maps. Arrays and all
 * other values are stored as the org.json objects themselves. ConfigStore calls fillMap directly.
 */
package com.ixvevel.colombia.android.commons.config;

import com.ixvevel.colombia.android.internal.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapParser implements MapParser {

    @Override
    public Map<String, Object> parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        Map<String, Object> parsed = new HashMap<String, Object>();
        fillMap(obj, parsed);
        return parsed;
    }
    
    void fillMap(JSONObject obj, Map<String, Object> map) {
        for (Iterator<String> iter = obj.keys(); iter.hasNext();) {
            String key = iter.next();
            try {
                Object value = obj.get(key);
                
                if (value instanceof JSONObject) {
                    Map<String, Object> child = new HashMap<String, Object>();
                    // The child map is linked into the parent before it is filled; since it is the
                    // same object, the entries added afterwards still show up through the parent.
                    map.put(key, child);
                    fillMap((JSONObject)value, child);
                } else {
                    // A JSONArray is stored as is, so objects inside arrays are not turned into
                    // maps.
                    map.put(key, value);
                }
                
            } catch (JSONException e) {
                // A key whose value cannot be read is logged and skipped, and the remaining keys
                // are still copied.
                Log.error(LOG_TAG, "", e);
            }
        }
    }
    
    private static final String LOG_TAG = "[Colombia]-aos:3.2.0";

}
