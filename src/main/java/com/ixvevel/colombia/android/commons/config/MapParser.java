package com.ixvevel.colombia.android.commons.config;

import java.util.Map;

import org.json.JSONException;

/**
 * Contract for turning JSON text into a key-to-value map, as JsonMapParser does.
 */
public interface MapParser {
    public Map<String, Object> parse(String json) throws JSONException;
}
