package com.applovin.impl.sdk.utils;

import android.os.Build;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): window helpers.
 */
public class WindowUtils
{
    /**
     * Multi-window mode exists from Android 7.0 (API 24).
     */
    public static boolean isMultiWindowSupported()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
