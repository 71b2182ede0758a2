package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service): a banner view. It stays empty: every load
 * answers onAdLoadFailed on the main thread, like a store that is not paid.
 */
public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, null, context);
    }

    public MaxAdView(String adUnitId, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the key and value, unlike the real MaxAdView, which keeps extra parameters and applies
     * them to its loads.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        FullscreenAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdLoadFailed(adUnitId, FullscreenAd.NO_FILL);
            }
        });
    }

    /**
     * Refreshing only matters for a filled banner.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }
}
