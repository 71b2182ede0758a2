/*
 * Exercises the ironsrc package's registry, volume observer, state publishers and task queue under
 * Robolectric, and holds the static helpers that the adcolony and vungle tests import. await polls
 * a condition while idling the main looper, changeVolume sets the music stream and notifies
 * settings observers, and observers counts the observers registered on
 * Settings.System.CONTENT_URI. The first test follows three sessions from registration through
 * start, volume changes, task publishing and removal. The second checks volume ratio limits and
 * that starts are counted per call.
 */
package com.iab.omid.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.iab.omid.library.ironsrc.adsession.a;
import com.iab.omid.library.ironsrc.session.AdSessionRegistry;
import com.iab.omid.library.ironsrc.session.OmidManager;
import com.iab.omid.library.ironsrc.volume.VolumeCalculator;
import com.iab.omid.library.ironsrc.walking.TreeWalker;
import com.iab.omid.library.ironsrc.walking.task.BaseTask;
import com.iab.omid.library.ironsrc.walking.task.EventTask;
import com.iab.omid.library.ironsrc.walking.task.TaskQueue;
import com.iab.omid.library.ironsrc.walking.task.TrackTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OmidIronsrcTest {

    /** Runs the main looper until done holds (tasks finish on their own thread). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with 10 ms sleeps, about 10 s in all. Idling the main looper
        // each round runs the callbacks that task threads have posted there.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the condition is still false after the last round, the test fails here, before later
        // assertions can see partial state.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Sets the music stream level, then notifies a path under Settings.System.CONTENT_URI so
     * registered settings observers hear of it. Idling the main looper delivers that callback
     * before the caller's next assertion.
     */
    static void changeVolume(Context app, int level) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        app.getContentResolver().notifyChange(Uri.withAppendedPath(Settings.System.CONTENT_URI, "volume_music_speaker"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int observers(Context app) {
        // Counts observers on the settings URI: 1 while any session runs, 0 after the last
        // removal.
        return shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size();
    }

    @Test
    public void sessionsDriveTrackingVolumeStateAndTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        changeVolume(app, 3);
        OmidManager.getInstance().startVolumeObserver(app);
        AdSessionRegistry registry = AdSessionRegistry.getInstance();
        a idle = new a(), first = new a(), second = new a();
        registry.registerSession(idle);
        registry.registerSession(first);
        registry.registerSession(second);
        // Registration alone leaves the walker stopped.
        assertFalse(TreeWalker.getInstance().isWalking());

        // The first running session starts the walker and the observer, which reports 3/15 at once;
        // the app state goes to every registered session.
        registry.startSession(first);
        assertTrue(TreeWalker.getInstance().isWalking());
        assertEquals(1, observers(app));
        assertEquals(0.2f, first.getPublisher().getVolume(), 1e-6);
        assertEquals(Boolean.TRUE, idle.getPublisher().getAppActive());
        // Volume, by contrast, goes only to running sessions, so idle's stays null.
        assertNull(idle.getPublisher().getVolume());

        registry.startSession(second);
        // Level 9 gives 9/15 = 0.6 for both running sessions.
        changeVolume(app, 9);
        assertEquals(0.6f, first.getPublisher().getVolume(), 1e-6);
        assertEquals(0.6f, second.getPublisher().getVolume(), 1e-6);
        assertNull(idle.getPublisher().getVolume());
        // The manager also keeps the latest ratio.
        assertEquals(0.6f, OmidManager.getInstance().getVolume(), 1e-6);

        // Tasks run one at a time: the second waits until the first has published.
        List<JSONObject> handled = new CopyOnWriteArrayList<>();
        BaseTask.TaskHost host = new BaseTask.TaskHost() {
            public void handle(JSONObject json) { handled.add(json); }
            // Returns the latest handled JSON, or null before any is handled. It is the baseline
            // that new track data is compared with, as the {"a":2.0} case below shows.
            public JSONObject getJson() { return handled.isEmpty() ? null : handled.get(handled.size() - 1); }
        };
        JSONObject one = new JSONObject("{\"a\":1,\"b\":[1,{\"c\":\"x\"}]}");
        JSONObject two = new JSONObject("{\"a\":2}");
        TaskQueue queue = new TaskQueue();
        queue.enqueue(new TrackTask(host, new HashSet<>(Collections.singleton(first.getSessionId())), one, 1));
        queue.enqueue(new TrackTask(host, new HashSet<>(Collections.singleton(second.getSessionId())), two, 2));
        // Waits up to about 10 s for the first handle call, which arrives off the main thread.
        for (int i = 0; i < 1000 && handled.isEmpty(); i++) Thread.sleep(10);
        // The main looper is not idled during this pause, so the first task's publishing is held
        // and the second task is still expected to be waiting.
        Thread.sleep(100);
        assertEquals(1, handled.size());
        // Idling the main looper here lets the first task finish, after which the second one runs
        // and reaches second's tracks.
        await(() -> second.getPublisher().getTracks().size() == 1);
        // Data equivalent to the host's (2.0 for 2) is not published again; events always are.
        queue.enqueue(new TrackTask(host, new HashSet<>(Arrays.asList(first.getSessionId(), second.getSessionId())),
                new JSONObject("{\"a\":2.0}"), 3));
        queue.enqueue(new EventTask(host, new HashSet<>(Collections.singleton(second.getSessionId())), one, 4));
        await(() -> second.getPublisher().getEvents().size() == 1);
        // The list still holds only one and two, because neither the equivalent update nor the
        // event went through handle.
        assertEquals(Arrays.asList(one, two), handled);
        assertEquals(Collections.singletonList(one.toString()), first.getPublisher().getTracks());
        assertEquals(Collections.singletonList(two.toString()), second.getPublisher().getTracks());
        assertEquals(Collections.singletonList(one.toString()), second.getPublisher().getEvents());
        // The event targeted only second, and idle was never in any task's session set.
        assertTrue(first.getPublisher().getEvents().isEmpty() && idle.getPublisher().getTracks().isEmpty());

        // Only the removal that empties the running list stops the walker and the observer.
        registry.removeSession(idle);
        registry.removeSession(first);
        // second is still running, so the walker keeps going.
        assertTrue(TreeWalker.getInstance().isWalking());
        registry.removeSession(second);
        assertFalse(TreeWalker.getInstance().isWalking());
        // The final removal also unregisters the observer and empties the registry.
        assertEquals(0, observers(app));
        assertTrue(registry.getAllSessions().isEmpty());
    }

    @Test
    public void volumeRatioAndRegistryRules() {
        VolumeCalculator calculator = new VolumeCalculator();
        // An in-range level gives the plain quotient, 7/15.
        assertEquals(7 / 15f, calculator.calculateRatio(7, 15), 1e-6);
        // A level above the maximum is clamped to 1.
        assertEquals(1f, calculator.calculateRatio(20, 15), 0);
        assertEquals(0f, calculator.calculateRatio(-1, 15), 0);
        // A zero maximum gives 0 instead of a division result.
        assertEquals(0f, calculator.calculateRatio(5, 0), 0);

        Application app = RuntimeEnvironment.getApplication();
        OmidManager.getInstance().startVolumeObserver(app);
        AdSessionRegistry registry = AdSessionRegistry.getInstance();
        a session = new a();
        // A session started twice is listed twice and one removal leaves it running; removing an
        // absent session changes nothing.
        registry.startSession(session);
        registry.startSession(session);
        registry.removeSession(new a());
        registry.removeSession(session);
        assertTrue(registry.hasRunningSessions() && TreeWalker.getInstance().isWalking());
        registry.removeSession(session);
        assertFalse(registry.hasRunningSessions() || TreeWalker.getInstance().isWalking());
    }
}
