/*
 * Plain data holder for one track, with helpers that pick the mp3 stream URL and the 300-size
 * cover out of its maps and return null when either is absent.
 */
package download.music.free.mp3.tab.app.network.jam;

import android.text.TextUtils;

import download.music.free.mp3.tab.app.online.BaseBean;

import java.util.Map;

/**
 * One track of the /api/search answer. stream maps a format ("mp3") to its URL and cover a size
 * ("size300") to an image URL; a track with no mp3 stream cannot be played or downloaded.
 */
public class JamTrack extends BaseBean {
    public long id;
    public String name;
    public int duration;
    public Map<String, String> stream;
    public Map<String, String> cover;

    /**
     * Derived from getStreamUrl, so an empty mp3 entry counts as unavailable just like a missing
     * one.
     */
    public boolean isUnavailable() {
        return getStreamUrl() == null;
    }

    public String getCover() {
        return cover == null ? null : cover.get("size300");
    }

    public String getStreamUrl() {
        // A missing map, a missing "mp3" key and an empty value all give null.
        if (stream == null || TextUtils.isEmpty(stream.get("mp3"))) {
            return null;
        }
        return stream.get("mp3");
    }
}
