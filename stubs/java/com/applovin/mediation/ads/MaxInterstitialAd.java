package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service): an interstitial ad. Loads never fill (see
 * FullscreenAd) unless a test calls setTestFill(true); the app never calls it.
 */
public class MaxInterstitialAd extends FullscreenAd {

    private static boolean testFill;

    /**
     * Ignores sdk and activity, which the real MaxInterstitialAd uses to load and show.
     */
    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        super(adUnitId);
    }

    /**
     * Test hook: makes the loads that answer from now on fill (true) or not (false).
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    @Override
    boolean fills() {
        return testFill;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
