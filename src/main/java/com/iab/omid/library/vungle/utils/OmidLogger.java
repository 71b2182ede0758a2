package com.iab.omid.library.vungle.utils;

import android.text.TextUtils;
import android.util.Log;

import com.iab.omid.library.vungle.DebugSettings;

public final class OmidLogger {
    public static void error(String str, Exception exception) {
        // A non-null exception is always logged, even when logging is disabled or the message is
        // empty.
        if ((DebugSettings.loggingEnabled && !TextUtils.isEmpty(str)) || exception != null) {
            Log.e("OMIDLIB", str, exception);
        }
    }

    public static void info(String str) {
        if (DebugSettings.loggingEnabled && !TextUtils.isEmpty(str)) {
            Log.i("OMIDLIB", str);
        }
    }
}
