package com.applovin.impl.sdk;

import com.applovin.impl.sdk.stats.EventService;
import com.applovin.impl.sdk.stats.GlobalStatsManager;
import com.applovin.sdk.AppLovinSdkSettings;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the SDK object under the name the
 * stats fragments use. The one object behind it is {@link k}.
 */
public interface SdkInstance
{
    EventService getEventService();

    GlobalStatsManager getStatsManager();

    long getInitTimeMillis();

    AppLovinSdkSettings getSettings();

    ActivityLifecycleManager getLifecycleManager();
}
