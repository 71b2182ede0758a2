package download.music.free.mp3.tab.app.api;

/**
 * The Retrofit service RetrofitManager builds; no endpoint of it is called yet.
 */
public interface ApiService {
}
