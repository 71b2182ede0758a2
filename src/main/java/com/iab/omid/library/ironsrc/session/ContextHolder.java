/*
 * Singleton that stores the application context obtained from whatever context it is given.
 */
package com.iab.omid.library.ironsrc.session;

import android.annotation.SuppressLint;
import android.content.Context;

public class ContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static ContextHolder instance = new ContextHolder();

    private Context appContext = null;

    private ContextHolder() { }

    public static ContextHolder getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setContext(Context context) {
        // Keeps the process-wide application context instead of the context passed in; passing
        // null clears the stored value.
        appContext = (context != null ? context.getApplicationContext() : null);
    }
}
