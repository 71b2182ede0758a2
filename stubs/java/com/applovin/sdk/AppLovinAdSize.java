package com.applovin.sdk;

import java.util.Locale;

/**
 * Stand-in for the AppLovin SDK (an ad service): the ad sizes, each known by its label.
 */
public final class AppLovinAdSize
{
    public static final AppLovinAdSize BANNER = new AppLovinAdSize( "BANNER" );
    public static final AppLovinAdSize LEADER = new AppLovinAdSize( "LEADER" );
    public static final AppLovinAdSize MREC = new AppLovinAdSize( "MREC" );
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize( "INTER" );
    public static final AppLovinAdSize CROSS_PROMO = new AppLovinAdSize( "XPROMO" );

    private static final AppLovinAdSize[] ALL = { BANNER, LEADER, MREC, INTERSTITIAL, CROSS_PROMO };

    private final String label;

    private AppLovinAdSize(final String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * The size with that label, ignoring case; null for others.
     */
    public static AppLovinAdSize fromString(final String label)
    {
        if ( label == null ) return null;

        final String key = label.trim().toUpperCase( Locale.ENGLISH );
        for ( AppLovinAdSize size : ALL )
        {
            if ( size.label.equals( key ) ) return size;
        }
        return null;
    }
}
