package com.applovin.impl.adview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the countdown overlay of a fullscreen
 * ad (empty here).
 */
public class a
        extends FrameLayout
{
    public a(final Context context)
    {
        super( context );
    }
}
