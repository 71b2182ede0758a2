package com.applovin.mediation;

import com.applovin.impl.mediation.debugger.ui.adapter.AdUnitDetailActivity;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service): the mediation debugger's ad unit screen.
 */
public class MaxDebuggerAdUnitDetailActivity
        extends AdUnitDetailActivity
{
}
