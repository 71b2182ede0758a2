package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): what the app's manifest declares.
 */
public class c
{
    private final boolean networkSecurityConfigDeclared;

    private c(final Context context)
    {
        final ApplicationInfo info = context.getApplicationInfo();
        networkSecurityConfigDeclared = info != null && info.networkSecurityConfigRes != 0;
    }

    public static c from(final Context context)
    {
        return new c( context );
    }

    /**
     * Whether the manifest names a network security config (android:networkSecurityConfig).
     */
    public boolean isNetworkSecurityConfigDeclared()
    {
        return networkSecurityConfigDeclared;
    }
}
