package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service):
 * the ad formats, each with its label, display name and size in dp (fullscreen formats have no
 * fixed size: 0 x 0).
 */
public class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", "Banner", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", "Leader", 728, 90);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", "MREC", 300, 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", "Interstitial", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", "Rewarded", 0, 0);
    public static final MaxAdFormat REWARDED_INTERSTITIAL = new MaxAdFormat("REWARDED_INTER", "Rewarded Interstitial", 0, 0);
    public static final MaxAdFormat CROSS_PROMO = new MaxAdFormat("XPROMO", "Cross Promo", 0, 0);

    private static final MaxAdFormat[] ALL = {BANNER, LEADER, MREC, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, CROSS_PROMO};

    private final String label;
    private final String displayName;
    private final int width;
    private final int height;

    private MaxAdFormat(String label, String displayName, int width, int height) {
        this.label = label;
        this.displayName = displayName;
        this.width = width;
        this.height = height;
    }

    /**
     * Matches a label ("banner", "inter", "rewarded_inter"...), ignoring case; null for anything
     * else.
     */
    public static MaxAdFormat formatFromString(String format) {
        if (format == null) {
            return null;
        }
        String key = format.trim();
        for (MaxAdFormat adFormat : ALL) {
            if (adFormat.label.equalsIgnoreCase(key)) {
                return adFormat;
            }
        }
        return null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public AppLovinSdkUtils.Size getSize() {
        return new AppLovinSdkUtils.Size(width, height);
    }

    /**
     * Banners and leaders stretch to the screen's width at their own height; other formats keep
     * their size.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        if (this != BANNER && this != LEADER) {
            return getSize();
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AppLovinSdkUtils.Size(Math.round(metrics.widthPixels / metrics.density), height);
    }
}
