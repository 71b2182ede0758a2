package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service): one SDK object per SDK key. Initializing
 * contacts no server; it reports itself initialized on the main thread. The ads it makes never
 * fill (see com.applovin.mediation.ads).
 */
public class AppLovinSdk {

    private static final Map<String, AppLovinSdk> instances = new HashMap<>();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk();
            instances.put(sdkKey, sdk);
        }
        return sdk;
    }

    /**
     * Ignores the provider name, which the real SDK keeps as its mediation provider.
     */
    public void setMediationProvider(String provider) {
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSdkInitialized(new AppLovinSdkConfiguration() {
                    });
                }
            }
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
