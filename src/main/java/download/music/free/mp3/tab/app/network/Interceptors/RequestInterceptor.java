/*
 * OkHttp interceptor that, depending on its Level, either passes a call straight through or times
 * the exchange and decodes readable response bodies to text. The media-type helpers classify
 * content by substring matches on the lowercased type string. intercept calls readBody, which
 * buffers the whole body and gives decodeBody a clone of that buffer, so the bytes stay available
 * to whoever reads the response later. gzip and zlib bodies are expanded through ZipHelper, and
 * other bodies are read with the charset of the content type, or UTF-8 if it names none. intercept
 * returns the response it got from the chain.
 */
package download.music.free.mp3.tab.app.network.Interceptors;

import download.music.free.mp3.tab.app.network.utils.ZipHelper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class RequestInterceptor implements Interceptor {
    /**
     * How much of each exchange the interceptor inspects.
     */
    public enum Level {
        NONE,
        REQUEST,
        RESPONSE,
        ALL
    }

    /**
     * Fixed at construction time; a null argument becomes ALL.
     */
    private final Level level;

    public RequestInterceptor(Level level) {
        if (null == level) {
            this.level =Level.ALL;
        } else {
            this.level = level;
        }
    }

    /**
     * Substring match, so "text/html; charset=utf-8" counts as HTML. This helper and the other
     * is-helpers except isReadable call toString on mediaType directly, so they need a non-null
     * argument.
     */
    public static boolean isHtml(MediaType mediaType) {
        return mediaType.toString().toLowerCase().contains("html");
    }

    /**
     * Returns the text between '[' and the final character when the charset's string form contains
     * a bracket, e.g. "X[UTF-8]" gives start 1 and substring(2, 8) = "UTF-8". A name without '['
     * is returned as it is.
     */
    public static String getCharsetName(Charset charset) {
        String name = charset.toString();
        int start = name.indexOf("[");
        if (start == -1) return name;
        return name.substring(start + 1, name.length() - 1);
    }

    public static boolean isFormEncoded(MediaType mediaType) {
        return mediaType.toString().toLowerCase().contains("x-www-form-urlencoded");
    }

    /**
     * A null type is unreadable; otherwise the type counts as readable if it contains text, json,
     * x-www-form-urlencoded, html or xml.
     */
    public static boolean isReadable(MediaType mediaType) {
        if (mediaType == null) return false;
        return mediaType.toString().toLowerCase().contains("text") ||
                isJson(mediaType) ||
                isFormEncoded(mediaType) ||
                isHtml(mediaType) ||
                isXml(mediaType);
    }

    public static boolean isJson(MediaType mediaType) {
        return mediaType.toString().toLowerCase().contains("json");
    }

    /**
     * Returns null when the content type is not readable or reading fails.
     */
    private String readBody(Response response, boolean showResponseBody) throws IOException {
        ResponseBody body = response.body();
        String encoding = null;
        boolean readable = isReadable(body.contentType());

        if (readable) {
            try {
                BufferedSource source = body.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();
                // A clone is decoded so that reading it does not drain the source buffer.
                encoding = decodeBody(body, response.headers().get("Content-Encoding"), buffer.clone());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encoding;
    }

    private String decodeBody(ResponseBody body, String encoding, Buffer clone) {
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        // Content-Encoding is compared ignoring case; any other or missing encoding falls through
        // to a plain charset read.
        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
            return ZipHelper.gunzipToString(clone.readByteArray(), getCharsetName(charset));
        } else if (encoding != null && encoding.equalsIgnoreCase("zlib")) {
            return ZipHelper.inflateToString(clone.readByteArray(), getCharsetName(charset));
        }
        return clone.readString(charset);
    }

    public static boolean isXml(MediaType mediaType) {
        return mediaType.toString().toLowerCase().contains("xml");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //拿到request对象
        Request request = chain.request();
        // At NONE the request is neither timed nor inspected.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logBody = level ==Level.ALL || level ==Level.REQUEST;
        if (logBody) {
            request.body();
        }
        boolean logResponseBody = level == Level.ALL || level == Level.RESPONSE;

        // Timestamps are taken only at ALL or RESPONSE and stay 0 otherwise.
        long t1 =0;
        if (logResponseBody) {
            t1 = System.nanoTime();
        }
        //对请求网络
        Response response = chain.proceed(request);
        long t2 =0;
        if (logResponseBody) {
            t2 = System.nanoTime();
        }
        ResponseBody responseBody = null;
        String bodySize = null;
        if (logResponseBody && response != null) {
            responseBody = response.body();
            // contentLength returns -1 when the length is unknown, and bodySize then stays null; a
            // length of 512 gives "512-byte".
            if (responseBody != null && responseBody.contentLength() != -1) {
                bodySize = responseBody.contentLength() + "-byte";
            }
        }
        if (response != null) {
            // Runs at every level except NONE. The rebuilt response shares the original body,
            // which readBody buffers fully before the response is returned.
            readBody(response.newBuilder().build(), logResponseBody);
        }
        return response;
    }
}
