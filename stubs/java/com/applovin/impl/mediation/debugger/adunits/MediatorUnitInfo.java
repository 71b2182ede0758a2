package com.applovin.impl.mediation.debugger.adunits;

import com.applovin.impl.mediation.debugger.a.a.d;

import java.util.List;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): a network entry of a waterfall the
 * debugger parsed (com.applovin.impl.mediation.debugger.a.a.b), under the names the debugger
 * screens use.
 */
public interface MediatorUnitInfo
{
    String ILil();

    String I1I();

    com.applovin.impl.mediation.debugger.a.b.b IL1Iii();

    boolean Ilil();

    d I丨L();

    List<d> l丨Li1LL();

    default String getName()
    {
        return ILil();
    }

    default String getDisplayName()
    {
        return I1I();
    }

    default com.applovin.impl.mediation.debugger.a.b.b getNetwork()
    {
        return IL1Iii();
    }

    default boolean isBidder()
    {
        return Ilil();
    }

    default PlacementInfo getBidderPlacement()
    {
        return I丨L();
    }

    default List<? extends PlacementInfo> getPlacements()
    {
        return l丨Li1LL();
    }
}
