package com.applovin.impl.mediation.debugger.adunits;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): a placement the debugger parsed
 * (com.applovin.impl.mediation.debugger.a.a.d), under the names the debugger screens use.
 */
public interface PlacementInfo
{
    String getId();

    String getPrice();
}
