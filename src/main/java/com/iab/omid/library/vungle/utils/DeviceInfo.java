/*
 * Builds a JSON description of the device from Android build constants. deviceType is manufacturer
 * and model joined by "; ", osVersion is the API level as a decimal string, e.g. 30 gives "30",
 * and os is fixed.
 */
package com.iab.omid.library.vungle.utils;

import android.os.Build;

import org.json.JSONObject;

public final class DeviceInfo {
    public static String getDeviceType() {
        return Build.MANUFACTURER + "; " + Build.MODEL;
    }

    public static JSONObject getDeviceInfo() {
        JSONObject jSONObject = new JSONObject();
        JsonUtils.put(jSONObject, "deviceType", getDeviceType());
        JsonUtils.put(jSONObject, "osVersion", getOsVersion());
        JsonUtils.put(jSONObject, "os", getOsName());
        return jSONObject;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }
}
