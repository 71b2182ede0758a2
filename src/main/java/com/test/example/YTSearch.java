/*
 * Builds the helper server's search URL for one source, fetches it through YTManager, turns each
 * JSON object of the returned array into a StreamInfoItem and reports the list, an empty result or
 * an error on the main thread.
 */
package com.test.example;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * A search on one source ("yt" or "sound") of the helper server.
 */
public class YTSearch {
    public interface onSearchListener {
        void onSuccess(List<StreamInfoItem> infoItems);

        void onEmpty();

        void onError();
    }

    private final String source;

    YTSearch(String source) {
        this.source = source;
    }

    void search(String query, onSearchListener listener) {
        final YTManager manager = YTManager.getInstance();
        // The query text is percent-encoded by HttpUrl, and the pipe flag is read now, so a later
        // setPipeSearch affects only later searches.
        HttpUrl url = HttpUrl.get(YTManagerEncrypted.serverUrl).newBuilder()
                .addPathSegment(source).addPathSegment("search")
                .addQueryParameter("q", query)
                .addQueryParameter("pipe", manager.pipeSearch ? "1" : "0")
                .build();
        manager.get(url, new YTManager.BodyCallback() {
            @Override
            public void onBody(String body) throws Exception {
                JSONArray array = new JSONArray(body);
                final List<StreamInfoItem> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    // url is required, so one object without it throws and the whole search
                    // becomes onError; name, uploader and thumbnail fall back to "" and duration
                    // to 0 when missing.
                    items.add(new StreamInfoItem(o.getString("url"), o.optString("name"),
                            o.optString("uploaderName"), o.optLong("duration"), o.optString("thumbnailUrl")));
                }
                // An empty array gives onEmpty, never onSuccess with an empty list.
                manager.post(() -> {
                    if (items.isEmpty()) {
                        listener.onEmpty();
                    } else {
                        listener.onSuccess(items);
                    }
                });
            }

            @Override
            public void onFailure() {
                manager.post(listener::onError);
            }
        });
    }
}
