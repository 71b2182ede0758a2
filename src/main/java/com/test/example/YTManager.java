/*
 * Holds the one shared HTTP client and main-thread Handler behind the search and audio lookups.
 * The public entry points create a YTSearch or YTGetAudios for a source; these build their URL,
 * read the pipe flags from here and call get. get runs the request on OkHttp's background threads
 * and calls BodyCallback there, and the callers then use post to reach the main thread. The user
 * agent and pipe flags are plain fields read at request time, so they must be set before a lookup
 * for it to use them.
 */
package com.test.example;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Searches videos ("yt") and sounds ("sound") and looks up their audio through the helper server
 * at {@link YTManagerEncrypted#serverUrl}, sending the configured user agent and pipe flags.
 * Every listener is called on the main thread.
 */
public class YTManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    private static volatile YTManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Sent as User-Agent only when non-empty; null or "" leaves OkHttp's default header in place.
     */
    private String ua;
    boolean pipeSearch;
    boolean pipeStream;

    public static YTManager getInstance() {
        if (instance == null) {
            synchronized (YTManager.class) {
                if (instance == null) {
                    instance = new YTManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String ua) {
        setUa(ua);
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setPipeSearch(boolean pipeSearch) {
        this.pipeSearch = pipeSearch;
    }

    public void setPipeStream(boolean pipeStream) {
        this.pipeStream = pipeStream;
    }

    public void searchYT(String query, YTSearch.onSearchListener listener) {
        new YTSearch("yt").search(query, listener);
    }

    public void searchSound(String query, YTSearch.onSearchListener listener) {
        new YTSearch("sound").search(query, listener);
    }

    public void getAudiosYT(String url, YTGetAudios.onAudiosListener listener) {
        new YTGetAudios("yt").getAudios(url, listener);
    }

    public void getAudiosSound(String url, YTGetAudios.onAudiosListener listener) {
        new YTGetAudios("sound").getAudios(url, listener);
    }

    /**
     * Called on OkHttp's background thread; an exception thrown from onBody is turned into
     * onFailure by get.
     */
    interface BodyCallback {
        void onBody(String body) throws Exception;

        void onFailure();
    }

    /** GETs the URL; a failed call, a non-2xx status or a body that cannot be read is a failure. */
    void get(HttpUrl url, BodyCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(ua)) {
            builder.header("User-Agent", ua);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early
                // failure return.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        callback.onFailure();
                        return;
                    }
                    // string() reads the whole body before onBody runs; a read error or an
                    // exception from onBody lands in the catch below.
                    callback.onBody(r.body().string());
                } catch (Exception e) {
                    callback.onFailure();
                }
            }
        });
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
