package com.applovin.impl.sdk.utils;

import com.applovin.sdk.AppLovinSdkSettings;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the flags read from the SDK settings.
 */
public class JsonHelper
{
    /**
     * Whether verbose logging is on (false without settings).
     */
    public static boolean isVerboseLoggingEnabled(final AppLovinSdkSettings settings)
    {
        return settings != null && settings.isVerboseLoggingEnabled();
    }
}
