package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service):
 * the callbacks of a rewarded ad.
 */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);
}
