package com.applovin.impl.sdk.utils;

import android.view.View;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): fade animations.
 */
public class o
{
    /**
     * Shows the view, fading it in over the duration.
     */
    public static void fadeIn(final View view, final long durationMillis, final Runnable onEnd)
    {
        view.setAlpha( 0f );
        view.setVisibility( View.VISIBLE );
        view.animate().alpha( 1f ).setDuration( durationMillis ).withEndAction( onEnd != null ? onEnd : new Runnable()
        {
            @Override
            public void run() { }
        } );
    }

    /**
     * Fades the view out over the duration, then hides it.
     */
    public static void fadeOut(final View view, final long durationMillis, final Runnable onEnd)
    {
        view.animate().alpha( 0f ).setDuration( durationMillis ).withEndAction( new Runnable()
        {
            @Override
            public void run()
            {
                view.setVisibility( View.INVISIBLE );
                if ( onEnd != null ) onEnd.run();
            }
        } );
    }
}
