package com.applovin.sdk;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service): the configuration handed to
 * AppLovinSdk.SdkInitializationListener once the SDK has initialized. The app reads nothing from it.
 */
public interface AppLovinSdkConfiguration {
}
