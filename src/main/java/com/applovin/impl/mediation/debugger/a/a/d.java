package com.applovin.impl.mediation.debugger.a.a;

import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class d implements com.applovin.impl.mediation.debugger.adunits.PlacementInfo
{
    private final String IL1Iii;
    private final String ILil;
    
    public d(final JSONObject placementInfo, final k sdk) {
        this.IL1Iii = JsonUtils.getString(placementInfo, "id", "");
        // Price defaults to null, unlike the id's "", so callers must check for null before using
        // it.
        this.ILil = JsonUtils.getString(placementInfo, "price", null);
    }
    
    public String IL1Iii() {
        return this.IL1Iii;
    }
    
    public String ILil() {
        return this.ILil;
    }
}
