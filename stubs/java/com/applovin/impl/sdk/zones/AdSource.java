package com.applovin.impl.sdk.zones;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): where an ad came from.
 */
public enum AdSource
{
    ZONE,
    AD_TOKEN
}
