/*
 * Manages one AppLovin MAX banner that is moved in and out of a container. loadBanner builds and
 * loads it, hide() pulls it out and stops refreshing, and a later loadBanner puts it back and
 * reloads it. show() reveals it only once a load has succeeded, ads are not blocked and the config
 * allows ads.
 */
package download.music.free.mp3.tab.app.max;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.aa.Good;

/**
 * One shared banner. Only the first loadBanner creates it, and later calls ignore their activity
 * and use their container only to take back a banner that hide() removed.
 */
public class MaxDownloadBanner implements MaxAdViewAdListener {


    private MaxAdView adView;
    private ViewGroup bannerContainer;

    private static MaxDownloadBanner instance = new MaxDownloadBanner();

    public static MaxDownloadBanner getInstance() {
        return instance;
    }

    /**
     * Set only by onAdLoaded and cleared by hide and by the failure, hidden and click callbacks.
     * onAdLoaded does not show the banner itself, so show() must be called after the load.
     */
    private boolean isAdLoaded = false;

    public void show() {
        if (bannerContainer == null) {
            return;
        }
        // The container becomes visible before the checks below, so it shows even when the banner
        // itself stays hidden.
        bannerContainer.setVisibility(View.VISIBLE);
        if (adView == null) {
            return;
        }
        if (App.getInstance().adsBlocked) {
            return;
        }
        if (!Good.getInstance().config.loadad) {
            return;
        }
        if (isAdLoaded) {
            adView.setVisibility(View.VISIBLE);
            adView.startAutoRefresh();
        }
    }

    public void loadBanner(Activity activity, ViewGroup containerView) {
        if (adView == null) {
            adView = new MaxAdView("YOUR_DOWNLOAD_BANNER_AD_UNIT_ID", App.applovinSdk, activity);
            adView.setListener(this);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;

            // The adaptive banner height is given in dp and converted to pixels, so the layout
            // params match the size that the adaptive_banner parameter asks MAX for.
            int heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());

            adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

            adView.setExtraParameter("adaptive_banner", "true");
            // The container is emptied so that the banner is its only child.
            containerView.removeAllViews();
            containerView.addView(adView);
            this.bannerContainer = containerView;
            try {
                adView.loadAd();
            } catch (Exception exception) {

            }
        } else if (adView.getParent() == null) {
            // hide() took the banner out of its container: put it in this one and load again.
            containerView.addView(adView);
            this.bannerContainer = containerView;
            adView.setVisibility(View.VISIBLE);
            adView.loadAd();
        }
    }

    public void hide() {
        // Cleared first, so a show() before the next successful load leaves the banner hidden.
        isAdLoaded = false;
        if (adView == null) {
            return;
        }
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        isAdLoaded = true;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        isAdLoaded = false;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        // After a click the flag drops, so show() keeps the banner hidden until another load
        // succeeds, though the container stays visible.
        isAdLoaded = false;
        if(bannerContainer != null) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        isAdLoaded = false;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        isAdLoaded = false;
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }
}
