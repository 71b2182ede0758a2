package com.applovin.impl.sdk.zones;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.AppLovinSdkImpl;
import com.applovin.mediation.MaxAdFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): one ad format's queue. It keeps the
 * format's zones, the ads asked for per zone and the ads loaded; a dismissed ad leaves the queue
 * and one more is asked for from the first zone. The stand-in network never fills, so asked-for
 * ads only arrive when loaded in by hand.
 */
public class AdFormatZoneQueue
{
    private final MaxAdFormat adFormat;
    private final AppLovinSdkImpl sdk;
    private final List<AdZone> zones = new ArrayList<>();
    private final Map<AdZone, Integer> requested = new HashMap<>();
    private final LinkedList<AppLovinAdBase> ads = new LinkedList<>();

    public AdFormatZoneQueue(final MaxAdFormat adFormat, final AppLovinSdkImpl sdk)
    {
        this.adFormat = adFormat;
        this.sdk = sdk;
    }

    public static void preloadZoneWithoutFormat(final AdZone zone, final int adsToEnqueue, final AppLovinSdkImpl sdk)
    {
        sdk.getLogger().log( "AdFormatZoneQueue", "Preloading " + adsToEnqueue + " ad(s) for " + zone.getId() + " outside the format queues" );
    }

    public synchronized void setZones(final List<AdZone> zones)
    {
        this.zones.clear();
        this.zones.addAll( zones );
    }

    public synchronized List<AdZone> getZones()
    {
        return new ArrayList<>( zones );
    }

    public synchronized void preloadZone(final AdZone zone, final boolean isFallbackAd, final int adsToEnqueue)
    {
        requested.put( zone, getRequestedCount( zone ) + adsToEnqueue );
        sdk.getLogger().log( "AdFormatZoneQueue", "Preloading " + adsToEnqueue + " " + adFormat.getDisplayName() + " ad(s) for " + zone.getId() );
    }

    public synchronized int getRequestedCount(final AdZone zone)
    {
        final Integer count = requested.get( zone );
        return count != null ? count : 0;
    }

    public synchronized void onAdLoaded(final AppLovinAdBase ad, final boolean isFallbackAd, final boolean isClientSideAd)
    {
        final AdZone zone = ad.getAdZone();
        if ( getRequestedCount( zone ) > 0 ) requested.put( zone, getRequestedCount( zone ) - 1 );
        ads.add( ad );
    }

    public synchronized List<AppLovinAdBase> getAds()
    {
        return new ArrayList<>( ads );
    }

    public synchronized void onAdDismissed()
    {
        ads.poll();
        if ( !zones.isEmpty() ) preloadZone( zones.get( 0 ), false, 1 );
    }
}
