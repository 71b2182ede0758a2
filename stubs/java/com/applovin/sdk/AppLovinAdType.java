package com.applovin.sdk;

import java.util.Locale;

/**
 * Stand-in for the AppLovin SDK (an ad service): the ad types, each known by its label.
 */
public final class AppLovinAdType
{
    public static final AppLovinAdType REGULAR = new AppLovinAdType( "REGULAR" );
    public static final AppLovinAdType INCENTIVIZED = new AppLovinAdType( "INCENTIVIZED" );
    public static final AppLovinAdType AUTO_INCENTIVIZED = new AppLovinAdType( "AUTO_INCENTIVIZED" );

    private static final AppLovinAdType[] ALL = { REGULAR, INCENTIVIZED, AUTO_INCENTIVIZED };

    private final String label;

    private AppLovinAdType(final String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * The type with that label, ignoring case; null for others.
     */
    public static AppLovinAdType fromString(final String label)
    {
        if ( label == null ) return null;

        final String key = label.trim().toUpperCase( Locale.ENGLISH );
        for ( AppLovinAdType type : ALL )
        {
            if ( type.label.equals( key ) ) return type;
        }
        return null;
    }
}
