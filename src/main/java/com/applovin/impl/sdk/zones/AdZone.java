/*
 * Keeps one shared AdZone per normalized zone id in a static registry guarded by a lock, so every
 * factory call with the same id returns the same instance. A zone is identified either by an
 * explicit id or by a size and type, whose labels are joined to form the id. Size and type may be
 * passed in, pushed in later by updateZone, or read lazily from the JSON object that fromJson
 * attaches. getAdFormat turns the resolved size and type into a MaxAdFormat. Equality and hashing
 * use only the id, so sets and the registry treat instances with the same id as one zone.
 */
package com.applovin.impl.sdk.zones;

import android.text.TextUtils;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class AdZone
{
    /**
     * Guards the registry in both create and updateZone.
     */
    private static final Object lock = new Object();
    /**
     * Registry keyed by the trimmed, lowercased id; entries are never removed.
     */
    private static final Map<String, AdZone> zones = new HashMap<>();

    private final String id;
    /**
     * Size and type are not final: updateZone overwrites them, and the getters fill them lazily
     * from zoneObject.
     */
    private AppLovinAdSize size;
    private AppLovinAdType type;
    private JSONObject zoneObject;

    private AdZone(final AppLovinAdSize size, final AppLovinAdType type, final String zoneId)
    {
        // An id alone is enough; without one, both size and type are needed to build the id, since
        // the label calls below would otherwise fail.
        if ( TextUtils.isEmpty( zoneId ) && ( type == null || size == null ) )
        {
            throw new IllegalArgumentException( "No zone identifier or type or size specified" );
        }

        this.size = size;
        this.type = type;
        // A valid id is trimmed, and every id is lowercased with a fixed locale so lookups do not
        // depend on the device language; for example " AbC " becomes "abc".
        this.id = ( StringUtils.isValidString( zoneId ) ? zoneId.trim() : size.getLabel() + "_" + type.getLabel() ).toLowerCase( Locale.ENGLISH );
    }

    public static AdZone forZoneId(final String zoneId)
    {
        return create( null, null, zoneId );
    }

    public static AdZone forSizeAndType(final AppLovinAdSize size, final AppLovinAdType type)
    {
        return create( size, type, null );
    }

    public static AdZone create(final AppLovinAdSize size, final AppLovinAdType type, final String zoneId)
    {
        // A new instance is always built first, because it validates the arguments and computes
        // the normalized key, even when a cached zone is returned instead.
        final AdZone zone = new AdZone( size, type, zoneId );

        synchronized ( lock )
        {
            String key = zone.id;
            // When the id is already registered, the cached zone wins and the size and type passed
            // here are discarded; the first registration fixes them until updateZone or lazy
            // loading changes them.
            if ( zones.containsKey( key ) )
            {
                return zones.get( key );
            }
            else
            {
                zones.put( key, zone );
                return zone;
            }
        }
    }

    public static AdZone bannerZone()
    {
        return AdZone.forSizeAndType( AppLovinAdSize.BANNER, AppLovinAdType.REGULAR );
    }

    public static AdZone mrecZone()
    {
        return AdZone.forSizeAndType( AppLovinAdSize.MREC, AppLovinAdType.REGULAR );
    }

    public static AdZone leaderZone()
    {
        return AdZone.forSizeAndType( AppLovinAdSize.LEADER, AppLovinAdType.REGULAR );
    }

    public static AdZone interstitialZone()
    {
        return AdZone.forSizeAndType( AppLovinAdSize.INTERSTITIAL, AppLovinAdType.REGULAR );
    }

    public static AdZone incentivizedZone()
    {
        return AdZone.forSizeAndType( AppLovinAdSize.INTERSTITIAL, AppLovinAdType.INCENTIVIZED );
    }

    public static Collection<AdZone> defaultZones()
    {
        // Built through the registry, so these are the same shared instances that forSizeAndType
        // returns elsewhere; the linked set keeps the order banner, MREC, leader, interstitial,
        // incentivized.
        final Set<AdZone> zones = new LinkedHashSet<>( 5 );
        Collections.addAll( zones,
                            bannerZone(),
                            mrecZone(),
                            leaderZone(),
                            interstitialZone(),
                            incentivizedZone() );

        return Collections.unmodifiableSet( zones );
    }

    /**
     * With a valid zoneId, that id becomes the key, and the interstitial and incentivized pair
     * only applies if this is the first registration of that id.
     */
    public static AdZone incentivizedZoneWithId(String zoneId)
    {
        return AdZone.create( AppLovinAdSize.INTERSTITIAL, AppLovinAdType.INCENTIVIZED, zoneId );
    }

    public static AdZone fromJson(final String zoneId, final JSONObject zoneObject)
    {
        // Attaches the JSON to the shared instance, replacing any object set by an earlier call
        // for the same id; getSize and getType read from it only while their field is still null.
        final AdZone instance = forZoneId( zoneId );
        instance.zoneObject = zoneObject;
        return instance;
    }

    public static void updateZone(JSONObject json) {
        // Only update when both size and type are present
        if ( json == null || !json.has( "ad_size" ) || !json.has( "ad_type" ) )
        {
            return;
        }

        synchronized ( lock )
        {
            // The lookup uses the zone_id string as given, so it only finds a zone whose stored
            // trimmed, lowercased id matches it exactly.
            final String zoneId = JsonUtils.getString( json, "zone_id", "" );

            AdZone zone = zones.get( zoneId );
            if ( zone != null )
            {
                // Both fields are overwritten under the registry lock with whatever fromString
                // returns for the JSON strings.
                zone.size = AppLovinAdSize.fromString( JsonUtils.getString( json, "ad_size", "" ) );
                zone.type = AppLovinAdType.fromString( JsonUtils.getString( json, "ad_type", "" ) );
            }
        }
    }

    public boolean isDefault()
    {
        // Membership uses id equality, so a zone created from an explicit id matches a default
        // only if that id equals the joined size and type labels.
        return defaultZones().contains( this );
    }

    public String getId()
    {
        return this.id;
    }

    public MaxAdFormat getAdFormat()
    {
        // Goes through the getters, so a zone known only from JSON resolves its size before the
        // comparisons.
        AppLovinAdSize size = getSize();

        if ( size == AppLovinAdSize.BANNER )
        {
            return MaxAdFormat.BANNER;
        }
        else if ( size == AppLovinAdSize.LEADER )
        {
            return MaxAdFormat.LEADER;
        }
        else if ( size == AppLovinAdSize.MREC )
        {
            return MaxAdFormat.MREC;
        }
        else if ( size == AppLovinAdSize.CROSS_PROMO )
        {
            return MaxAdFormat.CROSS_PROMO;
        }
        else if ( size == AppLovinAdSize.INTERSTITIAL )
        {
            // Interstitial size is split by type: regular gives interstitial, incentivized gives
            // rewarded, and auto-incentivized gives rewarded interstitial; any other type falls
            // through to null.
            if ( getType() == AppLovinAdType.REGULAR )
            {
                return MaxAdFormat.INTERSTITIAL;
            }
            else if ( getType() == AppLovinAdType.INCENTIVIZED )
            {
                return MaxAdFormat.REWARDED;
            }
            else if ( getType() == AppLovinAdType.AUTO_INCENTIVIZED )
            {
                return MaxAdFormat.REWARDED_INTERSTITIAL;
            }
        }

        // Null for an unresolved size, or for any size or type pair not matched above; callers
        // receive null rather than an exception.
        return null;
    }

    public AppLovinAdSize getSize()
    {
        // The lazy read only happens while size is null and the JSON carries ad_size; once set, a
        // later zoneObject is not consulted for it again.
        if ( size == null && JsonUtils.valueExists( zoneObject, "ad_size" ) )
        {
            size = AppLovinAdSize.fromString( JsonUtils.getString( zoneObject, "ad_size", null ) );
        }

        return size;
    }

    public AppLovinAdType getType()
    {
        if ( type == null && JsonUtils.valueExists( zoneObject, "ad_type" ) )
        {
            type = AppLovinAdType.fromString( JsonUtils.getString( zoneObject, "ad_type", null ) );
        }

        return type;
    }

    @Override
    public int hashCode()
    {
        // Ids are stored lowercased, so hashing the id stays consistent with the case-insensitive
        // comparison in equals.
        return getId().hashCode();
    }

    public boolean equals(final Object other)
    {
        // equality is based solely on id
        return this == other || ( other != null && AdZone.class == other.getClass() && id.equalsIgnoreCase( ( (AdZone) other ).id ) );
    }

    public String toString()
    {
        return "AdZone{" +
                "id=" + id +
                ", zoneObject=" + zoneObject +
                '}';
    }
}
