/*
 * An OkHttp interceptor that rebuilds each outgoing request with two headers and passes it on down
 * the chain.
 */
package download.music.free.mp3.tab.app.network.Interceptors;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every API request carries: JSON accepted, in the device's language.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value already set under that name. The language tag, e.g. "en-US",
        // is read on every request, so a locale change applies to the next call.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("Accept-Language", Locale.getDefault().toLanguageTag())
                .build();
        return chain.proceed(request);
    }
}
