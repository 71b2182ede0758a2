package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service):
 * one ad, as handed to the listeners. The app reads nothing from it.
 */
public interface MaxAd {
}
