package com.applovin.impl.mediation.debugger.a.b;

import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): a mediated network as the debugger
 * lists it.
 */
public class b
{
    private final String displayName;

    public b(final JSONObject networkObject, final k sdk)
    {
        this.displayName = JsonUtils.getString( networkObject, "display_name", JsonUtils.getString( networkObject, "name", "" ) );
    }

    public String getDisplayName()
    {
        return displayName;
    }
}
