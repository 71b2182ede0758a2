package com.applovin.impl.sdk.zones;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): an ad that belongs to a zone.
 */
public interface ZonedAd
{
    AdZone getAdZone();
}
