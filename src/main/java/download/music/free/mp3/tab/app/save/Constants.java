/*
 * Stores a list of SongBean as one Gson JSON string in the default shared preferences and reads it
 * back. loadSongs and saveSongs share the key "downloadkk".
 */
package download.music.free.mp3.tab.app.save;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.online.SongBean;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static int count;

    public static List<SongBean> loadSongs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        List<SongBean> saveQueue;
        // An absent or empty stored value gives a new empty ArrayList rather than being parsed.
        if (TextUtils.isEmpty(preferences.getString("downloadkk", ""))) {
            saveQueue = new ArrayList<>();
        } else {
            String json = preferences.getString("downloadkk", "");
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the generic List<SongBean> type, so Gson builds
            // SongBean elements.
            saveQueue = gson.fromJson(json, new TypeToken<List<SongBean>>() {
            }.getType());
        }
        return saveQueue;
    }

    public static void saveSongs(List<SongBean> currentQueue) {
        // A null or empty list returns without writing, so saving an empty list leaves the stored
        // JSON unchanged.
        if (currentQueue == null || currentQueue.size() == 0) {
            return;
        }
        // Locks on the list itself while it is serialized, which only excludes code that locks the
        // same list.
        synchronized (currentQueue) {
            String json = new Gson().toJson(currentQueue);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
            // apply() commits in the background without blocking the caller.
            preferences.edit().putString("downloadkk", json).apply();
        }
    }

}
