/*
 * Static access point to one SecuritySharedPreference file named Music, opened in private mode.
 * init must run before any get or put, because both statics stay null until then. Every put goes
 * through one shared editor and applies immediately.
 */
package download.music.free.mp3.tab.app.common;

import android.annotation.SuppressLint;
import android.content.Context;

import download.music.free.mp3.tab.app.common.securitysp.SecuritySharedPreference;

public class PreferManager {

    /**
     * A context-holding object kept in a static field, so it lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static SecuritySharedPreference prefs;

    private static SecuritySharedPreference.SecurityEditor editor;

    public static String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return prefs.getString(key, "");
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    @SuppressLint("CommitPrefEdits")
    public static void init(Context context) {
        // Only the first init opens the file; later calls, even with a different context, are
        // ignored.
        if (prefs == null) {
            prefs = new SecuritySharedPreference(context, "Music", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }
}
