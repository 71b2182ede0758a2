package download.music.free.mp3.tab.app.online.retrofit;

import android.os.Build;
import android.webkit.WebSettings;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.aa.JiaMiEncrypted;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OkhttpUtils {
    public static <S> S createApi(Class<S> cls) {
        OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
        newBuilder.connectTimeout(30, TimeUnit.SECONDS);
        newBuilder.readTimeout(30, TimeUnit.SECONDS);
        newBuilder.writeTimeout(30, TimeUnit.SECONDS);
        newBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                try {
                    Request.Builder builder = request.newBuilder();
                    builder.header("User-Agent", getUserAgentInfo());
                    builder.method(request.method(), request.body());
                    return chain.proceed(builder.build());
                } catch (Throwable e) {
                    return chain.proceed(request);
                }
            }
        });
        return new Retrofit.Builder().baseUrl(JiaMiEncrypted.extraTermD).addConverterFactory(GsonConverterFactory.create()).client(newBuilder.build()).build().create(cls);
    }

    public static <S> S createBaseApi(Class<S> cls) {
        OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
        newBuilder.connectTimeout(30, TimeUnit.SECONDS);
        newBuilder.readTimeout(30, TimeUnit.SECONDS);
        newBuilder.writeTimeout(30, TimeUnit.SECONDS);
        newBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                try {
                    Request.Builder builder = request.newBuilder();
                    builder.header("User-Agent", getUserAgentInfo());
                    builder.method(request.method(), request.body());
                    return chain.proceed(builder.build());
                } catch (Throwable e) {
                    return chain.proceed(request);
                }
            }
        });
        return new Retrofit.Builder().baseUrl(JiaMiEncrypted.extraTermC).addConverterFactory(GsonConverterFactory.create()).client(newBuilder.build()).build().create(cls);
    }

    /**
     * www.jamendo.com 接口，请求头中带 x-jam-call 签名
     */
    public static <S> S createJamendoApi(Class<S> cls) {
        OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
        newBuilder.connectTimeout(30, TimeUnit.SECONDS);
        newBuilder.readTimeout(30, TimeUnit.SECONDS);
        newBuilder.writeTimeout(30, TimeUnit.SECONDS);
        newBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                try {
                    Request.Builder builder = request.newBuilder();
                    builder.header("User-Agent", WebSettings.getDefaultUserAgent(App.getInstance()));
                    builder.header("x-jam-call",signParam(request.url().encodedPath()));
                    builder.header("x-requested-with","com.jamendo");
                    builder.header("x-jam-version",Integer.toString(Good.getInstance().config.appVersion, 36));
                    builder.header("sec-fetch-site","cross-site");
                    builder.header("sec-fetch-mode","cors");
                    builder.method(request.method(), request.body());
                    return chain.proceed(builder.build());
                } catch (Throwable e) {
                    return chain.proceed(request);
                }
            }
        });
        return new Retrofit.Builder().baseUrl("https://www.jamendo.com").addConverterFactory(GsonConverterFactory.create()).client(newBuilder.build()).build().create(cls);
    }

    private static String getUserAgentInfo() {
        return Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE;
    }

    // SHA1 摘要的十六进制字符串，失败时返回 null
    private static String sha1Hex(String input) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(input.getBytes(StandardCharsets.UTF_8));
            byte[] digest = messageDigest.digest();
            char[] hex = new char[digest.length * 2];
            int i = 0;
            for (byte b : digest) {
                hex[i++] = hexDigits[(b >>> 4) & 15];
                hex[i++] = hexDigits[b & 15];
            }
            return new String(hex);
        } catch (Exception e) {
            return null;
        }
    }

    // Headers 中添加x-jam-call属性的值
    private static String signParam(String input) {
        double random = Math.random();
        return "$" + sha1Hex(input + random) + "*" + random + "~";
    }

}
