package com.applovin.adview;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the AppLovin SDK (an ad service): the view an ad is rendered in. It stays empty:
 * the stand-in never fills.
 */
public class AppLovinAdView
        extends RelativeLayout
{
    public AppLovinAdView(final Context context)
    {
        super( context );
    }
}
