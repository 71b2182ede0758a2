// Stand-in for the Open Measurement SDK (an ad-measurement service): JSON helpers for view
// geometry and device info.
package com.iab.omid.library.vungle.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject createRect(int x, int y, int width, int height) {
        JSONObject rect = new JSONObject();
        put(rect, "x", x);
        put(rect, "y", y);
        put(rect, "width", width);
        put(rect, "height", height);
        return rect;
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            OmidLogger.error("JsonUtils: could not put " + key, e);
        }
    }
}
