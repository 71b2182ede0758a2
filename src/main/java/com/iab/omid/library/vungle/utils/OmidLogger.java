/*
 * Writes library log lines under one tag. Errors are logged whenever an exception is given, or
 * when logging is enabled and the message is non-empty; info needs both conditions.
 */
package com.iab.omid.library.vungle.utils;

import android.text.TextUtils;
import android.util.Log;

import com.iab.omid.library.vungle.DebugSettings;

public final class OmidLogger {
    public static void error(String message, Exception exception) {
        if ((DebugSettings.loggingEnabled && !TextUtils.isEmpty(message)) || exception != null) {
            Log.e("OMIDLIB", message, exception);
        }
    }

    public static void info(String message) {
        if (DebugSettings.loggingEnabled && !TextUtils.isEmpty(message)) {
            Log.i("OMIDLIB", message);
        }
    }
}
