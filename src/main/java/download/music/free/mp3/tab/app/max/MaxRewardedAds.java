/*
 * Keeps one AppLovin MAX rewarded ad for the whole app behind a shared instance. loadRewardedAd
 * creates the ad object for an activity, registers this class as its listener and starts loading;
 * showAd plays it only once it reports ready. SDK callbacks drive the rest: closing the ad or
 * failing to display it starts a new load, load failures schedule delayed retries, and a granted
 * reward posts a RewardEvent on the default EventBus. Each callback is also passed to a
 * MaxRewardLoadedInterface listener when one is present.
 */
package download.music.free.mp3.tab.app.max;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.online.RewardEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MaxRewardedAds implements MaxRewardedAdListener {

    /**
     * Created eagerly when the class loads, so every caller shares the same ad object and retry
     * counter.
     */
    private static MaxRewardedAds instance = new MaxRewardedAds();
    public static MaxRewardedAds getInstance() {
        return instance;
    }

    private MaxRewardedAd rewardedAd;

    /**
     * Must run before showAd can show anything, because until then rewardedAd is null and
     * isAdReady returns false. Each call fetches the ad object for the given activity again and
     * registers this listener again. Any exception from loadAd is ignored.
     */
    public void loadRewardedAd(Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance( "YOUR_REWARDED_AD_UNIT_ID", App.applovinSdk, activity);
        rewardedAd.setListener(this);
        try {
            rewardedAd.loadAd();
        } catch (Exception e) {

        }
    }

    public void showAd() {
        if (isAdReady()) {
            rewardedAd.showAd();
        }
    }

    public boolean isAdReady() {
        if (rewardedAd == null) {
            return false;
        }
        return rewardedAd.isReady();
    }


    private MaxRewardLoadedInterface listener;
    /**
     * Counts consecutive load failures; onAdLoaded resets it to zero, so the retry limit applies
     * per run of failures.
     */
    private int retryCount;

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        retryCount = 0;
        if( listener != null )
            listener.onLoaded();

    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        System.out.println("-----------  onAdDisplayed");
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        try {
            // Starts loading a replacement before the listener's onError runs.
            rewardedAd.loadAd();
        } catch (Exception e) {

        }
        if( listener != null )
            listener.onError();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        System.out.println("-----------  onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Starts loading the next ad as soon as the shown one is closed, so a later showAd can
        // find one ready.
        rewardedAd.loadAd();
        if( listener != null )
            listener.onHidden();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        // Retry with exponentially growing delays, giving up after five failures
        retryCount++;

        // Delays work out as 2^retryCount seconds: failures 1 to 4 wait 2, 4, 8 and 16 seconds,
        // and the fifth failure returns without scheduling another load.
        if (retryCount >= 5) {
            return;
        }

        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

        // The no-argument Handler posts to the looper of the thread that delivers this callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    rewardedAd.loadAd();
                } catch (Exception e) {

                }
            }
        }, delayMillis);

    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // The reward is posted on the default EventBus whether or not a listener is set, so
        // subscribers receive it independently of the listener.
        EventBus.getDefault().post(new RewardEvent());
        if( listener != null )
            listener.onRewarded();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {

    }

    public interface  MaxRewardLoadedInterface {
        void onLoaded();

        void onHidden();

        void onRewarded();

        void onError();
    }
}
