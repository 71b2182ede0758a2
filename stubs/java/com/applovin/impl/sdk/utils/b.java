package com.applovin.impl.sdk.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): view helpers.
 */
public class b
{
    /**
     * Puts the view into the parent (out of any other parent first); a view already there stays.
     */
    public static void attachView(final ViewGroup parent, final View view)
    {
        if ( view.getParent() == parent ) return;
        if ( view.getParent() instanceof ViewGroup ) ( (ViewGroup) view.getParent() ).removeView( view );
        parent.addView( view );
    }
}
