/*
 * Singleton that keeps one Context for the library, storing the application context of whatever is
 * passed so that an Activity is not held; passing null clears it.
 */
package com.iab.omid.library.vungle.session;

import android.annotation.SuppressLint;
import android.content.Context;

public class ContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static ContextHolder instance = new ContextHolder();
    private Context context;

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }
}
