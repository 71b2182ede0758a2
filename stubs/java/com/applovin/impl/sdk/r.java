package com.applovin.impl.sdk;

import android.util.Log;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the SDK's logger, writing to the
 * Android log under "AppLovinSdk" with the caller's tag in front of each message.
 */
public class r implements SdkLogger
{
    private static final String TAG = "AppLovinSdk";

    public static void logError(String tag, String message, Throwable throwable)
    {
        Log.e( TAG, "[" + tag + "] " + message, throwable );
    }

    public static void logError(String tag, String message)
    {
        Log.e( TAG, "[" + tag + "] " + message );
    }

    public void error(String tag, String message, Throwable throwable)
    {
        logError( tag, message, throwable );
    }

    public void info(String tag, String message)
    {
        Log.i( TAG, "[" + tag + "] " + message );
    }

    public void debug(String tag, String message)
    {
        Log.d( TAG, "[" + tag + "] " + message );
    }

    public void verbose(String tag, String message)
    {
        Log.v( TAG, "[" + tag + "] " + message );
    }

    public void warning(String tag, String message)
    {
        Log.w( TAG, "[" + tag + "] " + message );
    }

    @Override
    public void log(String tag, String message)
    {
        debug( tag, message );
    }
}
