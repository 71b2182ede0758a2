/*
 * Lazily created singleton whose constructor sets the rate screen's total recommend count to 3.
 * showRateDialog opens the rate activity only when the israte config flag is set.
 */
package download.music.free.mp3.tab.app.save;

import android.content.Context;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.aa.Good;

import rate.RateActivity;

public class RateManager {
    private static volatile RateManager mInstance;


    private RateManager() {
        RateActivity.setTotalRecommendCount(App.getInstance(), 3);
    }

    public static RateManager getInstance() {
        // Double-checked locking on the volatile field means the constructor runs once even when
        // several threads race here.
        if (mInstance == null) {
            synchronized (RateManager.class) {
                if (mInstance == null) {
                    mInstance = new RateManager();
                }
            }
        }
        return mInstance;
    }


    public void showRateDialog(Context context) {
        // Returns without showing anything when the config flag is false.
        if (!Good.getInstance().config.israte) return;
        RateActivity.showRateActivity(context, "Several Music Download Success", "If You Enjoy, Please rate us Five Stars, Many Thanks", null);
    }

}
