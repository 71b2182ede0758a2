/*
 * Runs the session, volume and task scenarios against the vungle package, plus its view traversal,
 * input validation and context holder, reusing helpers from the ironsrc test. adIn builds each ad
 * view in its own activity window and raises that window's root to a chosen z, so root traversal
 * order can be checked against known depths. The first test starts five sessions whose views
 * differ in window, depth and visibility, then checks volume, traversal order, task publishing and
 * shutdown. The second test checks child ordering in a group, view info for null, the Validator
 * rules and activation through ContextHolder.
 */
package com.iab.omid.library;

import static com.iab.omid.library.OmidIronsrcTest.await;
import static com.iab.omid.library.OmidIronsrcTest.changeVolume;
import static com.iab.omid.library.OmidIronsrcTest.observers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.iab.omid.library.vungle.adsession.AdSession;
import com.iab.omid.library.vungle.adsession.CreativeType;
import com.iab.omid.library.vungle.adsession.ImpressionType;
import com.iab.omid.library.vungle.adsession.Owner;
import com.iab.omid.library.vungle.session.AdSessionManager;
import com.iab.omid.library.vungle.session.AdSessionRegistry;
import com.iab.omid.library.vungle.session.ContextHolder;
import com.iab.omid.library.vungle.traversal.ViewTraverser;
import com.iab.omid.library.vungle.traversal.ViewTraverserProvider;
import com.iab.omid.library.vungle.utils.Validator;
import com.iab.omid.library.vungle.volume.VolumeCalculator;
import com.iab.omid.library.vungle.walking.TreeWalker;
import com.iab.omid.library.vungle.walking.a.b;
import com.iab.omid.library.vungle.walking.a.c;
import com.iab.omid.library.vungle.walking.a.e;
import com.iab.omid.library.vungle.walking.a.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OmidVungleTest {

    /**
     * Each call uses a fresh activity, so every ad gets a separate window root. Visibility is set
     * on the ad itself, while rootZ goes on that root.
     */
    private static View adIn(float rootZ, int visibility) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout content = new FrameLayout(activity);
        View ad = new View(activity);
        ad.setVisibility(visibility);
        content.addView(ad);
        activity.setContentView(content);
        // Runs after setContentView, when getRootView reaches the window's root rather than
        // stopping at content.
        ad.getRootView().setTranslationZ(rootZ);
        return ad;
    }

    @Test
    public void sessionsDriveTrackingVolumeStateTasksAndTraversal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        changeVolume(app, 3);
        AdSessionManager.getInstance().start(app);
        AdSessionRegistry registry = AdSessionRegistry.getInstance();
        View high = adIn(5, View.VISIBLE), low = adIn(1, View.VISIBLE), mid = adIn(3, View.VISIBLE);
        // idle has no view at all. first and sameWindow share high's root, and hidden's view is
        // GONE inside a root at z 0.
        AdSession idle = new AdSession(null), first = new AdSession(high), second = new AdSession(low);
        AdSession third = new AdSession(mid), sameWindow = new AdSession(high), hidden = new AdSession(adIn(0, View.GONE));
        for (AdSession s : Arrays.asList(idle, first, second, third, sameWindow, hidden)) registry.registerSession(s);
        // Registration alone leaves the walker stopped.
        assertFalse(TreeWalker.getInstance().isWalking());

        registry.startSession(first);
        assertTrue(TreeWalker.getInstance().isWalking());
        assertEquals(1, observers(app));
        // The level of 3 set before start gives 3/15 = 0.2.
        assertEquals(0.2f, first.getPublisher().getVolume(), 1e-6);
        assertEquals(Boolean.TRUE, idle.getPublisher().getAppActive());

        for (AdSession s : Arrays.asList(second, third, sameWindow, hidden)) registry.startSession(s);
        // Level 9 gives 9/15 = 0.6, including for second, which started later.
        changeVolume(app, 9);
        assertEquals(0.6f, second.getPublisher().getVolume(), 1e-6);
        assertEquals(0.6f, first.getPublisher().getVolume(), 1e-6);
        assertNull(idle.getPublisher().getVolume());

        // The root traversal hands each trackable session's window root, once, lowest z first, to
        // the group traverser.
        ViewTraverserProvider provider = new ViewTraverserProvider();
        List<View> visited = new ArrayList<>();
        // Passes a null root and false as the last flag. The callback checks that each root is
        // handed to this provider's own group traverser.
        provider.getRootViewTraverser().traverse(null, new JSONObject(), (view, traverser, json) -> {
            assertSame(provider.getViewGroupTraverser(), traverser);
            visited.add(view);
        }, false);
        // Depths 1, 3 and 5 give low, mid, high. high's root appears once although two sessions
        // use it. hidden's root at z 0 is absent, as is anything for idle's missing view.
        assertEquals(Arrays.asList(low.getRootView(), mid.getRootView(), high.getRootView()), visited);

        List<JSONObject> handled = new CopyOnWriteArrayList<>();
        b.b_2 source = new b.b_2() {
            public void accept(JSONObject json) { handled.add(json); }
            // provide returns the latest accepted JSON, or null before any, so new data is
            // compared with what was last published.
            public JSONObject provide() { return handled.isEmpty() ? null : handled.get(handled.size() - 1); }
        };
        JSONObject one = new JSONObject("{\"a\":1,\"b\":[1,{\"c\":\"x\"}]}");
        JSONObject two = new JSONObject("{\"a\":2}");
        c queue = new c();
        queue.enqueue(new f(source, new HashSet<>(Collections.singleton(first.getSessionId())), one, 1));
        queue.enqueue(new f(source, new HashSet<>(Collections.singleton(second.getSessionId())), two, 2));
        for (int i = 0; i < 1000 && handled.isEmpty(); i++) Thread.sleep(10);
        // The main looper is not idled during this pause, so exactly one accept is expected until
        // await runs.
        Thread.sleep(100);
        assertEquals(1, handled.size());
        await(() -> second.getPublisher().getTracks().size() == 1);
        // {"a":2.0} is numerically equal to the latest {"a":2}, so no new track is expected for
        // either session.
        queue.enqueue(new f(source, new HashSet<>(Arrays.asList(first.getSessionId(), second.getSessionId())), new JSONObject("{\"a\":2.0}"), 3));
        queue.enqueue(new e(source, new HashSet<>(Collections.singleton(second.getSessionId())), one, 4));
        await(() -> second.getPublisher().getEvents().size() == 1);
        // Only one and two reached accept; the equal update and the later item did not.
        assertEquals(Arrays.asList(one, two), handled);
        assertEquals(Collections.singletonList(one.toString()), first.getPublisher().getTracks());
        assertEquals(Collections.singletonList(two.toString()), second.getPublisher().getTracks());
        assertEquals(Collections.singletonList(one.toString()), second.getPublisher().getEvents());
        assertTrue(first.getPublisher().getEvents().isEmpty() && idle.getPublisher().getTracks().isEmpty());

        for (AdSession s : Arrays.asList(idle, first, second, third, sameWindow)) registry.removeSession(s);
        // hidden is still running, so the walker keeps going until it is removed.
        assertTrue(TreeWalker.getInstance().isWalking());
        registry.removeSession(hidden);
        assertFalse(TreeWalker.getInstance().isWalking());
        // The last removal also unregisters the volume observer.
        assertEquals(0, observers(app));
    }

    @Test
    public void traversalValidatorAndVolumeRules() throws Exception {
        VolumeCalculator calculator = new VolumeCalculator();
        assertEquals(7 / 15f, calculator.getVolumeRatio(7, 15), 1e-6);
        // A level above the maximum is clamped to 1.
        assertEquals(1f, calculator.getVolumeRatio(20, 15), 0);
        // A zero level and a negative maximum are both expected to give 0.
        assertEquals(0f, calculator.getVolumeRatio(0, 15) + calculator.getVolumeRatio(5, -1), 0);

        // Children are visited by z buckets when asked (z 2, 0, 2 -> 1, 0, 2), else by index.
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout group = new FrameLayout(activity);
        float[] zs = {2, 0, 2};
        for (float z : zs) {
            View child = new View(activity);
            child.setTranslationZ(z);
            group.addView(child);
        }
        ViewTraverser traverser = new ViewTraverserProvider().getViewGroupTraverser();
        List<Integer> order = new ArrayList<>();
        traverser.traverse(group, null, (view, t, json) -> order.add(group.indexOfChild(view)), true);
        traverser.traverse(group, null, (view, t, json) -> order.add(group.indexOfChild(view)), false);
        // A plain View has no children, so the callback never runs and no -1 enters order.
        traverser.traverse(new View(activity), null, (view, t, json) -> order.add(-1), true);
        assertEquals(Arrays.asList(1, 0, 2, 0, 1, 2), order);
        // A null view yields zero position and size.
        assertEquals("{\"x\":0,\"y\":0,\"width\":0,\"height\":0}", traverser.getViewInfo(null).toString());

        // Owner.NONE is rejected outright.
        assertThrows(IllegalArgumentException.class, () -> Validator.checkOwnerAndTypes(Owner.NONE, null, null));
        // A native owner cannot be combined with a JavaScript-defined creative type.
        assertThrows(IllegalArgumentException.class,
                () -> Validator.checkOwnerAndTypes(Owner.NATIVE, CreativeType.DEFINED_BY_JAVASCRIPT, null));
        assertThrows(IllegalArgumentException.class,
                () -> Validator.checkOwnerAndTypes(Owner.NATIVE, null, ImpressionType.DEFINED_BY_JAVASCRIPT));
        // A native owner with both types null passes.
        Validator.checkOwnerAndTypes(Owner.NATIVE, null, null);
        // A string exactly at the limit passes; one character more fails.
        Validator.checkMaxLength("abc", 3, "too long");
        assertThrows(IllegalArgumentException.class, () -> Validator.checkMaxLength("abcd", 3, "too long"));
        // Empty strings and null values are rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Validator.checkNotEmpty("", "empty"));
        assertThrows(IllegalArgumentException.class, () -> Validator.checkNotNull(null, "null"));

        // The SDK counts as active once it holds the application context.
        ContextHolder.getInstance().setContext(null);
        // Without a context, the activation check throws IllegalStateException.
        assertThrows(IllegalStateException.class, Validator::checkActivated);
        ContextHolder.getInstance().setContext(activity);
        // The holder keeps the application context, not the activity it was given.
        assertSame(activity.getApplicationContext(), ContextHolder.getInstance().getContext());
        Validator.checkActivated();
        // Cleared again so the holder ends as it was before activation was checked.
        ContextHolder.getInstance().setContext(null);
    }
}
