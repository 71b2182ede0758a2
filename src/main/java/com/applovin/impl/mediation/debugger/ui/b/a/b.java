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
    private final h.a info;
    private final Context context;
    private final boolean expectedValue;

    public b(h.a info, boolean expectedValue, Context context)
    {
        super( c.b.RIGHT_DETAIL );

        this.info = info;
        this.context = context;

        // The title is read from info once, here. Later changes to it are not shown.
        text = new SpannedString( info.getTitle() );
        this.expectedValue = expectedValue;
    }

    @Override
    public boolean hasCheck()
    {
        return true;
    }

    // True only when a value is present and equals the expected one
    @Override
    public boolean passesCheck()
    {
        // The value is re-read from the context on every call, so the match result follows current
        // state.
        Boolean value = info.getValue( context );
        return value != null ? value.equals( expectedValue ) : false;
    }

    @Override
    public SpannedString getDetailText()
    {
        // The detail text is also rebuilt on each call rather than cached.
        return new SpannedString( info.getValueText( context ) );
    }
}
