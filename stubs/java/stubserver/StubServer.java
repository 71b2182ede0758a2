/*
 * Stand-in for every outside service the app calls, run in-process on this machine:
 * - http://127.0.0.1:18080/ is the hidden-endpoint host (what EncryptDecrypt returns for every hidden
 *   string): remote config and server time ("/", read by Good), Xiami-style search ("web?r=search/songs"),
 *   Baidu-style search and song detail ("ting?method=..."), and the YTManager search and audio
 *   endpoints ("yt/..." and "sound/...").
 * - https://www.jamendo.com (mapped to 127.0.0.1 by stubs/hosts, certificate in stubs/stub-server.p12):
 *   "/api/search" (JamTrack JSON) and "/api/update" (JamUp JSON).
 * Every search matches the query against the catalogue in stubs/data/catalogue.json (every word of
 * the query must occur in the title or artist, case-insensitive). Each track's audio is a short
 * generated WAV tone at "/audio/<id>", its cover a small solid PNG at "/cover/<id>.png".
 * start() also makes Retrofit call back on the main thread, as on a device (see below).
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static final String KEYSTORE = "stubs/stub-server.p12";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static HttpServer http;
    private static HttpsServer https;
    private static boolean wanted;
    private static boolean retrofitReady;
    private static boolean tlsReady;

    private StubServer() {
    }

    /**
     * Starts both servers once; later calls do nothing while they run. If the ports are taken
     * (another sandbox or process on this machine serves them), a daemon thread keeps trying, so
     * this JVM takes over when that server goes away.
     */
    public static synchronized void start() {
        retrofitCallbacksOnMainThread();
        jdkTlsReady();
        wanted = true;
        if (http != null || bind()) {
            return;
        }
        Thread retry = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (StubServer.class) {
                    if (!wanted || http != null || bind()) {
                        return;
                    }
                }
            }
        }, "stub-server-bind");
        retry.setDaemon(true);
        retry.start();
    }

    /** True when both servers run; false when a port is taken. */
    private static boolean bind() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", StubServer::handleHidden);
            http.setExecutor(Executors.newCachedThreadPool(daemon()));
            http.start();
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", StubServer::handleJamendo);
            https.setExecutor(Executors.newCachedThreadPool(daemon()));
            https.start();
            return true;
        } catch (java.net.BindException e) {
            close();
            return false;
        } catch (Exception e) {
            close();
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    /**
     * The server speaks TLS through the JDK's own provider. Its classes set up their named curves
     * once per JVM from the first provider listed; under Robolectric that is Conscrypt, which
     * rejects some of them and leaves JDK TLS unusable. They are set up here with Conscrypt
     * briefly out of the list.
     */
    private static void jdkTlsReady() {
        if (tlsReady) {
            return;
        }
        tlsReady = true;
        Provider[] providers = Security.getProviders();
        int at = 0;
        while (at < providers.length && !providers[at].getName().equals("Conscrypt")) {
            at++;
        }
        if (at < providers.length) {
            Security.removeProvider("Conscrypt");
        }
        try {
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(null, null, null);
            ctx.createSSLEngine();
        } catch (Throwable ignored) {
            // reported by the first handshake if it really fails
        } finally {
            if (at < providers.length) {
                Security.insertProviderAt(providers[at], at + 1);
            }
        }
    }

    /**
     * Android's part of the host, done here because every run and test starts this server first:
     * on a device Retrofit calls back on the main thread, but under Robolectric the JVM is not
     * "Dalvik", so Retrofit would pick its plain-Java platform and call back on OkHttp's threads.
     * Retrofit's platform is loaded once, the device's way, before the app first uses Retrofit.
     */
    private static void retrofitCallbacksOnMainThread() {
        if (retrofitReady) {
            return;
        }
        retrofitReady = true;
        ClassLoader loader = StubServer.class.getClassLoader();
        String vm = System.getProperty("java.vm.name");
        try {
            System.setProperty("java.vm.name", "Dalvik");
            Class<?> platform = Class.forName("retrofit2.Platform", true, loader);
            System.setProperty("java.vm.name", vm);
            Field field = platform.getDeclaredField("PLATFORM");
            field.setAccessible(true);
            Class<?> android = Class.forName("retrofit2.Platform$Android", true, loader);
            if (!android.isInstance(field.get(null))) {
                // Retrofit was used before this call: put the device's platform in its place
                Constructor<?> make = android.getDeclaredConstructor();
                make.setAccessible(true);
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                Object unsafe = theUnsafe.get(null);
                Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
                long offset = (Long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
                unsafeClass.getMethod("putObject", Object.class, long.class, Object.class)
                        .invoke(unsafe, base, offset, make.newInstance());
            }
        } catch (Throwable ignored) {
            // Retrofit absent: nothing to prepare
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Stops both servers (requests then fail to connect); start() brings them back. */
    public static synchronized void stop() {
        wanted = false;
        close();
    }

    private static void close() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        http = null;
        https = null;
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        };
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(KEYSTORE);
        if (!file.isFile() && System.getProperty("javax.net.ssl.trustStore") != null) {
            file = new File(System.getProperty("javax.net.ssl.trustStore"));
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- hidden-endpoint host -------------------------------------------------------------

    private static void handleHidden(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex);
            if (path.equals("/web") && "search/songs".equals(q.get("r"))) {
                sendJson(ex, xiamiSearch(q.get("key")));
            } else if (path.equals("/ting") && "baidu.ting.search.merge".equals(q.get("method"))) {
                sendJson(ex, baiduSearch(q.get("query")));
            } else if (path.equals("/ting") && "baidu.ting.song.play".equals(q.get("method"))) {
                sendJson(ex, baiduSong(q.get("songid")));
            } else if ((path.equals("/yt/search") || path.equals("/sound/search")) && blank(q.get("q"))) {
                sendText(ex, 400, "q required");
            } else if (path.equals("/yt/search") || path.equals("/sound/search")) {
                sendJson(ex, pipeSearch(path.substring(1, path.indexOf("/search")), q.get("q")));
            } else if (path.equals("/yt/audios") || path.equals("/sound/audios")) {
                sendJson(ex, pipeAudios(q.get("url")));
            } else if (path.startsWith("/audio/") && track(path.substring(7)) != null) {
                sendFile(ex, "audio/wav", wav(path.substring(7)));
            } else if (path.startsWith("/cover/") && path.endsWith(".png") && track(path.substring(7, path.length() - 4)) != null) {
                send(ex, 200, "image/png", png(track(path.substring(7, path.length() - 4)).get("cover").getAsString()));
            } else if (path.equals("/")) {
                // remote config; the time URL is the same address and reads only the Date header
                sendJson(ex, read("config.json"));
            } else {
                sendText(ex, 404, "not found");
            }
        } catch (Throwable t) {
            fail(ex, t);
        }
    }

    private static JsonObject xiamiSearch(String key) {
        JsonArray songs = new JsonArray();
        for (JsonObject t : search(key)) {
            JsonObject s = new JsonObject();
            s.addProperty("song_id", id(t));
            s.addProperty("song_name", str(t, "title"));
            s.addProperty("album_name", str(t, "artist"));
            s.addProperty("album_logo", coverUrl(t));
            s.addProperty("listen_file", audioUrl(t));
            songs.add(s);
        }
        JsonObject data = new JsonObject();
        data.add("songs", songs);
        JsonObject o = new JsonObject();
        o.addProperty("state", 0);
        o.add("data", data);
        return o;
    }

    private static JsonObject baiduSearch(String query) {
        JsonArray list = new JsonArray();
        for (JsonObject t : search(query)) {
            JsonObject s = new JsonObject();
            s.addProperty("song_id", id(t));
            s.addProperty("title", str(t, "title"));
            s.addProperty("author", str(t, "artist"));
            s.addProperty("pic_small", coverUrl(t));
            list.add(s);
        }
        JsonObject songInfo = new JsonObject();
        songInfo.add("song_list", list);
        JsonObject result = new JsonObject();
        result.add("song_info", songInfo);
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 22000);
        o.add("result", result);
        return o;
    }

    private static JsonObject baiduSong(String songId) {
        JsonObject o = new JsonObject();
        JsonObject t = track(songId);
        if (t == null) {
            o.addProperty("error_code", 22005);
            return o;
        }
        JsonObject info = new JsonObject();
        info.addProperty("song_id", id(t));
        info.addProperty("title", str(t, "title"));
        info.addProperty("author", str(t, "artist"));
        info.addProperty("pic_small", coverUrl(t));
        JsonObject bitrate = new JsonObject();
        bitrate.addProperty("file_link", audioUrl(t));
        o.add("songinfo", info);
        if (audioUrl(t) != null) {
            o.add("bitrate", bitrate);
        }
        return o;
    }

    /** YTManager search: items with the fields of a stream info item; url is the track's page. */
    private static JsonArray pipeSearch(String source, String q) {
        JsonArray a = new JsonArray();
        for (JsonObject t : search(q)) {
            JsonObject s = new JsonObject();
            // The page address only carries the id for pipeAudios; this server answers a request
            // for the page itself with 404.
            s.addProperty("url", BASE + source + "/watch?v=" + id(t));
            s.addProperty("name", str(t, "title"));
            s.addProperty("uploaderName", str(t, "artist"));
            s.addProperty("duration", t.get("duration").getAsLong());
            s.addProperty("thumbnailUrl", coverUrl(t));
            a.add(s);
        }
        return a;
    }

    /** YTManager audio lookup for a page URL from pipeSearch: the track's audio sources. */
    private static JsonArray pipeAudios(String pageUrl) {
        JsonArray a = new JsonArray();
        int i = pageUrl == null ? -1 : pageUrl.indexOf("v=");
        JsonObject t = i < 0 ? null : track(pageUrl.substring(i + 2));
        if (t != null && audioUrl(t) != null) {
            JsonObject s = new JsonObject();
            s.addProperty("url", audioUrl(t));
            a.add(s);
        }
        return a;
    }

    // ---- www.jamendo.com ------------------------------------------------------------------

    private static void handleJamendo(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api/search")) {
                String query = query(ex).get("query");
                if (blank(query)) {
                    sendText(ex, 400, "query required");
                    return;
                }
                JsonArray a = new JsonArray();
                for (JsonObject t : search(query)) {
                    JsonObject s = new JsonObject();
                    s.addProperty("id", Long.parseLong(id(t)));
                    s.addProperty("name", str(t, "title"));
                    s.addProperty("duration", t.get("duration").getAsInt());
                    JsonObject cover = new JsonObject();
                    cover.addProperty("size300", coverUrl(t));
                    s.add("cover", cover);
                    if (audioUrl(t) != null) {
                        JsonObject stream = new JsonObject();
                        stream.addProperty("mp3", audioUrl(t));
                        s.add("stream", stream);
                    }
                    a.add(s);
                }
                sendJson(ex, a);
            } else if (path.equals("/api/update")) {
                JsonObject up = new JsonObject();
                up.addProperty("recommendedVersion", read("config.json").getAsJsonObject().get("appVersion").getAsInt());
                JsonArray a = new JsonArray();
                a.add(up);
                sendJson(ex, a);
            } else {
                sendText(ex, 404, "not found");
            }
        } catch (Throwable t) {
            fail(ex, t);
        }
    }

    // ---- catalogue --------------------------------------------------------------------------

    /** Tracks whose title or artist holds every word of the query, case-insensitive. */
    private static List<JsonObject> search(String query) {
        List<JsonObject> found = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) {
            return found;
        }
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (JsonElement e : catalogue()) {
            JsonObject t = e.getAsJsonObject();
            String text = (str(t, "title") + " " + str(t, "artist")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                found.add(t);
            }
        }
        return found;
    }

    private static JsonObject track(String id) {
        for (JsonElement e : catalogue()) {
            if (id(e.getAsJsonObject()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray catalogue() {
        try {
            return read("catalogue.json").getAsJsonArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement read(String name) throws Exception {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String id(JsonObject t) {
        return str(t, "id");
    }

    private static String str(JsonObject t, String key) {
        return t.has(key) ? t.get(key).getAsString() : "";
    }

    private static String coverUrl(JsonObject t) {
        return BASE + "cover/" + id(t) + ".png";
    }

    /** Null for a track marked unavailable: it has no audio anywhere. */
    private static String audioUrl(JsonObject t) {
        return t.has("unavailable") && t.get("unavailable").getAsBoolean() ? null : BASE + "audio/" + id(t);
    }

    // ---- generated media --------------------------------------------------------------------

    /** Half a second of an 8 kHz 8-bit mono tone whose pitch depends on the track id. */
    private static byte[] wav(String id) {
        // Every tone lasts half a second, whatever duration the catalogue lists for the track, so
        // playback ends long before the length the search results show.
        int rate = 8000, n = rate / 2;
        double freq = 220 + Math.abs(id.hashCode() % 440);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write((int) (128 + 100 * Math.sin(2 * Math.PI * freq * i / rate)));
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    /** An 8x8 PNG filled with one colour ("#RRGGBB"). */
    private static byte[] png(String colour) throws Exception {
        int rgb = Integer.parseInt(colour.substring(1), 16);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0);
            for (int x = 0; x < 8; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[1024];
        int len = d.deflate(buf);
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        be(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        be(out, (int) crc.getValue());
    }

    private static void be(ByteArrayOutputStream out, int v) {
        for (int i = 24; i >= 0; i -= 8) {
            out.write(v >>> i);
        }
    }

    // ---- http helpers -----------------------------------------------------------------------

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> m = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void sendJson(HttpExchange ex, JsonElement json) throws Exception {
        send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, int code, String text) throws Exception {
        send(ex, code, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        head(ex, code, type, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void head(HttpExchange ex, int code, String type, long length) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        // no kept-alive connections, so stop() really cuts every client off
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, length);
    }

    /**
     * A file the way an HTTP file server answers it: "Accept-Ranges: bytes"; a request with
     * "Range: bytes=a-b" ("a-", "-n") gets 206, that slice and "Content-Range: bytes a-b/total",
     * a range past the end 416; any other request the whole file with 200.
     */
    private static void sendFile(HttpExchange ex, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        // A list of ranges such as bytes=0-9,20-29 fails this match and gets the whole file with
        // 200, which the HTTP range rules allow; no multipart 206 is ever made.
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (!m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
            // A whole-file answer goes out in one write, without the pacing that ranged answers
            // get below.
            send(ex, 200, type, body);
            return;
        }
        long n = body.length;
        long from = m.group(1).isEmpty() ? Math.max(0, n - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
        long to = m.group(1).isEmpty() || m.group(2).isEmpty() ? n - 1 : Math.min(n - 1, Long.parseLong(m.group(2)));
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + n);
            sendText(ex, 416, "range not satisfiable");
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + n);
        head(ex, 206, type, to + 1 - from);
        // sent in 1 KB pieces a little apart, as over a real link, so a client sees progress
        try (OutputStream out = ex.getResponseBody()) {
            for (int at = (int) from; at <= to; at += 1024) {
                if (at > from) {
                    Thread.sleep(10);
                }
                out.write(body, at, (int) Math.min(1024, to + 1 - at));
                out.flush();
            }
        }
    }

    private static void fail(HttpExchange ex, Throwable t) {
        try {
            sendText(ex, 500, String.valueOf(t));
        } catch (Throwable ignored) {
            ex.close();
        }
    }
}
