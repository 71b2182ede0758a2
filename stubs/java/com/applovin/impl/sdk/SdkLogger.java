package com.applovin.impl.sdk;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the SDK's logger under the name the
 * zone fragments use. The one logger behind it is {@link r}.
 */
public interface SdkLogger
{
    void log(String tag, String message);
}
