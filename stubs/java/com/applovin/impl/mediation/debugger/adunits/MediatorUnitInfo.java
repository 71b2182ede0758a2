package com.applovin.impl.mediation.debugger.adunits;

import java.util.List;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): a network entry of a waterfall the
 * debugger parsed (com.applovin.impl.mediation.debugger.a.a.b), under the names the debugger
 * screens use.
 */
public interface MediatorUnitInfo
{
    String getName();

    String getDisplayName();

    com.applovin.impl.mediation.debugger.a.b.b getNetwork();

    boolean isBidder();

    PlacementInfo getBidderPlacement();

    List<? extends PlacementInfo> getPlacements();
}
