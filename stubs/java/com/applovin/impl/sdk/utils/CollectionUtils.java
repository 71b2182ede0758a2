package com.applovin.impl.sdk.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): collection helpers.
 */
public class CollectionUtils
{
    /**
     * Splits a comma-separated text into its trimmed, non-empty parts; null gives an empty list.
     */
    public static List<String> explode(final String text)
    {
        final List<String> parts = new ArrayList<>();
        if ( text == null ) return parts;

        for ( String part : text.split( "," ) )
        {
            final String trimmed = part.trim();
            if ( !trimmed.isEmpty() ) parts.add( trimmed );
        }
        return parts;
    }
}
