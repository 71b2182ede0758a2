/*
 * Exercises many parts of the SDK under Robolectric through a k instance built from one shared
 * AppLovinSdkSettings. The areas covered are fullscreen layouts, typed preference storage, API
 * tasks and postbacks, ad statistics, dialogs, and zone registration and queues. Requests go
 * through a handler set with network.b.setHandler, which is static. For that reason answer()
 * installs a scripted handler per step and noNetwork() clears it after every test. Settings loaded
 * into the shared k and interned zones persist between calls, so many assertions rely on earlier
 * statements in the same test.
 */
package com.applovin.impl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.activity.layout.ImageAdLayout;
import com.applovin.impl.adview.activity.layout.VideoAdLayout;
import com.applovin.impl.adview.n;
import com.applovin.impl.adview.v;
import com.applovin.impl.sdk.c.SharedPreferencesManager;
import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.c.d;
import com.applovin.impl.sdk.e.y;
import com.applovin.impl.sdk.stats.AdStatsTracker;
import com.applovin.impl.sdk.stats.CacheStatsTracker;
import com.applovin.impl.sdk.stats.EventType;
import com.applovin.impl.sdk.stats.f;
import com.applovin.impl.sdk.tasks.ApiTask;
import com.applovin.impl.sdk.tasks.o;
import com.applovin.impl.sdk.ui.DialogManager;
import com.applovin.impl.sdk.ui.StringTemplate;
import com.applovin.impl.sdk.zones.AdFormatZoneQueue;
import com.applovin.impl.sdk.zones.AdSource;
import com.applovin.impl.sdk.zones.AdZone;
import com.applovin.impl.sdk.zones.AdZoneManager;
import com.applovin.impl.sdk.zones.g;
import com.applovin.impl.video.VideoAdData;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLovinSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings(app);
    private final k sdk = new k("sdk-test", settings, app);
    /**
     * One entry per request the handler saw, in order: url without query, method, body and
     * timeout. Assertions index into this list, so any extra request shifts the positions.
     */
    private final List<String> sent = new ArrayList<>();

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @After
    public void noNetwork() {
        // The handler is static, so one left installed would answer requests in the next test.
        com.applovin.impl.sdk.network.b.setHandler(null);
    }

    /** The stand-in network answers each url with the next status code; the body is answered for 2xx. */
    private void answer(String body, int... codes) {
        // Counts calls so each request takes the next code, and past the end the last code
        // repeats. For example, codes 500, 200 answer 500 first and then 200 for every later call.
        AtomicInteger call = new AtomicInteger();
        com.applovin.impl.sdk.network.b.setHandler((url, request, out) -> {
            // The regex removes everything from the first '?' onward, so query parameters never
            // reach the recorded entry.
            sent.add(url.replaceAll("\\?.*", "") + " " + request.getMethod() + " " + request.getBody() + " " + request.getTimeoutMillis());
            int code = codes[Math.min(call.getAndIncrement(), codes.length - 1)];
            // code / 100 == 2 selects 200 to 299; every other code gets an empty body.
            if (code / 100 == 2) out.append(body);
            return code;
        });
    }

    /**
     * The task posts to the event endpoint and removes applovin_random_token so the recorded body
     * is predictable. Success is logged as "text params" and failure as the bare status code,
     * before the default failure handling runs. The caller can force isCanceled.
     */
    private ApiTask apiTask(List<Object> results, boolean canceled) {
        return new ApiTask("api", sdk) {
            @Override protected String getEndpoint() { return "event"; }
            @Override protected void addRequestParameters(JSONObject json) { json.remove("applovin_random_token"); }
            @Override protected void onSuccess(StringTemplate result) { results.add(result.getText() + " " + result.getParameters()); }
            @Override protected void handleFailure(int statusCode) { results.add(statusCode); super.handleFailure(statusCode); }
            @Override protected boolean isCanceled() { return canceled; }
        };
    }

    @Test
    public void fullscreenVideoLayoutPlacesViewsFromAdAndSettings() throws Exception {
        AppLovinFullscreenActivity activity = Robolectric.buildActivity(AppLovinFullscreenActivity.class).setup().get();
        g ad = new g(json("{button_size:40,button_margin:7,button_margin_top:9,video_size:{width_percent:50,height_percent:25,"
                + "margin:2,fade_in_delay_seconds:1.5,fade_in_duration_millis:100}}"), AdZone.interstitialZone(), AdSource.ZONE);
        ImageView close = new ImageView(activity);
        n icon = new n(activity);
        v video = new v(activity);
        ProgressBar progress = new ProgressBar(activity);
        View content = new View(activity);
        AppLovinAdView adView = new AppLovinAdView(activity);
        // setupAdViews places everything under one root added to the activity's content view, and
        // the null argument leaves that slot out.
        new VideoAdLayout(ad, activity, sdk).setupAdViews(close, icon, video, null, progress, content, adView);

        ViewGroup root = (ViewGroup) content.getParent();
        assertSame(root, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // The expected child order, from back to front, is content, ad view, video, icon, close
        // button, progress.
        assertEquals(Arrays.asList(content, adView, video, icon, close, progress),
                Arrays.asList(root.getChildAt(0), root.getChildAt(1), root.getChildAt(2), root.getChildAt(3), root.getChildAt(4), root.getChildAt(5)));
        // Without ad_view_under_video the ad view is left invisible; the next test covers the
        // opposite case.
        assertEquals(View.INVISIBLE, adView.getVisibility());

        Point screen = com.applovin.impl.sdk.utils.f.getScreenSize(activity);
        FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) video.getLayoutParams();
        // width_percent 50 and height_percent 25 scale the screen size and truncate, so a 1080 by
        // 1920 screen gives 540 by 480.
        assertEquals((int) (screen.x * 0.5), videoParams.width);
        assertEquals((int) (screen.y * 0.25), videoParams.height);
        // margin is in dp and becomes the top margin in pixels.
        assertEquals(AppLovinSdkUtils.dpToPx(activity, 2), videoParams.topMargin);
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
        // button_size, button_margin and button_margin_top are used as given, with no dp
        // conversion, and the icon sits at the top right.
        assertEquals(Arrays.asList(40, 7, 9, Gravity.RIGHT | Gravity.TOP), Arrays.asList(iconParams.width, iconParams.leftMargin, iconParams.topMargin, iconParams.gravity));
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
        // With no settings loaded, the close button is 30dp wide with a 5dp right margin.
        assertEquals(Arrays.asList(AppLovinSdkUtils.dpToPx(activity, 30), 53, AppLovinSdkUtils.dpToPx(activity, 5)),
                Arrays.asList(closeParams.width, closeParams.gravity, closeParams.rightMargin));
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) progress.getLayoutParams()).gravity);

        // The video waits out its delay hidden, then fades in
        assertEquals(View.INVISIBLE, video.getVisibility());
        // fade_in_delay_seconds of 1.5 is 1500 ms on the main looper, and once that time passes
        // the video is visible.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, video.getVisibility());
    }

    @Test
    public void fullscreenLayoutRules() throws Exception {
        // Ad view under the video: covered by a touch-swallowing overlay, then the content
        AppLovinFullscreenActivity activity = Robolectric.buildActivity(AppLovinFullscreenActivity.class).setup().get();
        g under = new g(json("{ad_view_under_video:true}"), AdZone.interstitialZone(), AdSource.ZONE);
        View content = new View(activity);
        AppLovinAdView adView = new AppLovinAdView(activity);
        new VideoAdLayout(under, activity, sdk).setupAdViews(null, null, null, null, null, content, adView);
        ViewGroup root = (ViewGroup) content.getParent();
        // Three children: the ad view at the back, then the touch overlay, then the content. The
        // null views add nothing.
        assertEquals(3, root.getChildCount());
        assertSame(adView, root.getChildAt(0));
        assertTrue(root.getChildAt(1).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0)));
        assertEquals(View.VISIBLE, adView.getVisibility());

        // Image layout: each button takes its side from its own flag; the close button from settings
        sdk.loadSettings(json("{close_button_gravity:" + (Gravity.TOP | Gravity.LEFT) + ",close_button_size:'44'}"));
        AppLovinFullscreenActivity imageActivity = Robolectric.buildActivity(AppLovinFullscreenActivity.class).setup().get();
        g image = new g(json("{button_left:true}"), AdZone.interstitialZone(), AdSource.ZONE);
        n right = new n(imageActivity);
        n left = new n(imageActivity);
        ImageView close = new ImageView(imageActivity);
        new ImageAdLayout(image, imageActivity, sdk).setupAdViews(close, right, left, null, new AppLovinAdView(imageActivity));
        // button_left puts the second icon at the top left, while the first stays at the top
        // right.
        assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) right.getLayoutParams()).gravity);
        assertEquals(Gravity.LEFT | Gravity.TOP, ((FrameLayout.LayoutParams) left.getLayoutParams()).gravity);
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity);
        // 44 is in dp and is converted to pixels for the width.
        assertEquals(AppLovinSdkUtils.dpToPx(imageActivity, 44), close.getLayoutParams().width);
    }

    @Test
    public void sharedPreferencesManagerTypedReadAndWrite() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("typed", 0);
        SharedPreferencesManager manager = new SharedPreferencesManager(sdk);
        // Values of different runtime types are written here and then read back as the same types.
        manager.putValueTo("double", 2.5d, prefs);
        manager.putValueTo("int", 7, prefs);
        manager.putValueTo("set", Collections.singleton("x"), prefs);
        assertEquals(2.5d, manager.read(new d<>("double", Double.class), 0d, prefs), 0);
        assertEquals(Collections.singleton("x"), manager.read(new d<>("set", java.util.Set.class), null, prefs));
        // The stored 7 is returned because it matches the requested Integer type. The default is
        // used only on a missing key or a type mismatch.
        assertEquals(7, SharedPreferencesManager.<Object>readValue("int", 4294967297L, Integer.class, prefs));
        assertEquals(Integer.valueOf(1), SharedPreferencesManager.readValue("int", 1, Long.class, prefs)); // stored type differs
        // Object.class does not match the stored int either, so the default "d" is returned.
        assertEquals("d", SharedPreferencesManager.readValue("int", "d", Object.class, prefs));
        assertEquals("missing", SharedPreferencesManager.readValue("none", "missing", String.class, prefs));

        // A null value removes the key, and an object the manager cannot store is never written.
        manager.putValueTo("int", null, prefs);
        manager.putValueTo("object", new Object(), prefs);
        assertFalse(prefs.contains("int") || prefs.contains("object"));
        SharedPreferences.Editor editor = prefs.edit();
        // writeWithEditor only stages the change, and nothing shows in prefs until the caller
        // applies the editor.
        manager.writeWithEditor("later", true, editor);
        assertFalse(prefs.contains("later"));
        editor.apply();
        assertTrue(prefs.getBoolean("later", false));

        // The SDK's own read and write are the manager's; with commits on, the main thread hands them to a task
        sdk.putStoredValue(d.STATS, "{}");
        assertEquals("{}", sdk.getStoredValue(d.STATS, null));
        sdk.loadSettings(json("{commit_preferences:true}"));
        SharedPreferencesManager.writeValue(d.AGE_RESTRICTED_USER, true, app);
        // The value is not visible right away, so the loop polls every 10 ms, up to 200 times or
        // about two seconds.
        for (int i = 0; i < 200 && SharedPreferencesManager.getValueFromContext(d.AGE_RESTRICTED_USER, null, app) == null; i++) Thread.sleep(10);
        assertEquals(Boolean.TRUE, SharedPreferencesManager.getValueFromContext(d.AGE_RESTRICTED_USER, null, app));
    }

    @Test
    public void apiTaskPostsThroughNetworkAndTakesResult() throws Exception {
        List<Object> results = new ArrayList<>();
        // The user identifier travels as cuid, the only field left in the body once the random
        // token is removed.
        sdk.setUserIdentifier("user-1");
        // One 200 answer carries top-level settings plus a result with settings of its own, and
        // both sets get applied.
        answer("{settings:{api_timeout_ms:1234},results:[{result:'ok',params:{a:1},settings:{close_button_size:50}}]}", 200);
        apiTask(results, false).run();
        assertEquals(Collections.singletonList("ok {a=1}"), results);
        // The request uses the primary sdk path, POST and a 30000 ms timeout; the 1234 from this
        // response is stored only after it was sent.
        assertEquals(Collections.singletonList("http://127.0.0.1/sdk/event POST {\"cuid\":\"user-1\"} 30000"), sent);
        assertEquals(1234, (int) sdk.get(b.API_TIMEOUT_MS));
        assertEquals(50, (int) sdk.get(b.CLOSE_BUTTON_SIZE));
    }

    @Test
    public void taskRulesAndErrorPaths() throws Exception {
        List<Object> results = new ArrayList<>();
        answer("{results:[{params:'x'}]}", 500, 200); // primary fails, backup answers; no result: network_timeout
        apiTask(results, false).run();
        answer("{nothing:1}", 200); // unparseable response: dropped
        apiTask(results, false).run();
        // From here the backup endpoint is off, so the 404 is reported directly, and the compass
        // random token is added to the body.
        sdk.loadSettings(json("{use_backup_endpoint:false,send_compass_random_token:true}"));
        answer("", 404);
        apiTask(results, false).run();
        apiTask(results, true).run(); // canceled: nothing reported
        // Four runs give only two results, because the unparseable response and the canceled task
        // report nothing.
        assertEquals(Arrays.asList("network_timeout {}", 404), results);
        // Entry 1 is the retry on the backup path after the first request got 500.
        assertEquals("http://127.0.0.1/sdk-backup/event", sent.get(1).split(" ")[0]);
        assertTrue(sent.get(3).contains("compass_random_token"));
        // Five requests in all: two for the first run, one each for the second and third, and one
        // for the canceled task, which is still sent.
        assertEquals(5, sent.size());

        // e.v: no template sends nothing; a template's text and parameters make the body
        List<Object> done = new ArrayList<>();
        // A local subclass that records every outcome in done, so the order of outcomes can be
        // checked.
        class Post extends com.applovin.impl.sdk.e.v {
            final StringTemplate template;
            Post(k sdk, StringTemplate template) { super("post", sdk); this.template = template; }
            @Override protected String getEndpoint() { return "postback"; }
            @Override protected void addRequestParameters(JSONObject json) { json.remove("applovin_random_token"); }
            @Override protected void onSuccess(JSONObject object) { done.add(object.optString("ok")); }
            @Override protected void onNoTemplate() { done.add("none"); }
            @Override protected StringTemplate getTemplate() { return template; }
            @Override protected void handleFailure(int code) { done.add(code); }
        }
        // Cleared so that positions count from this block's first request.
        sent.clear();
        answer("{ok:'yes'}", 200, 503);
        // With no template, onNoTemplate runs and nothing is sent, so entry 0 belongs to the next
        // post.
        new Post(sdk, null).run();
        new Post(sdk, StringTemplate.create("shown")).run();
        new Post(sdk, StringTemplate.createWithParameters("clicked", Collections.singletonMap("k", "v"))).run();
        assertEquals(Arrays.asList("none", "yes", 503), done);
        // The body holds the compass token, enabled above, and the template text as result; these
        // posts use a 20000 ms timeout.
        assertTrue(sent.get(0).endsWith("{\"compass_random_token\":\"" + sdk.getCompassRandomToken() + "\",\"result\":\"shown\"} 20000"));
        // Template parameters travel as a params object; this post was answered 503 and reached
        // handleFailure.
        assertTrue(sent.get(1).contains("\"params\":{\"k\":\"v\"}"));

        // e.y runs its runnable, here on the background queue
        java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
        sdk.getTaskManager().scheduleTask(new y(sdk, ran::countDown), o.a.BACKGROUND);
        // The latch waits up to two seconds for the background queue to run the callback.
        assertTrue(ran.await(2, TimeUnit.SECONDS));
    }

    @Test
    public void adStatsTrackerRecordsAdEventsAndGlobalCounters() throws Exception {
        // The fetch latency and response size in this JSON are what trackFetchMetrics reports
        // later.
        AppLovinAdBase ad = new AppLovinAdBase(json("{fetch_latency_millis:120,fetch_response_size:2048}"), AdZone.bannerZone(), AdSource.AD_TOKEN);
        AdStatsTracker tracker = new AdStatsTracker(ad, sdk);
        tracker.trackAdClosed(); // not presented yet: nothing
        settings.setVerboseLogging(true);
        tracker.trackAdPresented();
        tracker.markDisplayed(0);
        tracker.markDisplayed(5);
        // Display marks at 0, 5 and 9 leave DISPLAY_TIMESTAMP at 5, which is neither the first nor
        // the last.
        tracker.markDisplayed(9);
        tracker.trackAdDismissed();
        // Every dismissal counts, so two calls give AD_DISMISSED 2.
        tracker.trackAdDismissed();
        tracker.trackAdClosed();
        AdStatsTracker.trackFetchMetrics(ad, sdk);
        CacheStatsTracker cache = new CacheStatsTracker();
        cache.addCachedBytes(10);
        // Cached bytes add up: 10 + 5 gives TOTAL_CACHED_BYTES 15.
        cache.addCachedBytes(5);
        cache.cancelHtmlCaching();
        AdStatsTracker.trackCacheStats(cache, ad, sdk);

        Map<EventType, Long> events = sdk.getEventService().getEvents(ad);
        assertEquals(1L, (long) events.get(EventType.SOURCE));
        assertEquals(1L, (long) events.get(EventType.GLOBAL_ADS_SHOWN));
        assertEquals(0L, (long) events.get(EventType.GLOBAL_ADS_CLICKED)); // shown, never clicked
        assertEquals(1L, (long) events.get(EventType.IS_DEBUG));
        assertEquals(0L, (long) events.get(EventType.IS_MULTI_WINDOW));
        assertEquals(5L, (long) events.get(EventType.DISPLAY_TIMESTAMP));
        assertEquals(2L, (long) events.get(EventType.AD_DISMISSED));
        assertTrue(events.containsKey(EventType.AD_CLOSED) && events.containsKey(EventType.TIME_SINCE_CREATION));
        assertEquals(Arrays.asList(120L, 2048L, 15L, 1L), Arrays.asList(events.get(EventType.FETCH_LATENCY),
                events.get(EventType.FETCH_RESPONSE_SIZE), events.get(EventType.TOTAL_CACHED_BYTES), events.get(EventType.HTML_CACHING_CANCELLED)));

        // Global counters are stored and read back by the next SDK object
        k next = new k("sdk-test", settings, app);
        assertEquals(1L, next.getStatsManager().getStat(f.ADS_SHOWN));
        assertEquals(0L, next.getStatsManager().getStat(f.ADS_CLICKED));
        next.getStatsManager().removeAll();
        assertEquals(0L, new k("sdk-test", settings, app).getStatsManager().getStat(f.ADS_CLICKED));
        try {
            // A null ad is rejected in the constructor with this exact message.
            new AdStatsTracker(null, sdk);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("No ad specified", expected.getMessage());
        }
    }

    @Test
    public void dialogManagerShowsAdAndSettingsDialogs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogManager dialogs = new DialogManager(activity, sdk);
        List<String> clicks = new ArrayList<>();
        // The ad's alert_title and alert_button fill the dialog. Without a message key the message
        // stays empty, and the positive button carries the callback.
        dialogs.showDialog(new g(json("{alert_title:'Bonus',alert_button:'Go'}"), AdZone.interstitialZone(), AdSource.ZONE), () -> clicks.add("ad"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogs.isShowing());
        assertEquals("Bonus", shadowOf(dialog).getTitle().toString());
        assertTrue(android.text.TextUtils.isEmpty(shadowOf(dialog).getMessage()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        dialogs.setListener(new DialogManager.ConfirmListener() {
            @Override public void onConfirm() { clicks.add("confirm"); }
            @Override public void onCancel() { clicks.add("cancel"); }
        });
        // confirm_title comes from settings, while the negative button keeps its default text, No
        // thanks.
        sdk.loadSettings(json("{confirm_title:'Reward?'}"));
        dialogs.showConfirmDialog();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reward?", shadowOf(dialog).getTitle().toString());
        assertEquals("No thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // With no title setting, the two-button dialog falls back to Close the video?
        dialogs.showTwoButtonDialog();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close the video?", shadowOf(dialog).getTitle().toString());
        dialogs.dismiss();
        shadowOf(Looper.getMainLooper()).idle(); // button clicks are delivered through the looper
        assertFalse(dialogs.isShowing());
        // Only ad and cancel: the two-button dialog was dismissed without any button click.
        assertEquals(Arrays.asList("ad", "cancel"), clicks);
        assertNull(StringTemplate.create("t").getParameters());
    }

    @Test
    public void zonesAreInternedAndQueuedByFormatAndVideoAdDataReadsAdObject() throws Exception {
        // Ids are trimmed and lower-cased, and each id maps to one shared object.
        assertSame(AdZone.forZoneId(" Zone_Q "), AdZone.forZoneId("zone_q"));
        assertEquals("banner_regular", AdZone.bannerZone().getId());
        assertTrue(AdZone.forZoneId("Banner_Regular").isDefault());
        assertEquals(MaxAdFormat.REWARDED, AdZone.incentivizedZone().getAdFormat());
        assertEquals(MaxAdFormat.INTERSTITIAL, AdZone.incentivizedZoneWithId("inter_regular").getAdFormat()); // first registration wins
        try {
            AdZone.forZoneId("");
            fail();
        } catch (IllegalArgumentException expected) {
        }

        AdZoneManager manager = new AdZoneManager(sdk);
        JSONArray zones = new JSONArray("[{id:'zq1',ad_size:'BANNER',ad_type:'REGULAR'},{id:'zq2',ad_size:'INTER',ad_type:'INCENTIVIZED'},{id:'zq3',ad_size:'XPROMO'},{id:'zq1'}]");
        manager.distributeZones(zones); // zone queues off: ignored
        // The per-format queues are private and read by reflection, so this name must match the
        // field in AdZoneManager.
        Field field = AdZoneManager.class.getDeclaredField("formatHandlers");
        field.setAccessible(true);
        Map<MaxAdFormat, AdFormatZoneQueue> queues = (Map<MaxAdFormat, AdFormatZoneQueue>) field.get(manager);
        assertTrue(queues.get(MaxAdFormat.BANNER).getZones().isEmpty());
        // The flag given as the string 'true' still turns the queues on.
        sdk.loadSettings(json("{zone_queues_enabled:'true'}"));
        manager.distributeZones(zones);
        manager.distributeZones(new JSONArray("[{id:'zq4',ad_size:'BANNER',ad_type:'REGULAR'}]")); // only the first counts
        AdZone banner = AdZone.forZoneId("zq1");
        // zq1 is listed twice, so the same interned zone is queued twice.
        assertEquals(Arrays.asList(banner, banner), queues.get(MaxAdFormat.BANNER).getZones());
        assertEquals(Collections.singletonList(AdZone.forZoneId("zq2")), queues.get(MaxAdFormat.REWARDED).getZones());
        // ad_size INTER with ad_type INCENTIVIZED gives an interstitial-size incentivized zone,
        // queued under REWARDED.
        assertEquals(AppLovinAdSize.INTERSTITIAL, AdZone.forZoneId("zq2").getSize());
        assertEquals(AppLovinAdType.INCENTIVIZED, AdZone.forZoneId("zq2").getType());

        manager.preloadZone(banner, false, 2);
        manager.preloadZone(AdZone.forZoneId("zq3"), false, 1); // cross-promo has no queue: preloaded outside them
        manager.onAdLoaded(new AppLovinAdBase(null, banner, AdSource.ZONE), false, false);
        // Preloading 2 and then loading one ad leaves 1 requested.
        assertEquals(1, queues.get(MaxAdFormat.BANNER).getRequestedCount(banner));
        manager.notifyAdDismissed(() -> banner);
        // A dismissal requests one more, giving 2, and no ad stays held.
        assertEquals(2, queues.get(MaxAdFormat.BANNER).getRequestedCount(banner));
        assertTrue(queues.get(MaxAdFormat.BANNER).getAds().isEmpty());
        assertEquals(1, manager.getZones(new JSONArray("[{id:'zq5'},{id:'ZQ5'}]")).size()); // parsed once only
        // The zones in the first array were parsed earlier, so none come back.
        assertTrue(manager.getZones(zones).isEmpty());

        // The comma list is split and trimmed, and blank entries are dropped.
        VideoAdData video = new VideoAdData(json("{vast_preferred_video_types:'video/mp4, ,video/webm',video_completion_percent:80}"), null, AdSource.ZONE, sdk);
        assertEquals(Arrays.asList("video/mp4", "video/webm"), video.getPreferredVideoTypes());
        assertEquals(80, video.getVideoCompletionPercent());
        VideoAdData plain = new VideoAdData(new JSONObject(), null, AdSource.ZONE, sdk);
        // With no keys, the defaults apply: four video types and a 95 percent completion mark.
        assertEquals(Arrays.asList("video/mp4", "video/webm", "video/3gpp", "video/x-matroska"), plain.getPreferredVideoTypes());
        assertEquals(95, plain.getVideoCompletionPercent());
        // getItems returns the live list, so adding to it raises getItemCount.
        plain.getItems().add(new com.applovin.impl.sdk.utils.Item());
        assertEquals(1, plain.getItemCount());
    }
}
