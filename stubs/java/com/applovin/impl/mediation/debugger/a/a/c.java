package com.applovin.impl.mediation.debugger.a.a;

import com.applovin.impl.mediation.debugger.adunits.MediatorUnitInfo;
import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): one waterfall of an ad unit. Its
 * "ad_network_infos" entries are the networks (each matched to the known network of its "name");
 * those with a bidder placement are its bidders, the others its waterfall.
 */
public class c
{
    private final boolean preferred;
    private final List<MediatorUnitInfo> bidders = new ArrayList<>();
    private final List<MediatorUnitInfo> waterfall = new ArrayList<>();

    public c(final JSONObject waterfallObject, final Map<String, com.applovin.impl.mediation.debugger.a.b.b> networks, final k sdk)
    {
        this.preferred = waterfallObject.optBoolean( "is_preferred", false );

        final JSONArray entries = JsonUtils.getJSONArray( waterfallObject, "ad_network_infos", new JSONArray() );
        for ( int i = 0; i < entries.length(); i++ )
        {
            final JSONObject entry = JsonUtils.getJSONObject( entries, i, null );
            if ( entry == null ) continue;

            final b network = new b( entry, networks.get( JsonUtils.getString( entry, "name", "" ) ), sdk );
            ( network.isBidder() ? bidders : waterfall ).add( network );
        }
    }

    /**
     * Whether this waterfall is the one served to this device.
     */
    public boolean isPreferred()
    {
        return preferred;
    }

    public List<MediatorUnitInfo> getBidderNetworks()
    {
        return bidders;
    }

    public List<MediatorUnitInfo> getWaterfallNetworks()
    {
        return waterfall;
    }
}
