package com.applovin.impl.sdk.utils;

import android.os.Looper;

import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): class checks, thread check, time and ad-object helpers.
 */
public class Utils
{
    public static boolean checkClassExistence(final String className)
    {
        if ( !StringUtils.isValidString( className ) ) return false;
        try
        {
            Class.forName( className );
            return true;
        }
        catch ( Throwable t )
        {
            return false;
        }
    }

    /**
     * True when any of the classes is there.
     */
    public static boolean checkClassesExistence(final List<String> classNames)
    {
        for ( String className : classNames )
        {
            if ( checkClassExistence( className ) ) return true;
        }
        return false;
    }

    public static boolean isMainThread()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static long secondsToMillisLong(final float seconds)
    {
        return (long) ( seconds * 1000f );
    }

    /**
     * The ad object's "video_completion_percent" when it is 0 to 100, else 95.
     */
    public static int getVideoCompletionPercent(final JSONObject adObject)
    {
        final int percent = adObject != null ? adObject.optInt( "video_completion_percent", -1 ) : -1;
        return percent >= 0 && percent <= 100 ? percent : 95;
    }
}
