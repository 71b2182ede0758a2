/*
 * Builds the helper server's audios URL for one source and page URL, fetches it through
 * YTManager's shared client, parses the JSON array with Gson and hands the list or an error to the
 * listener on the main thread.
 */
package com.test.example;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Looks up the audio sources of one page URL from a search on the helper server.
 */
public class YTGetAudios {
    public interface onAudiosListener {
        void onSuccess(List<YTAudioBean> list);

        void onError();
    }

    private final String source;

    YTGetAudios(String source) {
        this.source = source;
    }

    void getAudios(String pageUrl, onAudiosListener listener) {
        final YTManager manager = YTManager.getInstance();
        // The pipe flag is read when the call is made, so a later setPipeStream affects only later
        // lookups; source "yt" gives a path ending in yt/audios.
        HttpUrl url = HttpUrl.get(YTManagerEncrypted.serverUrl).newBuilder()
                .addPathSegment(source).addPathSegment("audios")
                .addQueryParameter("url", pageUrl)
                .addQueryParameter("pipe", manager.pipeStream ? "1" : "0")
                .build();
        manager.get(url, new YTManager.BodyCallback() {
            @Override
            public void onBody(String body) {
                // A body that is not a JSON array makes Gson throw, and YTManager.get reports that
                // as onFailure.
                final List<YTAudioBean> list = Arrays.asList(new Gson().fromJson(body, YTAudioBean[].class));
                manager.post(() -> listener.onSuccess(list));
            }

            @Override
            public void onFailure() {
                manager.post(listener::onError);
            }
        });
    }
}
