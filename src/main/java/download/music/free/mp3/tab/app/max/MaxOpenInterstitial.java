/*
 * Loads and shows a single AppLovin MAX interstitial and tells one registered listener each time a
 * load succeeds. The ad object is destroyed once the ad closes, so a new loadAd is needed before
 * the next showAd; a failed display reloads the current object instead.
 */
package download.music.free.mp3.tab.app.max;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import download.music.free.mp3.tab.app.App;

/**
 * One shared instance. Each loadAd destroys and replaces the ad object, and successful loads are
 * reported through AdLoadedListener.
 */
public class MaxOpenInterstitial implements MaxAdListener {
    private MaxInterstitialAd interstitialAd;

    private static MaxOpenInterstitial instance = new MaxOpenInterstitial();

    public MaxOpenInterstitial() {

    }

    public static MaxOpenInterstitial getInstance() {
        return instance;
    }

    public boolean isAdReady() {
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.isReady();
    }

    public void destroyAd() {
        if(interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Only one listener is kept; setting another replaces it, and null silences onAdLoaded.
     */
    private AdLoadedListener adLoadedListener;

    public void setAdLoadedListener(AdLoadedListener listener) {
        this.adLoadedListener = listener;
    }

    public void loadAd(Activity activity) {
        // Destroying first releases the previous ad before the field points at the new one.
        destroyAd();
        interstitialAd = new MaxInterstitialAd("YOUR_OPEN_INTERSTITIAL_AD_UNIT_ID", App.applovinSdk, activity);
        interstitialAd.setListener(this);
        try {
            interstitialAd.loadAd();
        } catch (Exception exception) {

        }
    }

    public void showAd() {
        // Does nothing when no ad is loaded or ready.
        if (isAdReady()) {
            interstitialAd.showAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (adLoadedListener != null) {
            adLoadedListener.onAdReady();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        System.out.println("--------------- onAdDisplayed");

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        System.out.println("--------------- onAdDisplayed");
        destroyAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

        System.out.println("--------------- onAdDisplayed");

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        System.out.println("--------------- onAdDisplayed");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        System.out.println("--------------- onAdDisplayed");
        try {
            // Retries with the same ad object, whose listener is still this instance.
            interstitialAd.loadAd();
        } catch (Exception exception) {

        }
    }

    public interface  AdLoadedListener{
        void onAdReady();
    }
}
