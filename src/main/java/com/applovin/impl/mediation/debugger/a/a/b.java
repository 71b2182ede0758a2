/*
 * Parses one network's entry for an ad unit: name, display name, an optional bidder placement and
 * a list of placements, each turned into a d holding an id and price. The network object passed in
 * is stored unchanged and handed back by getNetwork. Missing strings become empty, and a missing
 * "placements" array leaves an empty list.
 */
package com.applovin.impl.mediation.debugger.a.a;

import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class b implements com.applovin.impl.mediation.debugger.adunits.MediatorUnitInfo
{
    private final d bidderPlacement;
    private final String name;
    private final String displayName;
    private final List<d> placements;
    private final com.applovin.impl.mediation.debugger.a.b.b network;
    
    public b(final JSONObject adUnitInfo, final com.applovin.impl.mediation.debugger.a.b.b network, final k sdk) {
        this.network = network;
        this.name = JsonUtils.getString(adUnitInfo, "name", "");
        this.displayName = JsonUtils.getString(adUnitInfo, "display_name", "");
        // The bidder placement is optional; it stays null when the key is missing, and isBidder()
        // reports whether it is present.
        final JSONObject bidderPlacement = JsonUtils.getJSONObject(adUnitInfo, "bidder_placement", null);
        d placementInfo = null;
        if (bidderPlacement != null) {
            placementInfo = new d(bidderPlacement, sdk);
        }
        this.bidderPlacement = placementInfo;
        // The array defaults to empty, and non-object entries are skipped, so the list never
        // contains null placements.
        final JSONArray placements = JsonUtils.getJSONArray(adUnitInfo, "placements", new JSONArray());
        this.placements = new ArrayList<d>(placements.length());
        for (int i = 0; i < placements.length(); ++i) {
            final JSONObject placementJson = JsonUtils.getJSONObject(placements, i, null);
            if (placementJson != null) {
                this.placements.add(new d(placementJson, sdk));
            }
        }
    }
    
    public String getDisplayName() {
        return this.displayName;
    }
    
    public com.applovin.impl.mediation.debugger.a.b.b getNetwork() {
        return this.network;
    }
    
    public String getName() {
        return this.name;
    }
    
    public boolean isBidder() {
        return this.bidderPlacement != null;
    }
    
    public d getBidderPlacement() {
        return this.bidderPlacement;
    }
    
    public List<d> getPlacements() {
        // Returns the internal list itself, so a caller that adds or removes items changes this
        // object's placements.
        return this.placements;
    }
}
