// Stand-in for the Open Measurement SDK (an ad-measurement service): JSON comparison. isEquivalent
// is true when both objects have the same keys and equal values at any depth (numbers by value,
// arrays in order).
package com.iab.omid.library.adcolony.d;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class b {

    public static boolean isEquivalent(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            return first == second;
        }
        if (first.length() != second.length()) {
            return false;
        }
        Iterator<String> keys = first.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!second.has(key) || !equivalent(first.opt(key), second.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean equivalent(Object first, Object second) {
        if (first instanceof JSONObject && second instanceof JSONObject) {
            return isEquivalent((JSONObject) first, (JSONObject) second);
        }
        if (first instanceof JSONArray && second instanceof JSONArray) {
            JSONArray a = (JSONArray) first;
            JSONArray b = (JSONArray) second;
            if (a.length() != b.length()) {
                return false;
            }
            for (int i = 0; i < a.length(); i++) {
                if (!equivalent(a.opt(i), b.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        if (first instanceof Number && second instanceof Number) {
            return ((Number) first).doubleValue() == ((Number) second).doubleValue();
        }
        return first.equals(second);
    }
}
