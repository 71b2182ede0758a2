package com.applovin.impl.sdk.utils;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): resource helpers.
 */
public class e
{
    public static int getColor(final int colorResId, final Context context)
    {
        return context.getResources().getColor( colorResId, context.getTheme() );
    }
}
