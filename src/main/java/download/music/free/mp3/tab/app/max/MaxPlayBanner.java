/*
 * Shows an AppLovin MAX banner that reveals itself as soon as it loads. Each loadBanner builds a
 * new banner view and adds it to the given container without removing earlier children. Only the
 * newest view and container are kept, so show and hide act on that one alone.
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

public class MaxPlayBanner implements MaxAdViewAdListener {

    private MaxAdView adView;
    private ViewGroup bannerContainer;

    private static MaxPlayBanner instance = new MaxPlayBanner();

    public static MaxPlayBanner getInstance() {
        return instance;
    }

    public void show() {
        // Both fields must be set, which happens only after loadBanner.
        if (bannerContainer == null) {
            return;
        }
        if (adView == null) {
            return;
        }

        bannerContainer.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        adView.startAutoRefresh();
    }

    public void loadBanner(Activity activity, ViewGroup containerView) {
        adView = new MaxAdView("YOUR_PLAY_BANNER_AD_UNIT_ID", App.applovinSdk, activity);
        adView.setListener(this);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The adaptive banner height in dp, converted to pixels for the layout params.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        adView.setExtraParameter("adaptive_banner", "true");
        containerView.addView(adView);
        this.bannerContainer = containerView;
        try {
            adView.loadAd();
        } catch (Exception exception) {

        }
    }

    public void hide() {
        if (adView == null) {
            return;
        }
        // Only the banner view is hidden; it stays in its container, which keeps its own
        // visibility.
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Every successful load, not just the first, makes the banner visible and calls
        // startAutoRefresh, even after hide().
        show();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }
}
