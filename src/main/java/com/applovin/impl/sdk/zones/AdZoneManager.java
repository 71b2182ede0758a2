/*
 * Routes zone-queue work to one AdFormatZoneQueue per queued format: banner, leader, MREC,
 * interstitial, rewarded and rewarded interstitial. distributeZones must run once with
 * ZONE_QUEUES_ENABLED on before the ad callbacks and preloadZone do anything; until then they
 * return early. Zone JSON becomes shared AdZone instances through AdZone.fromJson, and each zone's
 * resolved format decides which queue receives it. getZones separately parses a zone list on its
 * first call only, tracked by a flag under its own lock.
 */
package com.applovin.impl.sdk.zones;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.AppLovinSdkImpl;
import com.applovin.impl.sdk.SdkLogger;
import com.applovin.impl.sdk.c.SdkKeys;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.mediation.MaxAdFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdZoneManager
{
    private final AppLovinSdkImpl sdk;
    private final SdkLogger logger;

    /**
     * Set by the first distributeZones call that passes the setting check, and checked by every
     * callback through isEnabled.
     */
    private final AtomicBoolean zonesDistributed;
    private final Object zonesLock = new Object();
    /**
     * Written under zonesLock; volatile so its latest value is visible across threads.
     */
    private volatile boolean zonesLoaded;

    private final Map<MaxAdFormat, AdFormatZoneQueue> formatHandlers;

    public AdZoneManager(final AppLovinSdkImpl sdk)
    {
        this.sdk = sdk;
        this.logger = sdk.getLogger();

        this.zonesDistributed = new AtomicBoolean();
        this.formatHandlers = new HashMap<>( 5 );
        formatHandlers.put( MaxAdFormat.BANNER, new AdFormatZoneQueue( MaxAdFormat.BANNER, sdk ) );
        formatHandlers.put( MaxAdFormat.LEADER, new AdFormatZoneQueue( MaxAdFormat.LEADER, sdk ) );
        formatHandlers.put( MaxAdFormat.MREC, new AdFormatZoneQueue( MaxAdFormat.MREC, sdk ) );
        formatHandlers.put( MaxAdFormat.INTERSTITIAL, new AdFormatZoneQueue( MaxAdFormat.INTERSTITIAL, sdk ) );
        formatHandlers.put( MaxAdFormat.REWARDED, new AdFormatZoneQueue( MaxAdFormat.REWARDED, sdk ) );
        formatHandlers.put( MaxAdFormat.REWARDED_INTERSTITIAL, new AdFormatZoneQueue( MaxAdFormat.REWARDED_INTERSTITIAL, sdk ) );
    }

    private boolean isEnabled()
    {
        // Needs both the server setting and a completed hand-off of zones to the queues.
        return sdk.get( SdkKeys.ZONE_QUEUES_ENABLED ) && zonesDistributed.get();
    }

    private LinkedHashSet<AdZone> parseZones(final JSONArray zoneObjects)
    {
        // Build zones from JSON
        LinkedHashSet<AdZone> zones = new LinkedHashSet<>( zoneObjects.length() );
        // Duplicate ids collapse into one entry because AdZone instances are shared and compare by
        // id, and first-seen order is kept; an entry whose id resolves to null or empty makes
        // AdZone's constructor throw.
        for ( int i = 0; i < zoneObjects.length(); i++ )
        {
            JSONObject currentObject = JsonUtils.getJSONObject( zoneObjects, i, null );
            AdZone zone = AdZone.fromJson( JsonUtils.getString( currentObject, "id", null ), currentObject );

            zones.add( zone );
        }

        return zones;
    }

    public void notifyAdDismissed(final ZonedAd ad)
    {
        if ( !isEnabled() ) return;

        // Looks up the queue by the format of the ad's zone, so it relies on that format being one
        // of the six keys added in the constructor.
        formatHandlers.get( ad.getAdZone().getAdFormat() ).onAdDismissed();
    }

    public void onAdLoaded(final AppLovinAdBase ad, final boolean isFallbackAd, final boolean isClientSideAd)
    {
        if ( !isEnabled() ) return;

        formatHandlers.get( ad.getAdZone().getAdFormat() ).onAdLoaded( ad, isFallbackAd, isClientSideAd );
    }

    public void preloadZone(final AdZone zone, final boolean isFallbackAd, final int adsToEnqueue)
    {
        if ( !isEnabled() ) return;

        final MaxAdFormat adFormat = zone.getAdFormat();
        // A null format, from an unresolved size or unmatched type, and formats without a queue,
        // such as cross promo, take the static path instead.
        if ( adFormat != null && formatHandlers.containsKey( adFormat ) )
        {
            formatHandlers.get( adFormat ).preloadZone( zone, isFallbackAd, adsToEnqueue );
        }
        else
        {
            // Zones without a known format, or with no queue for it, bypass the per-format queues.
            AdFormatZoneQueue.preloadZoneWithoutFormat( zone, adsToEnqueue, sdk );
        }
    }

    public void distributeZones(final JSONArray zoneObjects)
    {
        // Checked before the flag so that a disabled setting leaves zonesDistributed false, and a
        // later call with the setting enabled can still distribute.
        if ( !sdk.get( SdkKeys.ZONE_QUEUES_ENABLED ) ) return;

        // Cache zones by ad format
        if ( zonesDistributed.compareAndSet( false, true ) )
        {
            // Only the thread that wins the compareAndSet reaches here, so zones are distributed
            // at most once per manager; later calls with another array are ignored.
            List<AdZone> bannerZones = new ArrayList<>();
            List<AdZone> leaderZones = new ArrayList<>();
            List<AdZone> mrecZones = new ArrayList<>();
            List<AdZone> interstitialZones = new ArrayList<>();
            List<AdZone> rewardedZones = new ArrayList<>();
            List<AdZone> rewardedInterstitialZones = new ArrayList<>();

            for ( int i = 0 ; i < zoneObjects.length(); i++ )
            {
                JSONObject zoneObject = JsonUtils.getJSONObject( zoneObjects, i, null );
                AdZone zone = AdZone.fromJson( JsonUtils.getString( zoneObject, "id", null ), zoneObject );

                // Zones whose format is null or cross promo match no branch and reach no queue.
                MaxAdFormat adFormat = zone.getAdFormat();
                if ( adFormat == MaxAdFormat.BANNER )
                {
                    bannerZones.add( zone );
                }
                else if ( adFormat == MaxAdFormat.LEADER )
                {
                    leaderZones.add( zone );
                }
                else if ( adFormat == MaxAdFormat.MREC )
                {
                    mrecZones.add( zone );
                }
                else if ( adFormat == MaxAdFormat.INTERSTITIAL )
                {
                    interstitialZones.add( zone );
                }
                else if ( adFormat == MaxAdFormat.REWARDED_INTERSTITIAL )
                {
                    rewardedInterstitialZones.add( zone );
                }
                else if ( adFormat == MaxAdFormat.REWARDED )
                {
                    rewardedZones.add( zone );
                }
            }
            // Every queue is given a list, possibly empty; for example, an array holding only two
            // banner zones gives the banner queue two zones and the other five queues empty lists.
            formatHandlers.get( MaxAdFormat.BANNER ).setZones( bannerZones );
            formatHandlers.get( MaxAdFormat.LEADER ).setZones( leaderZones );
            formatHandlers.get( MaxAdFormat.MREC ).setZones( mrecZones );
            formatHandlers.get( MaxAdFormat.INTERSTITIAL ).setZones( interstitialZones );
            formatHandlers.get( MaxAdFormat.REWARDED ).setZones( rewardedZones );
            formatHandlers.get( MaxAdFormat.REWARDED_INTERSTITIAL ).setZones( rewardedInterstitialZones );
        }
    }

    public LinkedHashSet<AdZone> getZones(final JSONArray zoneObjects)
    {
        // Null input returns an empty set without marking zones as loaded, so a later non-null
        // call still parses.
        if ( zoneObjects == null ) return new LinkedHashSet<>();

        // Only create the zones once
        LinkedHashSet<AdZone> zones = new LinkedHashSet<>( zoneObjects.length() );

        synchronized ( zonesLock )
        {
            // Only the first non-null call parses and returns the zones; every later call returns
            // the empty set created above.
            if ( !zonesLoaded )
            {
                logger.log( "AdZoneManager", "Found " + zoneObjects.length() + " zone(s)..." );

                zones = parseZones( zoneObjects );
                zonesLoaded = true;
            }
        }

        return zones;
    }
}
