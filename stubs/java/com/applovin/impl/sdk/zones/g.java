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
    public boolean ILL丨Ii()
    {
        return adObject.optBoolean( "button_left", false );
    }

    /**
     * Whether the video button sits on the left (else the right).
     */
    public boolean l丨丨i11()
    {
        return adObject.optBoolean( "video_button_left", false );
    }

    /**
     * The size, padding and margins (px) of the ad's buttons.
     */
    public c I11L()
    {
        return new c( adObject.optInt( "button_size", 30 ), adObject.optInt( "button_size", 30 ), adObject.optInt( "button_padding", 5 ),
                      adObject.optInt( "button_margin", 5 ), adObject.optInt( "button_margin_top", 5 ) );
    }

    /**
     * The video's size and timing.
     */
    public u I1I()
    {
        return new u( adObject.optJSONObject( "video_size" ) );
    }

    /**
     * Whether the ad view is laid under the video's content view (kept, but covered) rather than
     * above it, hidden.
     */
    public boolean l丨liiI1()
    {
        return adObject.optBoolean( "ad_view_under_video", false );
    }

    public String L1iI1()
    {
        return adObject.optString( "alert_title", "" );
    }

    public String lL()
    {
        return adObject.optString( "alert_message", "" );
    }

    public String l1Lll()
    {
        return adObject.optString( "alert_button", "OK" );
    }

    /**
     * A button's width, height and padding, its side margin and its top margin.
     */
    public static class c
    {
        public final int IL1Iii;
        public final int Ilil;
        public final int I丨L;
        public final int I1I;
        public final int ILil;

        c(final int width, final int height, final int padding, final int sideMargin, final int topMargin)
        {
            this.IL1Iii = width;
            this.Ilil = height;
            this.I丨L = padding;
            this.I1I = sideMargin;
            this.ILil = topMargin;
        }
    }
}
