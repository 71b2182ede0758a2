/*
 * Lazily builds one OkHttp client and Retrofit instance and exposes the ApiService created from
 * them. Every request passes through HeaderInterceptor and then a RequestInterceptor at
 * Level.NONE, which lets calls pass without inspecting them. Responses are converted by the
 * scalars converter where it applies and by Gson otherwise, and calls can be returned as RxJava 2
 * Observables. applySchedulers provides the thread switch those Observables use.
 */
package download.music.free.mp3.tab.app.network;

import android.util.ArrayMap;

import download.music.free.mp3.tab.app.api.ApiService;
import download.music.free.mp3.tab.app.network.Interceptors.HeaderInterceptor;
import download.music.free.mp3.tab.app.network.Interceptors.RequestInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitManager {
    /**
     * volatile is what makes the double-checked locking in getInstance safe, so no thread sees a
     * partly constructed instance.
     */
    private static volatile RetrofitManager instance;
    /**
     * Static, but it is assigned only by the constructor, so it stays null until getInstance has
     * run once.
     */
    private static ApiService apiService;
    private static final ArrayMap<String,String> headMaps=new ArrayMap<>();

    private RetrofitManager() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);

        clientBuilder.addInterceptor(new HeaderInterceptor());
        clientBuilder.addInterceptor(new RequestInterceptor(RequestInterceptor.Level.NONE));
        OkHttpClient okHttpClient = clientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.musicapp.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static RetrofitManager getInstance() {
        // The unlocked check avoids synchronizing once the instance exists; the second check stops
        // two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Intended for compose(): the upstream work subscribes on the IO scheduler and results arrive
     * on the Android main thread.
     */
    public static<T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
