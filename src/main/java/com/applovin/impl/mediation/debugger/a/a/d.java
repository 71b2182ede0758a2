/*
 * Holds one placement's id and price, read from a JSON object.
 */
package com.applovin.impl.mediation.debugger.a.a;

import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class d implements com.applovin.impl.mediation.debugger.adunits.PlacementInfo
{
    private final String id;
    private final String price;
    
    public d(final JSONObject placementInfo, final k sdk) {
        this.id = JsonUtils.getString(placementInfo, "id", "");
        // Unlike id, price has no empty default and stays null when the key is absent.
        this.price = JsonUtils.getString(placementInfo, "price", null);
    }
    
    public String getId() {
        return this.id;
    }
    
    public String getPrice() {
        return this.price;
    }
}
