package com.applovin.impl.sdk.zones;

import com.applovin.impl.adview.u;
import com.applovin.impl.sdk.AppLovinAdBase;

import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): a fullscreen ad, with the layout and
 * alert values its ad object carries (each with a default when absent).
 */
public class g
        extends AppLovinAdBase
{
    public g(final JSONObject adObject, final AdZone zone, final AdSource source)
    {
        super( adObject, zone, source );
    }

    /**
     * Whether the ad's button sits on the left (else the right).
     */
    public boolean isButtonOnLeft()
    {
        return adObject.optBoolean( "button_left", false );
    }

    /**
     * Whether the video button sits on the left (else the right).
     */
    public boolean isVideoButtonOnLeft()
    {
        return adObject.optBoolean( "video_button_left", false );
    }

    /**
     * The size, padding and margins (px) of the ad's buttons.
     */
    public c getButtonLayout()
    {
        return new c( adObject.optInt( "button_size", 30 ), adObject.optInt( "button_size", 30 ), adObject.optInt( "button_padding", 5 ),
                      adObject.optInt( "button_margin", 5 ), adObject.optInt( "button_margin_top", 5 ) );
    }

    /**
     * The video's size and timing.
     */
    public u getVideoSize()
    {
        return new u( adObject.optJSONObject( "video_size" ) );
    }

    /**
     * Whether the ad view is laid under the video's content view (kept, but covered) rather than
     * above it, hidden.
     */
    public boolean isAdViewUnderVideo()
    {
        return adObject.optBoolean( "ad_view_under_video", false );
    }

    public String getAlertTitle()
    {
        return adObject.optString( "alert_title", "" );
    }

    public String getAlertMessage()
    {
        return adObject.optString( "alert_message", "" );
    }

    public String getAlertButtonText()
    {
        return adObject.optString( "alert_button", "OK" );
    }

    /**
     * A button's width, height and padding, its side margin and its top margin.
     */
    public static class c
    {
        public final int width;
        public final int height;
        public final int padding;
        public final int sideMargin;
        public final int topMargin;

        c(final int width, final int height, final int padding, final int sideMargin, final int topMargin)
        {
            this.width = width;
            this.height = height;
            this.padding = padding;
            this.sideMargin = sideMargin;
            this.topMargin = topMargin;
        }
    }
}
