package com.applovin.impl.mediation.debugger.adunits;

import com.applovin.impl.mediation.debugger.a.a.c;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the ad unit the debugger parsed
 * (com.applovin.impl.mediation.debugger.a.a.a), under the names the debugger screens use.
 */
public interface AdUnitInfo
{
    String getName();

    String getDisplayName();

    String getFormatLabel();

    c getPreferredWaterfall();
}
