/*
 * Tests the splash delay, the main screen's tabs and drawer, the ad icon and the storage
 * permission request under Robolectric, and holds static helpers that ConfigJobsTest also uses.
 * open records each activity controller in the shared opened list, which both classes' teardowns
 * destroy and clear. idle moves the paused main looper's clock forward. await mixes real sleeps,
 * which let network threads answer, with looper time, which runs what those threads post. frames
 * draws the window frame by frame so view animations advance.
 */
package download.music.free.mp3.tab.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.aa.Utils;
import download.music.free.mp3.tab.app.activity.AboutActivity;
import download.music.free.mp3.tab.app.fragment.MusicListFragment;
import download.music.free.mp3.tab.app.online.OnlineFragment;
import download.music.free.mp3.tab.app.save.SavedFragment;
import stubserver.StubServer;
import tab.muisc.down.music.player.downloader.mp3.app.R;

/** The start and the main screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in server's HTTPS runs on the JDK's own TLS
public class MainJobsTest {

    /**
     * Shared by both test classes; it stays empty between tests because each teardown clears it.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void reset() {
        MainActivity.appRunning = false;
        // Removes sticky events so no earlier JosnEvent reaches a screen opened in this test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    static <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    static void idle(long ms) {
        // Runs every main-looper task due within the span, including delayed posts; other threads
        // are not advanced.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs a second of frames, drawing the window as the device would (the drawer slides as drawn). */
    static void frames(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out window size; 60 frames of 16 ms make about one second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            idle(16);
            root.draw(canvas);
        }
    }

    /** Lets network answers arrive and runs what they post to the main thread. */
    static void await(BooleanSupplier done) {
        // Up to 300 rounds of 30 ms sleep and 50 ms of looper time: about 9 s of real time and 15
        // s of looper time, after which the final assert fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void splashOpensMainAfterOneAndAHalfSeconds() {
        // App.getInstance() must be the application Robolectric created, or the app's singletons
        // would be tied to another object.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = c.get();
        assertNotNull(splash.findViewById(R.id.logo));
        // 1400 ms and then 200 ms more bracket the splash's 1500 ms delay.
        idle(1400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        open(MainActivity.class, next);
        // Only the opened main screen sets appRunning; reset() cleared it before the test.
        assertTrue(MainActivity.appRunning);
        // with the main screen running the splash opens it at once
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenTabsDrawerAndDrawerItem() {
        MainActivity main = open(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewPager_main);
        assertEquals(3, tabs.getTabCount());
        assertTrue(main.pagerAdapter.getItem(0) instanceof OnlineFragment);
        assertTrue(main.pagerAdapter.getItem(1) instanceof SavedFragment);
        assertTrue(main.pagerAdapter.getItem(2) instanceof MusicListFragment);
        for (int i = 0; i < 3; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        // Selecting a tab moves the pager to the same index.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The app icon opens the drawer and tv_app_name toggles it: closed here, opened again
        // further down, then closed by the layout3 item, which also starts About.
        main.findViewById(R.id.app_icon).performClick();
        frames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.tv_app_name).performClick();
        frames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.tv_app_name).performClick();
        frames(main);
        main.findViewById(R.id.layout3).performClick();
        frames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void adIconAndStoragePermissionRules() {
        // Waiting first keeps the start's fetch from replacing the config after the ad field is
        // set below.
        await(() -> Utils.getConfig() != null); // the start's config fetch has landed
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        MainActivity main = c.get();
        ImageView ad = main.findViewById(R.id.adImageView);

        App.getInstance().adsBlocked = false;
        Good.getInstance().config.ad = "";
        // The ad icon is chosen on resume, so a pause and resume re-runs that choice after each
        // change.
        c.pause().resume();
        assertEquals(View.GONE, ad.getVisibility());

        Good.getInstance().config.ad = "https://ads.example/";
        c.pause().resume();
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(ad.getDrawable());
        shadowOf(main).clearNextStartedActivities();
        // A click hides the icon and opens the ad's address with ACTION_VIEW.
        ad.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://ads.example/", open.getDataString());

        // A blocked state hides the icon even with a non-empty ad address.
        App.getInstance().adsBlocked = true;
        c.pause().resume();
        assertEquals(View.GONE, ad.getVisibility());

        // each resume asks for storage 1 s later with code 10001; a denial toasts
        idle(1000);
        // The latest resume's delayed request is what this second of looper time brings due.
        assertEquals(10001, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ShadowToast.reset();
        main.onRequestPermissionsResult(10001, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowToast.shownToastCount());
        main.onRequestPermissionsResult(10001, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("SD permission are required to download music", ShadowToast.getTextOfLatestToast());
    }
}
