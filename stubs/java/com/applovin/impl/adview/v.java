package com.applovin.impl.adview;

import android.content.Context;
import android.widget.VideoView;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the video view of a fullscreen ad.
 */
public class v
        extends VideoView
{
    public v(final Context context)
    {
        super( context );
    }
}
