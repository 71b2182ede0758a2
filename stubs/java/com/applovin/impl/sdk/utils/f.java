package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): device helpers (screen size, permission state).
 */
public class f
{
    public static Point getScreenSize(final Context context)
    {
        final Point size = new Point();
        ( (WindowManager) context.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay().getSize( size );
        return size;
    }

    public static boolean hasPermission(final String permission, final Context context)
    {
        return context.checkCallingOrSelfPermission( permission ) == PackageManager.PERMISSION_GRANTED;
    }
}
