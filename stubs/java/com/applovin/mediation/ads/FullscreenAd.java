package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service): what its interstitial and rewarded ads share.
 * The store answers every load on the main thread like a store that is not paid: no fill
 * (onAdLoadFailed, isReady stays false). Only a test's own call (setTestFill on the ad class) makes
 * loads fill; a filled ad, once shown, reports itself displayed and then closed.
 */
abstract class FullscreenAd {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final MaxError NO_FILL = new MaxError() {
    };

    final String adUnitId;
    final MaxAd ad = new MaxAd() {
    };
    MaxAdListener listener;
    private boolean ready;
    private boolean destroyed;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    abstract boolean fills();

    /**
     * Called between onAdDisplayed and onAdHidden while a filled ad shows.
     */
    void onShowing() {
    }

    public void loadAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                ready = fills();
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onAdLoadFailed(adUnitId, NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd() {
        final boolean shown = isReady();
        ready = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!shown) {
                    listener.onAdDisplayFailed(ad, NO_FILL);
                    return;
                }
                listener.onAdDisplayed(ad);
                onShowing();
                // onAdHidden follows at once here, while the real SDK sends it only when the user
                // closes the ad.
                listener.onAdHidden(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
