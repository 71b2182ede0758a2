package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.tasks.BaseTask;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the SDK's task base under its other
 * name. It is {@link BaseTask}.
 */
public abstract class a
        extends BaseTask
{
    protected a(final String name, final k sdk)
    {
        this( name, sdk, false );
    }

    protected a(final String name, final k sdk, final boolean background)
    {
        super( name, sdk, background );
    }
}
