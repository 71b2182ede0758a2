package com.applovin.impl.sdk.c;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the settings keys {@link b} under the
 * name the zone fragments use (SdkKeys.ZONE_QUEUES_ENABLED is b.ZONE_QUEUES_ENABLED).
 */
public abstract class SdkKeys<T>
        extends b<T>
{
    private SdkKeys()
    {
        super( null, null );
    }
}
