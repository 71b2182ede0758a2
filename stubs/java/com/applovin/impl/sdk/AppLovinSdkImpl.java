package com.applovin.impl.sdk;

import com.applovin.impl.sdk.c.b;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the SDK object under the name the
 * zone and debugger fragments use. The one object behind it is {@link k}.
 */
public interface AppLovinSdkImpl
{
    SdkLogger getLogger();

    <T> T get(b<T> key);

    ActivityLifecycleManager getActivityLifecycleManager();
}
