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

    public int getWidthPercent()
    {
        return object.optInt( "width_percent", 100 );
    }

    public int getHeightPercent()
    {
        return object.optInt( "height_percent", 100 );
    }

    public int getGravity()
    {
        return object.optInt( "gravity", Gravity.CENTER );
    }

    public int getMargin()
    {
        return object.optInt( "margin", 0 );
    }

    public float getFadeInDelaySeconds()
    {
        return (float) object.optDouble( "fade_in_delay_seconds", 0 );
    }

    public long getFadeInDurationMillis()
    {
        return object.optLong( "fade_in_duration_millis", 0 );
    }

    public float getFadeOutDelaySeconds()
    {
        return (float) object.optDouble( "fade_out_delay_seconds", 0 );
    }

    public long getFadeOutDurationMillis()
    {
        return object.optLong( "fade_out_duration_millis", 0 );
    }
}
