package com.applovin.impl.mediation.debugger.adunits;

import com.applovin.impl.mediation.debugger.a.a.c;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the ad unit the debugger parsed
 * (com.applovin.impl.mediation.debugger.a.a.a), under the names the debugger screens use.
 */
public interface AdUnitInfo
{
    String ILil();

    String I1I();

    String I丨L();

    c l丨Li1LL();

    default String getName()
    {
        return ILil();
    }

    default String getDisplayName()
    {
        return I1I();
    }

    default String getFormatLabel()
    {
        return I丨L();
    }

    default c getPreferredWaterfall()
    {
        return l丨Li1LL();
    }
}
