package com.applovin.impl.mediation.debugger.a.b;

import com.applovin.impl.sdk.k;

import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): a mediated network as the debugger
 * lists it.
 */
public class b
{
    public b(final JSONObject networkObject, final k sdk)
    {
    }
}
