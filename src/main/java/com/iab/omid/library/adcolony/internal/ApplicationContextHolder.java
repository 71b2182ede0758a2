/*
 * Holds one process-wide application context, set by setContext and read back by getContext; it
 * stays null until set.
 */
package com.iab.omid.library.adcolony.internal;

import android.annotation.SuppressLint;
import android.content.Context;

public class ApplicationContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static ApplicationContextHolder instance = new ApplicationContextHolder();
    private Context context;

    private ApplicationContextHolder() {}

    public static ApplicationContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Keeping the application context rather than the given one ties the holder to no single
        // activity; passing null clears it.
        this.context = context != null ? context.getApplicationContext() : null;
    }
}
