/*
 * Static helpers that read and write single values in a private preferences file picked by name on
 * each call. Each call opens that file through the Context. Writes use apply(), so they go to disk
 * in the background, while later reads in the same process see the new value at once.
 */
package download.music.free.mp3.tab.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named preference file; a missing string reads as "" and a missing int as -1.
 */
public class SPUtil {

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String name, String key, String value) {
        sp(context, name).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String name, String key, int value) {
        sp(context, name).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        sp(context, name).edit().putBoolean(key, value).apply();
    }

    public static String getString2(Context context, String name, String key) {
        return sp(context, name).getString(key, "");
    }

    /**
     * A stored -1 cannot be told apart from a missing key.
     */
    public static int getInt2(Context context, String name, String key) {
        return sp(context, name).getInt(key, -1);
    }
}
