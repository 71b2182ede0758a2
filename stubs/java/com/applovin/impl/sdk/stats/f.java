package com.applovin.impl.sdk.stats;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the keys of the SDK's global
 * counters, each with its name.
 */
public class f
{
    private static final Set<f> keys = new LinkedHashSet<>();

    public static final f ADS_SHOWN = new f( "ads_shown" );
    public static final f ADS_CLICKED = new f( "ads_clicked" );

    private final String name;

    protected f(final String name)
    {
        this.name = name;
        keys.add( this );
    }

    public String getName()
    {
        return name;
    }

    public static Set<f> getAllKeys()
    {
        return Collections.unmodifiableSet( keys );
    }
}
