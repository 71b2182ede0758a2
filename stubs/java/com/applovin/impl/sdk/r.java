package com.applovin.impl.sdk;

import android.util.Log;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the SDK's logger, writing to the
 * Android log under "AppLovinSdk" with the caller's tag in front of each message.
 */
public class r implements SdkLogger
{
    private static final String TAG = "AppLovinSdk";

    public static void 丨il(String tag, String message, Throwable throwable)
    {
        Log.e( TAG, "[" + tag + "] " + message, throwable );
    }

    public static void LlLI1(String tag, String message)
    {
        Log.e( TAG, "[" + tag + "] " + message );
    }

    public void I丨iL(String tag, String message, Throwable throwable)
    {
        丨il( tag, message, throwable );
    }

    public void iI丨LLL1(String tag, String message)
    {
        Log.i( TAG, "[" + tag + "] " + message );
    }

    public void Ll丨1(String tag, String message)
    {
        Log.d( TAG, "[" + tag + "] " + message );
    }

    public void ILL(String tag, String message)
    {
        Log.v( TAG, "[" + tag + "] " + message );
    }

    public void L丨1丨1丨I(String tag, String message)
    {
        Log.w( TAG, "[" + tag + "] " + message );
    }

    @Override
    public void log(String tag, String message)
    {
        Ll丨1( tag, message );
    }
}
