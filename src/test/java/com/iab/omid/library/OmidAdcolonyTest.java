/*
 * Runs the same session, volume and task scenarios as the ironsrc test against the adcolony
 * package, reusing that test's await, changeVolume and observers helpers. The first test registers
 * three sessions and activates two of them. It checks that the first activation starts the tree
 * walker and one settings observer, that volume reaches only active sessions while foreground
 * state reaches every session, and that queued update and event tasks publish in order. The second
 * test checks volume ratio limits and that activation is counted once per call.
 */
package com.iab.omid.library;

import static com.iab.omid.library.OmidIronsrcTest.await;
import static com.iab.omid.library.OmidIronsrcTest.changeVolume;
import static com.iab.omid.library.OmidIronsrcTest.observers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iab.omid.library.adcolony.adsession.InternalAdSession;
import com.iab.omid.library.adcolony.internal.OmidManager;
import com.iab.omid.library.adcolony.internal.SessionTracker;
import com.iab.omid.library.adcolony.volume.VolumeCalculator;
import com.iab.omid.library.adcolony.walking.TreeWalker;
import com.iab.omid.library.adcolony.walking.tasks.SessionEventTask;
import com.iab.omid.library.adcolony.walking.tasks.SessionUpdateTask;
import com.iab.omid.library.adcolony.walking.tasks.TaskQueue;
import com.iab.omid.library.adcolony.walking.tasks.WalkingTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OmidAdcolonyTest {

    @Test
    public void sessionsDriveTrackingVolumeStateAndTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the music level to 3 before starting, so the first reading after activation is 3/15
        // = 0.2, as asserted below.
        changeVolume(app, 3);
        OmidManager.getInstance().start(app);
        SessionTracker tracker = SessionTracker.getInstance();
        InternalAdSession idle = new InternalAdSession(), first = new InternalAdSession(), second = new InternalAdSession();
        tracker.addSession(idle);
        tracker.addSession(first);
        tracker.addSession(second);
        // Registration alone leaves the walker stopped; only an active session starts it.
        assertFalse(TreeWalker.getInstance().isWalking());

        tracker.addActiveSession(first);
        assertTrue(TreeWalker.getInstance().isWalking());
        // Exactly one content observer on Settings.System.CONTENT_URI shows that activation
        // registered the volume observer once.
        assertEquals(1, observers(app));
        assertEquals(0.2f, first.getStatePublisher().getVolume(), 1e-6);
        // idle was never activated yet still gets foreground state, while its volume stays null
        // below.
        assertEquals(Boolean.TRUE, idle.getStatePublisher().getForeground());

        tracker.addActiveSession(second);
        changeVolume(app, 9);
        // Level 9 gives 9/15 = 0.6, which the changeVolume notification pushes to both active
        // sessions.
        assertEquals(0.6f, first.getStatePublisher().getVolume(), 1e-6);
        assertEquals(0.6f, second.getStatePublisher().getVolume(), 1e-6);
        assertNull(idle.getStatePublisher().getVolume());

        List<JSONObject> accepted = new CopyOnWriteArrayList<>();
        WalkingTask.TaskDataSource source = new WalkingTask.TaskDataSource() {
            // Returns the last accepted JSON, or null before anything is accepted, so each update
            // is compared with the latest published data.
            public JSONObject provide() { return accepted.isEmpty() ? null : accepted.get(accepted.size() - 1); }
            public void accept(JSONObject json) { accepted.add(json); }
        };
        JSONObject one = new JSONObject("{\"a\":1,\"b\":[1,{\"c\":\"x\"}]}");
        JSONObject two = new JSONObject("{\"a\":2}");
        TaskQueue queue = new TaskQueue();
        queue.enqueue(new SessionUpdateTask(source, new HashSet<>(Collections.singleton(first.getSessionId())), one, 1));
        queue.enqueue(new SessionUpdateTask(source, new HashSet<>(Collections.singleton(second.getSessionId())), two, 2));
        for (int i = 0; i < 1000 && accepted.isEmpty(); i++) Thread.sleep(10);
        // The main looper is not idled during this pause, so the first task cannot finish
        // publishing and only one accept is expected until await idles the looper.
        Thread.sleep(100);
        assertEquals(1, accepted.size());
        await(() -> second.getStatePublisher().getTracks().size() == 1);
        // {"a":2.0} is numerically equal to the last accepted {"a":2}, so neither session gets a
        // new track.
        queue.enqueue(new SessionUpdateTask(source, new HashSet<>(Arrays.asList(first.getSessionId(), second.getSessionId())),
                new JSONObject("{\"a\":2.0}"), 3));
        queue.enqueue(new SessionEventTask(source, new HashSet<>(Collections.singleton(second.getSessionId())), one, 4));
        await(() -> second.getStatePublisher().getEvents().size() == 1);
        // Neither the equivalent update nor the event task added to accepted.
        assertEquals(Arrays.asList(one, two), accepted);
        assertEquals(Collections.singletonList(one.toString()), first.getStatePublisher().getTracks());
        assertEquals(Collections.singletonList(two.toString()), second.getStatePublisher().getTracks());
        assertEquals(Collections.singletonList(one.toString()), second.getStatePublisher().getEvents());
        assertTrue(first.getStatePublisher().getEvents().isEmpty() && idle.getStatePublisher().getTracks().isEmpty());

        tracker.removeSession(idle);
        tracker.removeSession(first);
        // second is still active, so removing idle (never active) and first keeps the walker
        // running.
        assertTrue(TreeWalker.getInstance().isWalking());
        tracker.removeSession(second);
        assertFalse(TreeWalker.getInstance().isWalking());
        // The last removal also unregisters the volume observer.
        assertEquals(0, observers(app));
        assertTrue(tracker.getAllSessions().isEmpty());
    }

    @Test
    public void volumeRatioAndTrackerRules() {
        VolumeCalculator calculator = new VolumeCalculator();
        assertEquals(7 / 15f, calculator.computeRatio(7, 15), 1e-6);
        assertEquals(1f, calculator.computeRatio(20, 15), 0);
        // A negative level and a zero maximum are checked together, and the test expects their
        // results to sum to 0.
        assertEquals(0f, calculator.computeRatio(-1, 15) + calculator.computeRatio(5, 0), 0);

        OmidManager.getInstance().start(RuntimeEnvironment.getApplication());
        SessionTracker tracker = SessionTracker.getInstance();
        InternalAdSession session = new InternalAdSession();
        // Added twice, a session stays active after one removal; removing an absent one does nothing.
        tracker.addActiveSession(session);
        tracker.addActiveSession(session);
        tracker.removeSession(new InternalAdSession());
        tracker.removeSession(session);
        assertTrue(tracker.hasActiveSessions() && TreeWalker.getInstance().isWalking());
        tracker.removeSession(session);
        assertFalse(tracker.hasActiveSessions() || TreeWalker.getInstance().isWalking());
    }
}
