/*
 * Tests the MAX ad helpers under Robolectric: the start's loading dialog and open ad, the back and
 * rewarded ads, the rewarded gate in QualityDialog, load retries and the download banner. Loads
 * fill only when a test calls setTestFill, and noFill turns filling off again after each test.
 * adsOn first lets the start's remote config land, since it blocks ads, and only then turns ads
 * and loadad on.
 */
package download.music.free.mp3.tab.app.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.MainActivity;
import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.online.QualityDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import tab.muisc.down.music.player.downloader.mp3.app.R;

/** Ads through the MAX stand-in (never fills unless a test's own setTestFill says so). */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /**
     * The position QualityDialog last passed to its listener; 0 means nothing was picked.
     */
    private int picked;

    @Before
    public void adsOn() throws InterruptedException {
        // The remote config fetched at the app's start lands on its own thread and, with no SIM
        // country here, blocks ads: let it land before turning ads on.
        StubServer.start();
        long end = System.currentTimeMillis() + 5000;
        // Waits, up to 5 s, for the fetched config to set the block, so turning ads on below is
        // not undone by it.
        while (!App.getInstance().adsBlocked && System.currentTimeMillis() < end) {
            idle(50);
            Thread.sleep(20);
        }
        Thread.sleep(100);
        App.getInstance().adsBlocked = false;
        Good.getInstance().config.loadad = true;
    }

    @After
    public void noFill() {
        MaxInterstitialAd.setTestFill(false);
        MaxRewardedAd.setTestFill(false);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The last loading dialog shown. */
    private static LoadingDialog loadingDialog() {
        LoadingDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog) {
                last = (LoadingDialog) dialog;
            }
        }
        return last;
    }

    private QualityDialog showQuality(MainActivity activity) {
        picked = 0;
        QualityDialog dialog = new QualityDialog();
        dialog.setOnSelectListener(position -> picked = position);
        dialog.show(activity.getSupportFragmentManager(), "dialog_jam");
        // idle(0) runs the pending fragment transaction, so the dialog's view exists on return.
        idle(0);
        return dialog;
    }

    @Test
    public void startWithAdsOn_loadingDialogClosesAfter5s_qualityPicksAtOnce() {
        // Taken before setup so the 5 s is measured from the start.
        long start = SystemClock.uptimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoadingDialog loading = loadingDialog();
        assertNotNull(loading);
        assertTrue(loading.isShowing());
        // Setting the activity up (making it visible) runs the clock on, so wait from the start.
        idle(start + 4900 - SystemClock.uptimeMillis());
        // The open ad never arrives (no fill), so only the 5 s timer closes the dialog.
        assertTrue(loading.isShowing());
        idle(200);
        assertFalse(loading.isShowing());
        assertFalse(MaxRewardedAds.getInstance().isAdReady());

        QualityDialog quality = showQuality(activity);
        // With no rewarded ad ready the hint stays hidden and quality 2 is picked at once, closing
        // the dialog.
        assertEquals(View.GONE, quality.getView().findViewById(R.id.common2_hint_tv).getVisibility());
        quality.getView().findViewById(R.id.common2_ll).performClick();
        idle(0);
        assertEquals(2, picked);
        assertFalse(quality.isAdded());
    }

    @Test
    public void loadingGates_openArrival_backReload_rewardGate_retryBackoff() {
        // Config off: no loading dialog and no preload, even with a filling store.
        Good.getInstance().config.loadad = false;
        MaxInterstitialAd.setTestFill(true);
        MaxRewardedAd.setTestFill(true);
        // With loadad off no loading dialog or preload appears even with fill on.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        assertNull(loadingDialog());
        assertFalse(MaxRewardedAds.getInstance().isAdReady());

        // Ads on: the open ad's arrival closes the loading dialog at once and shows the ad, which
        // is destroyed once closed; back and rewarded ads are ready after 600 ms.
        Good.getInstance().config.loadad = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoadingDialog loading = loadingDialog();
        assertNotNull(loading);
        // With fill on the open ad arrives within 100 ms, closes the dialog and is shown, so it is
        // no longer ready.
        idle(100);
        assertFalse(loading.isShowing());
        assertFalse(MaxOpenInterstitial.getInstance().isAdReady());
        idle(600);
        assertTrue(MaxBackInterstitial.getInstance().isAdReady());
        assertTrue(MaxRewardedAds.getInstance().isAdReady());

        // Back: the 500 ms dialog's dismissal shows the ready ad; closing it reloads.
        MaxInterstitialAd.setTestFill(false);
        // Fill is off, so the reload after the shown back ad fails and nothing is ready 600 ms on;
        // with fill on, the same sequence ends with a ready ad.
        MaxBackInterstitial.getInstance().showLoadingDialog(activity);
        assertTrue(loadingDialog().isShowing());
        idle(600);
        assertFalse(MaxBackInterstitial.getInstance().isAdReady());
        MaxInterstitialAd.setTestFill(true);
        MaxBackInterstitial.getInstance().loadAd(activity);
        idle(0);
        MaxBackInterstitial.getInstance().showLoadingDialog(activity);
        idle(600);
        assertTrue(MaxBackInterstitial.getInstance().isAdReady());

        // Reward gate: with an ad ready, quality 2 plays it instead of picking; the reward unlocks
        // quality 3 although the reloaded ad is ready again.
        QualityDialog quality = showQuality(activity);
        TextView hint = quality.getView().findViewById(R.id.common2_hint_tv);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // With a rewarded ad ready, quality 2 plays the ad instead of calling the listener, so
        // picked stays 0.
        quality.getView().findViewById(R.id.common2_ll).performClick();
        assertEquals(0, picked);
        idle(0);
        assertEquals("+Download Now+", hint.getText().toString());
        assertTrue(MaxRewardedAds.getInstance().isAdReady());
        quality.getView().findViewById(R.id.common3_ll).performClick();
        assertEquals(3, picked);

        // Retry: a failed load retries after 2 s.
        MaxRewardedAd.setTestFill(false);
        MaxRewardedAds.getInstance().loadRewardedAd(activity);
        idle(0);
        assertFalse(MaxRewardedAds.getInstance().isAdReady());
        MaxRewardedAd.setTestFill(true);
        // Not ready at 1.9 s but ready at 2.1 s: the retry waits 2 s.
        idle(1900);
        assertFalse(MaxRewardedAds.getInstance().isAdReady());
        idle(200);
        assertTrue(MaxRewardedAds.getInstance().isAdReady());

        // Backoff: 2, 4, 8, 16 s, then no retry after the fifth failure.
        MaxRewardedAd.setTestFill(false);
        MaxRewardedAds.getInstance().loadRewardedAd(activity);
        // 2 + 4 + 8 + 16 s adds to 30 s, so by 31 s all five failures are over; fill turned on
        // afterwards finds no retry left even after 120 s.
        idle(31000);
        MaxRewardedAd.setTestFill(true);
        idle(120000);
        assertFalse(MaxRewardedAds.getInstance().isAdReady());
    }

    @Test
    public void downloadBannerHidden_comesBackInTheNextContainer() {
        // As when the saved page's view is destroyed and a new one is made.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout first = new FrameLayout(activity);
        FrameLayout next = new FrameLayout(activity);
        // Hiding after the first load must not keep the banner hidden once it moves to the next
        // container.
        MaxDownloadBanner.getInstance().loadBanner(activity, first);
        MaxDownloadBanner.getInstance().hide();
        MaxDownloadBanner.getInstance().loadBanner(activity, next);
        assertEquals(1, next.getChildCount());
        assertEquals(View.VISIBLE, next.getChildAt(0).getVisibility());
    }
}
