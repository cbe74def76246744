/*
 * Null-tolerant readers over org.json objects, each returning null or the given default when the
 * object is null.
 */
package com.jl.module_camera.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {
    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        // optInt also returns defaultValue when the value can't be read as a number.
        return json == null || !json.has(key) ? defaultValue : json.optInt(key, defaultValue);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        // isNull is true both for a missing key and for a JSON null, so either one gives
        // defaultValue.
        return json == null || json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }
}
