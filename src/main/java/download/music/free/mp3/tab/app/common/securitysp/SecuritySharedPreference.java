/*
 * Wraps one SharedPreferences file opened by name and mode, passing reads straight through and
 * handing out a SecurityEditor that forwards puts to one SharedPreferences.Editor. The put methods
 * return the editor so calls can be chained, and nothing is stored until apply is called on it.
 */
package download.music.free.mp3.tab.app.common.securitysp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preference file read and written through one editor.
 */
public class SecuritySharedPreference {

    private final SharedPreferences prefs;

    public SecuritySharedPreference(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public SecurityEditor edit() {
        // Each call starts a new editor, so puts made on two editors are applied separately.
        return new SecurityEditor(prefs.edit());
    }

    public static class SecurityEditor {

        private final SharedPreferences.Editor editor;

        SecurityEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public SecurityEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public SecurityEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public SecurityEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public void apply() {
            // Values become readable through the wrapper at once, while the disk write happens in
            // the background.
            editor.apply();
        }
    }
}
