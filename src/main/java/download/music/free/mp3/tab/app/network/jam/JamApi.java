/*
 * Runs an asynchronous track search and converts each available JamTrack into a SongBean. The
 * result is reported through JamCallback: onNoResults(false) means the request failed (a network
 * error, an unsuccessful status or a null body). onNoResults(true) means the search succeeded but
 * left nothing usable, and onSongsLoaded always receives a non-empty list. The Call is returned so
 * the caller can cancel it, and every callback is skipped when cb is null.
 */
package download.music.free.mp3.tab.app.network.jam;

import download.music.free.mp3.tab.app.online.SongBean;
import download.music.free.mp3.tab.app.online.retrofit.OkhttpUtils;
import download.music.free.mp3.tab.app.online.retrofit.MusicApi;
import download.music.free.mp3.tab.app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Track search, converting the results to SongBean.
 */
public class JamApi {

    /**
     * query, limit and offset are forwarded along with the fixed arguments "track" and "www".
     */
    public static Call<List<JamTrack>> searchJamTracks(String query, int limit, int offset, JamCallback cb) {
        Call<List<JamTrack>> call = OkhttpUtils.createJamendoApi(MusicApi.class).searchjamnew( query, "track", limit, offset, "www");
        call.enqueue(new Callback<List<JamTrack>>() {


            @Override
            public void onFailure(Call<List<JamTrack>> call, Throwable t) {
                if (cb != null) {
                    cb.onNoResults(false);
                }
            }

            @Override
            public void onResponse(Call<List<JamTrack>> call, Response<List<JamTrack>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    if (cb != null) {
                        cb.onNoResults(false);
                    }
                    return;
                }

                List<JamTrack> results = response.body();
                if (results == null || results.isEmpty()) {
                    if (cb != null) {
                        cb.onNoResults(true);
                    }
                    return;
                }

                ArrayList<SongBean> convertedSongs = new ArrayList<>();
                for (JamTrack track : results) {
                    // Unavailable tracks are dropped; if every track is dropped, the empty-list
                    // check below reports onNoResults(true).
                    if (track.isUnavailable()) continue;

                    SongBean song = new SongBean();
                    song.channel = 1;
                    song.id = String.valueOf(track.id);
                    song.setTitle(track.name);
                    song.setImage(track.getCover());

                    // The same stream URL serves both as the download URL and as the listen URL.
                    String url = track.getStreamUrl();
                    song.setDownloadUrl(url);
                    song.setListenUrl(url);
                    song.setDurationstr(TimeUtils.formatDuration(track.duration));

                    convertedSongs.add(song);
                }

                // For example, three results that are all unavailable leave this list empty and
                // are reported as an empty result, not as a failure.
                if (convertedSongs.isEmpty()) {
                    if (cb != null) {
                        cb.onNoResults(true);
                    }
                    return;
                }

                if (cb != null) {
                    cb.onSongsLoaded(convertedSongs);
                }


            }
        });
        return call;
    }

    public interface JamCallback {
        void onSongsLoaded(ArrayList<SongBean> songs);
        void onNoResults(boolean emptyResult);
    }
}
