/*
 * Reads display metrics and package info from a Context.
 */
package download.music.free.mp3.tab.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds instead of truncating, e.g. 3 dp at density 1.5
        // gives 4.5 + 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package info is not found.
            return "";
        }
    }
}
