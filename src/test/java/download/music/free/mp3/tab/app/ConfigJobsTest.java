/*
 * Checks, under Robolectric against StubServer, how the remote config fetched at the app's start
 * is kept (read back through Utils.getConfig), announced as a sticky JosnEvent, and then changed
 * by country rules, weekday and hour windows, the version limit and the main screen's update
 * check. The class borrows MainJobsTest's open, await and idle helpers and its shared list of
 * opened activities, so teardown destroys whatever either class opened. Before each new fetch a
 * step clears the kept "config" preferences, so that the following await on Utils.getConfig() !=
 * null waits for a fresh answer instead of passing at once on an older one.
 */
package download.music.free.mp3.tab.app;

import static download.music.free.mp3.tab.app.MainJobsTest.await;
import static download.music.free.mp3.tab.app.MainJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Calendar;

import download.music.free.mp3.tab.app.aa.ConfigBean;
import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.aa.Utils;
import stubserver.StubServer;
import tab.muisc.down.music.player.downloader.mp3.app.R;

/** Remote config, country rules, update check. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in server's HTTPS runs on the JDK's own TLS
public class ConfigJobsTest {

    @BeforeClass
    public static void server() {
        // Starts the server once for the class; close() starts it again after each test.
        StubServer.start();
    }

    @Before
    public void reset() {
        // Clears the flag that makes the splash open the main screen at once, so each test begins
        // as if no main screen were running.
        MainActivity.appRunning = false;
    }

    @After
    public void close() {
        // Drops the sticky JosnEvent so the next test's await has to see a new one posted.
        EventBus.getDefault().removeAllStickyEvents();
        // The retry test stops the server, and a failed assertion would skip its own restart, so
        // the next test could find no server without this.
        StubServer.start();
        // Each activity goes through pause, stop and destroy so none outlives its test.
        for (ActivityController<?> c : MainJobsTest.opened) {
            c.pause().stop().destroy();
        }
        MainJobsTest.opened.clear();
    }

    /**
     * The shadow lets a test set the network and SIM country codes that the country rules read.
     */
    private static ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * commit() writes synchronously, so the kept config is gone before the next fetch starts.
     */
    private static void forgetKeptConfig() {
        App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void startFetchesKeepsConfigAndOffersUpdate() {
        // App.onCreate fetched the config from the stand-in server: kept and announced
        await(() -> Utils.getConfig() != null && EventBus.getDefault().getStickyEvent(JosnEvent.class) != null);
        ConfigBean kept = Utils.getConfig();
        assertEquals(105, kept.uv);
        assertEquals("A new version is ready. Update now?", kept.content);
        // no network or SIM country here: ads blocked and engines off
        assertTrue(App.getInstance().adsBlocked);
        assertFalse(kept.isYT || kept.isSound || kept.isXM);

        App.getInstance().adsBlocked = false;
        // appVersion 1 is below the version the server offers, so opening the main screen shows
        // the update dialog.
        Good.getInstance().config.appVersion = 1;
        forgetKeptConfig();
        MainActivity main = MainJobsTest.open(MainActivity.class, null);
        Dialog dialog = null;
        // Every dialog shown so far in the process is listed, so the loop keeps the last Udialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof Udialog) {
                dialog = d;
            }
        }
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(kept.content, ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        // the update check keeps recommendedVersion as appVersion
        await(() -> Good.getInstance().config.appVersion == 79005381);
        assertEquals(79005381, Utils.getConfig().appVersion);
        // No retry was needed because the check succeeded on its first request.
        assertEquals(0, main.retryCount);
    }

    @Test
    public void countryRulesTimeWindowsVersionAndUpdateRetries() {
        await(() -> Utils.getConfig() != null);

        // network and SIM countries differ: ads blocked, engines off
        phone().setNetworkCountryIso("us");
        phone().setSimCountryIso("gb");
        App.getInstance().adsBlocked = false;
        forgetKeptConfig();
        Good.getInstance().fetchRemoteConfig();
        await(() -> Utils.getConfig() != null);
        assertTrue(App.getInstance().adsBlocked);
        assertFalse(Good.getInstance().config.isYT || Good.getInstance().config.isSound || Good.getInstance().config.isXM);

        // the same country on both, not rejected: engines as served
        phone().setSimCountryIso("us");
        App.getInstance().adsBlocked = false;
        forgetKeptConfig();
        Good.getInstance().fetchRemoteConfig();
        await(() -> Utils.getConfig() != null);
        assertFalse(App.getInstance().adsBlocked);
        assertTrue(Good.getInstance().config.isYT && Good.getInstance().config.isSound && Good.getInstance().config.isXM);

        // countryreject, checked on each resume of the main screen
        Good.getInstance().config.countryreject = "cn-ru";
        assertFalse(Utils.isRejectedCountry(App.getInstance()));
        assertFalse(App.getInstance().adsBlocked);
        Good.getInstance().config.countryreject = "cn-us";
        assertTrue(Utils.isRejectedCountry(App.getInstance()));
        assertTrue(App.getInstance().adsBlocked);

        // countryyt / countryxm: a listed country gets the engines back only on weekends or
        // outside 9:00-19:00 by the server's clock
        Calendar now = Calendar.getInstance();
        int w = now.get(Calendar.DAY_OF_WEEK) - 1;
        int h = now.get(Calendar.HOUR_OF_DAY);
        boolean open = w == 0 || w == 6 || !(h > 8 && h < 19);
        ConfigBean config = Good.getInstance().config;
        config.isYT = config.isSound = config.isXM = false;
        // "de" is not in "fr-us", so the call returns false and the flags stay off.
        assertFalse(Good.getInstance().isCountryListed("de", "fr-us"));
        forgetKeptConfig();
        // A listed country starts a new fetch, and once it lands isYT and isSound follow the
        // window while isXM stays as it was.
        assertTrue(Good.getInstance().isCountryListed("us", "fr-us"));
        await(() -> Utils.getConfig() != null);
        assertEquals(open, config.isYT);
        assertEquals(open, config.isSound);
        assertFalse(config.isXM);
        forgetKeptConfig();
        assertTrue(Good.getInstance().isCountryListedXm("us", "us"));
        await(() -> Utils.getConfig() != null);
        assertEquals(open, config.isXM);

        // isVersionAllowed: installed 1.0.0 against lineVersion
        config.lineVersion = "1.0.0";
        assertTrue(App.getInstance().isVersionAllowed());
        config.lineVersion = "0.9.9";
        assertFalse(App.getInstance().isVersionAllowed());
        config.lineVersion = "";
        assertTrue(App.getInstance().isVersionAllowed());
        // by number, not by text: 1.10.0 is newer than 1.9.0
        shadowOf(App.getInstance().getPackageManager()).getInternalMutablePackageInfo(App.getInstance().getPackageName()).versionName = "1.10.0";
        config.lineVersion = "1.9.0";
        assertFalse(App.getInstance().isVersionAllowed());
        // Restores the installed version so later steps and tests see 1.0.0.
        shadowOf(App.getInstance().getPackageManager()).getInternalMutablePackageInfo(App.getInstance().getPackageName()).versionName = "1.0.0";

        // update check with the server down: 3 retries 1.5 s apart, then no more
        StubServer.stop();
        // Clears the "cn-us" rule set above and lifts the ad block, so the main screen reaches its
        // update check.
        config.countryreject = "";
        App.getInstance().adsBlocked = false;
        config.appVersion = 1;
        MainActivity main = MainJobsTest.open(MainActivity.class, null);
        // Six rounds of 300 ms real sleep and 1.5 s of looper time give about 9 s of looper time,
        // more than the three retries need, so the count can only stop at 3 because of the limit.
        for (int i = 0; i < 6; i++) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(1500);
        }
        assertEquals(3, main.retryCount);
        StubServer.start();
        // Even with the server back, 3 s more brings no fourth try, and appVersion stays 1 because
        // no answer was kept.
        idle(3000);
        assertEquals(3, main.retryCount);
        assertEquals(1, Good.getInstance().config.appVersion);
    }
}
