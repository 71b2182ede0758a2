package com.applovin.impl.sdk;

import com.applovin.impl.sdk.zones.AdSource;
import com.applovin.impl.sdk.zones.AdZone;
import com.applovin.impl.sdk.zones.ZonedAd;

import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): an ad as the server described it,
 * for its zone. The fetch figures are the ones the fetch recorded in the ad object (-1 if none).
 */
public class AppLovinAdBase
        implements ZonedAd
{
    protected final JSONObject adObject;
    private final AdZone zone;
    private final AdSource source;
    private final long createdAtMillis = System.currentTimeMillis();

    public AppLovinAdBase(final JSONObject adObject, final AdZone zone, final AdSource source)
    {
        this.adObject = adObject != null ? adObject : new JSONObject();
        this.zone = zone;
        this.source = source;
    }

    @Override
    public AdZone getAdZone()
    {
        return zone;
    }

    public AdSource getSource()
    {
        return source;
    }

    public long getCreatedAtMillis()
    {
        return createdAtMillis;
    }

    public long getFetchLatencyMillis()
    {
        return adObject.optLong( "fetch_latency_millis", -1 );
    }

    public long getFetchResponseSize()
    {
        return adObject.optLong( "fetch_response_size", -1 );
    }
}
