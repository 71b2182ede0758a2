package com.applovin.impl.adview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): a small button of a fullscreen ad
 * that takes its size and padding from the ad.
 */
public class n
        extends ImageView
{
    public n(final Context context)
    {
        super( context );
    }

    /**
     * Sizes the button (px) and pads it; the caller places it on the gravity's side.
     */
    public void setSizeAndPadding(final int width, final int height, final int padding, final int gravity)
    {
        setLayoutParams( new ViewGroup.LayoutParams( width, height ) );
        setPadding( padding, padding, padding, padding );
    }
}
