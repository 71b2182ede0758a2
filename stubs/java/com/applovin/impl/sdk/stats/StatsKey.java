package com.applovin.impl.sdk.stats;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the counter keys {@link f} under the
 * name the stats fragments use (StatsKey.ADS_SHOWN is f.ADS_SHOWN).
 */
public abstract class StatsKey
        extends f
{
    private StatsKey()
    {
        super( null );
    }
}
