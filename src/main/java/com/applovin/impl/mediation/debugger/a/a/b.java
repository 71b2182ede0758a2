package com.applovin.impl.mediation.debugger.a.a;

import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class b implements com.applovin.impl.mediation.debugger.adunits.MediatorUnitInfo
{
    private final d              I丨L;
    private final String                    ILil;
    private final String                    I1I;
    private final List<d>       Ilil;
    private final com.applovin.impl.mediation.debugger.a.b.b                    IL1Iii;
    
    public b(final JSONObject adUnitInfo, final com.applovin.impl.mediation.debugger.a.b.b network, final k sdk) {
        this.IL1Iii = network;
        this.ILil = JsonUtils.getString(adUnitInfo, "name", "");
        this.I1I = JsonUtils.getString(adUnitInfo, "display_name", "");
        // The bidder placement is optional; it stays null when the key is missing, and Ilil()
        // reports whether it is present.
        final JSONObject bidderPlacement = JsonUtils.getJSONObject(adUnitInfo, "bidder_placement", null);
        d placementInfo = null;
        if (bidderPlacement != null) {
            placementInfo = new d(bidderPlacement, sdk);
        }
        this.I丨L = placementInfo;
        final JSONArray placements = JsonUtils.getJSONArray(adUnitInfo, "placements", new JSONArray());
        this.Ilil = new ArrayList<d>(placements.length());
        for (int i = 0; i < placements.length(); ++i) {
            // Entries that are not JSON objects are dropped; the rest keep their array order.
            final JSONObject placementJson = JsonUtils.getJSONObject(placements, i, null);
            if (placementJson != null) {
                this.Ilil.add(new d(placementJson, sdk));
            }
        }
    }
    
    public String I1I() {
        return this.I1I;
    }
    
    public com.applovin.impl.mediation.debugger.a.b.b IL1Iii() {
        return this.IL1Iii;
    }
    
    public String ILil() {
        return this.ILil;
    }
    
    public boolean Ilil() {
        return this.I丨L != null;
    }
    
    public d I丨L() {
        return this.I丨L;
    }
    
    /**
     * Returns the backing list itself, so changes made by a caller show up in this object.
     */
    public List<d> l丨Li1LL() {
        return this.Ilil;
    }
}
