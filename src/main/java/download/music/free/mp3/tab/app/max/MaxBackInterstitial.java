/*
 * Keeps one shared AppLovin MAX interstitial and shows it behind a short loading dialog. loadAd
 * builds and loads the ad. showLoadingDialog opens the dialog and dismisses it 500 ms later, and
 * the dismiss listener then shows the ad if one is ready. After the ad closes or fails to display,
 * the same ad object loads again so that another is ready next time.
 */
package download.music.free.mp3.tab.app.max;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import download.music.free.mp3.tab.app.App;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class MaxBackInterstitial implements MaxAdListener {

    private MaxInterstitialAd interstitialAd;

    private static MaxBackInterstitial instance = new MaxBackInterstitial();

    public static MaxBackInterstitial getInstance() {
        return instance;
    }

    /**
     * Built when the class loads, so it posts to the looper of the thread that first touches
     * MaxBackInterstitial.
     */
    private Handler mainHandler = new Handler();
    private LoadingDialog loadingDialog;

    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception exception) {

        }
    }

    public boolean isAdReady() {
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.isReady();
    }

    public void showAd() {
        if (isAdReady()) {
            interstitialAd.showAd();
        }
    }

    public void showLoadingDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            loadingDialog = new LoadingDialog(activity, R.style.loadingdialog);
            // Any dismissal, timed or by the user, runs showAdOnDismiss, which does nothing if no
            // ad is ready yet.
            loadingDialog.setOnDismissListener(dialog -> {
                showAdOnDismiss(dialog);
            });
            loadingDialog.show();
        } catch (Exception exception) {
            // If the dialog cannot be built or shown, no dismissal is scheduled and no ad is
            // shown.
            return;
        }
        mainHandler.postDelayed(() -> {
            dismissLoadingDialog();
        }, 500);
    }

    public void loadAd(Activity activity) {
        try {
            // Each call replaces the previous ad object; if construction throws, the assignment
            // never happens and the old one stays.
            interstitialAd = new MaxInterstitialAd(
                    "YOUR_BACK_INTERSTITIAL_AD_UNIT_ID",
                    App.applovinSdk,
                    activity);
            interstitialAd.setListener(this);
            interstitialAd.loadAd();
        } catch (Exception exception) {

        }
    }

    private void showAdOnDismiss(DialogInterface dialog) {
        if (!isAdReady()) {
            return;
        }
        MaxBackInterstitial.getInstance().showAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        System.out.println("--------  onAdLoaded");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        System.out.println("--------  onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        System.out.println("--------  onAdHidden");
        try {
            if (interstitialAd != null) {
                // Reloading here keeps a fresh ad ready for the next showLoadingDialog.
                interstitialAd.loadAd();
            }
        } catch (Exception exception) {

        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        System.out.println("--------  onAdDionAdClickedsplayFailed");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        System.out.println("--------  onAdLoadFailed");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        System.out.println("--------  onAdDisplayFailed");
        try {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        } catch (Exception exception) {

        }
    }
}
