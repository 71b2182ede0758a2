package com.applovin.impl.adview;

import android.view.Gravity;

import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the video's size (percent of the
 * screen), gravity, margin (dp) and fade timing, read from the ad object (defaults: full screen,
 * centered, no margin, no fades).
 */
public class u
{
    private final JSONObject object;

    public u(final JSONObject object)
    {
        this.object = object != null ? object : new JSONObject();
    }

    public int IL1Iii()
    {
        return object.optInt( "width_percent", 100 );
    }

    public int ILil()
    {
        return object.optInt( "height_percent", 100 );
    }

    public int I丨L()
    {
        return object.optInt( "gravity", Gravity.CENTER );
    }

    public int I1I()
    {
        return object.optInt( "margin", 0 );
    }

    public float L丨1丨1丨I()
    {
        return (float) object.optDouble( "fade_in_delay_seconds", 0 );
    }

    public long iI丨LLL1()
    {
        return object.optLong( "fade_in_duration_millis", 0 );
    }

    public float 丨il()
    {
        return (float) object.optDouble( "fade_out_delay_seconds", 0 );
    }

    public long I丨iL()
    {
        return object.optLong( "fade_out_duration_millis", 0 );
    }
}
