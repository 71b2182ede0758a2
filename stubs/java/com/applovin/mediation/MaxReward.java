package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service):
 * the reward a rewarded ad grants. The app reads nothing from it.
 */
public interface MaxReward {
}
