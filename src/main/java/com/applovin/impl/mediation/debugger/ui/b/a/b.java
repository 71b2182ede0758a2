package com.applovin.impl.mediation.debugger.ui.b.a;

import android.content.Context;
import android.text.SpannedString;

import com.applovin.impl.mediation.debugger.ui.list.c;
import com.applovin.impl.sdk.h;

/**
 * Right-detail list item that shows a value read from the context and whether it matches an expected value.
 */
public class b extends c
{
    private final h.a IL丨丨l;
    private final Context Lil;
    private final boolean LlLI1;

    public b(h.a info, boolean expectedValue, Context context)
    {
        super( c.b.RIGHT_DETAIL );

        this.IL丨丨l = info;
        this.Lil = context;

        // The title is read from info once, here. Later changes to it are not shown.
        I1I = new SpannedString( info.ILil() );
        this.LlLI1 = expectedValue;
    }

    @Override
    public boolean ILil()
    {
        return true;
    }

    // True only when a value is present and equals the expected one
    @Override
    public boolean Ilil()
    {
        // The value is re-read from the context on every call, so the match result follows current
        // state.
        Boolean value = IL丨丨l.IL1Iii( Lil );
        return value != null ? value.equals( LlLI1 ) : false;
    }

    @Override
    public SpannedString I丨L()
    {
        // The detail text is also rebuilt on each call rather than cached.
        return new SpannedString( IL丨丨l.I丨L( Lil ) );
    }
}
