/*
 * Tests the app's network layer and its base screen classes under Robolectric. The first test
 * checks that RetrofitManager is a single shared instance with an API service, and that
 * applySchedulers runs work on an Rx io thread while EntityObserverNoBase delivers the result on
 * the main looper. It also checks that an HTTP error reaches onResult with its status and success
 * false, and that BaseActivity and BaseFragment call their hooks only after their views exist. The
 * second test streams responses through RequestInterceptor at each level, measuring how much of
 * each body it buffers, and checks ZipHelper's gzip and zlib decoding on good, long and malformed
 * input.
 */
package download.music.free.mp3.tab.app.network;

import static download.music.free.mp3.tab.app.NetTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;

import download.music.free.mp3.tab.app.base.BaseActivity;
import download.music.free.mp3.tab.app.base.BaseFragment;
import download.music.free.mp3.tab.app.network.Interceptors.RequestInterceptor;
import download.music.free.mp3.tab.app.network.observer.EntityObserverNoBase;
import download.music.free.mp3.tab.app.network.utils.ZipHelper;

import io.reactivex.Observable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import tab.muisc.down.music.player.downloader.mp3.app.R;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    /**
     * Log shared by the two nested subclasses and the first test; its order is what gets asserted,
     * so the test clears it just before building the screens.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Minimal BaseActivity whose initView records whether the content view is already present,
     * proving the layout is set before initView runs.
     */
    public static class Screen extends BaseActivity {
        @Override protected int getLayoutId() { return R.layout.activity_network; }
        @Override protected void initView() { calls.add("initView:" + (findViewById(android.R.id.content) != null)); }
        @Override protected void initData() { calls.add("initData"); }
    }

    /**
     * BaseFragment whose initEvents records whether getView() is non-null, so the fragment's view
     * must be inflated before that hook.
     */
    public static class Part extends BaseFragment {
        @Override protected int getLayoutId() { return R.layout.activity_user; }
        @Override protected void initEvents() { calls.add("initEvents:" + (getView() != null)); }
        @Override protected void initData() { calls.add("fragmentData"); }
    }

    @Test
    public void retrofitManagerObserversAndBaseClasses() {
        RetrofitManager manager = RetrofitManager.getInstance();
        // A second getInstance call must return the same object.
        assertSame(manager, RetrofitManager.getInstance());
        assertNotNull(manager.getApiService());

        // io thread for the work, main thread for the result, reported through onResult
        List<String> seen = new ArrayList<>();
        // The callable returns the name of the thread it ran on, so the delivered entity shows
        // which scheduler did the work.
        Observable.fromCallable(() -> Thread.currentThread().getName())
                .compose(RetrofitManager.<String>applySchedulers())
                .subscribe(new EntityObserverNoBase<String>(null, "t") {
                    @Override
                    public void onResult(String entity, String msg, int code, boolean success) {
                        seen.add(entity + "|" + code + "|" + success + "|" + (Looper.myLooper() == Looper.getMainLooper()));
                    }
                });
        // Delivery is posted to the main looper, so the result arrives later and must be polled
        // for.
        waitUntil(() -> !seen.isEmpty());
        // A passing value looks like RxCachedThreadScheduler-1|100000|true|true: an io thread
        // name, code 100000, success true, and onResult running on the main looper.
        assertTrue(seen.get(0), seen.get(0).matches("RxCachedThreadScheduler-\\d+\\|100000\\|true\\|true"));
        seen.clear();
        // No applySchedulers here, so the 404 error is delivered during subscribe itself; that is
        // why the assertion follows without waiting.
        Observable.<String>error(new HttpException(retrofit2.Response.error(404,
                ResponseBody.create(MediaType.get("text/plain"), "x")))).subscribe(new EntityObserverNoBase<String>(null, "t") {
            @Override
            public void onResult(String entity, String msg, int code, boolean success) {
                seen.add(entity + "|" + code + "|" + success);
            }
        });
        assertEquals("[null|404|false]", seen.toString());

        calls.clear();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's hooks have already fired
        // when the log is checked.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Part()).commitNow();
        assertEquals("[initView:true, initData, initEvents:true, fragmentData]", calls.toString());
    }

    /**
     * The stream is closed before toByteArray is called, because closing writes the gzip trailer;
     * reading earlier would give truncated data.
     */
    private static byte[] gzip(byte[] b) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(b);
        }
        return out.toByteArray();
    }

    /**
     * A default Deflater writes zlib-framed data; a single deflate call into 256 bytes is enough
     * only because the inputs here are short, and copyOf trims the buffer to the count deflate
     * returns.
     */
    private static byte[] zlib(byte[] b) {
        Deflater d = new Deflater();
        d.setInput(b);
        d.finish();
        byte[] buf = new byte[256];
        byte[] out = java.util.Arrays.copyOf(buf, d.deflate(buf));
        d.end();
        return out;
    }

    /** Runs one exchange through the interceptor with a streamed body; returns bytes buffered by it. */
    private static long buffered(RequestInterceptor.Level level, String encoding, byte[] body, String type) throws Exception {
        // The second interceptor answers every call without proceeding, so nothing is sent. Its
        // body has length -1 and is backed by a stream, so the bytes later found in its buffer are
        // exactly what RequestInterceptor pulled.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor(level))
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").header("Content-Encoding", encoding)
                        .body(ResponseBody.create(MediaType.get(type), -1,
                                Okio.buffer(Okio.source(new ByteArrayInputStream(body))))).build())
                .build();
        try (Response r = client.newCall(new Request.Builder().url("http://127.0.0.1:18080/").build()).execute()) {
            // The buffer size must be read before bytes(), which consumes the buffer; bytes() then
            // proves the interceptor left the whole body readable.
            long size = r.body().source().buffer().size();
            assertArrayEquals(body, r.body().bytes());
            return size;
        }
    }

    @Test
    public void requestInterceptorLevelsDecodingAndZipHelper() throws Exception {
        byte[] text = "{\"songs\":[\"Summer Rain\"]}".getBytes(StandardCharsets.UTF_8);
        byte[] gz = gzip(text);
        byte[] z = zlib(text);
        // NONE leaves the body unread; every other level reads all of it and leaves it intact
        assertEquals(0, buffered(RequestInterceptor.Level.NONE, "gzip", gz, "application/json"));
        assertEquals(gz.length, buffered(RequestInterceptor.Level.REQUEST, "gzip", gz, "application/json"));
        // The encoding header is upper case here, yet the compressed body is still buffered in
        // full, 0 bytes left unread.
        assertEquals(z.length, buffered(RequestInterceptor.Level.RESPONSE, "ZLIB", z, "text/plain; charset=utf-8"));
        // A null level behaves like a reading level and buffers the whole plain body.
        assertEquals(text.length, buffered(null, "identity", text, "text/html"));
        // bodies that are not text are not read
        assertEquals(0, buffered(RequestInterceptor.Level.ALL, "identity", text, "image/png"));
        assertFalse(RequestInterceptor.isReadable(null));
        // A media type with a +json suffix counts as readable.
        assertTrue(RequestInterceptor.isReadable(MediaType.get("application/vnd.api+json")));
        assertEquals("UTF-8", RequestInterceptor.getCharsetName(StandardCharsets.UTF_8));

        String json = new String(text, StandardCharsets.UTF_8);
        assertEquals(json, ZipHelper.gunzipToString(gz, "UTF-8"));
        assertEquals(json, ZipHelper.inflateToString(z, "UTF-8"));
        // text longer than its gzip is read in pieces and decoded whole
        String wide = "a\u00e9\u20ac".repeat(200);
        assertEquals(wide, ZipHelper.gunzipToString(gzip(wide.getBytes(StandardCharsets.UTF_8)), "UTF-8"));
        // malformed input gives null
        assertNull(ZipHelper.gunzipToString(text, "UTF-8"));
        assertNull(ZipHelper.inflateToString(text, "UTF-8"));
        assertNull(ZipHelper.inflate(text));
        // Empty input inflates to an empty array, not null.
        assertEquals(0, ZipHelper.inflate(new byte[0]).length);
    }
}
