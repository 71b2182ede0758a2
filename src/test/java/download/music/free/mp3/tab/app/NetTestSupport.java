/*
 * Holds static waits for tests that hit StubServer: they move the main looper's clock in small
 * steps between short real sleeps, so answers from network threads arrive and the work they post
 * runs.
 */
package download.music.free.mp3.tab.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import download.music.free.mp3.tab.app.aa.ConfigBean;
import download.music.free.mp3.tab.app.aa.Good;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared waits for the network helper's tests, which talk to the stand-in server. */
public final class NetTestSupport {
    /**
     * Only static helpers, so no instances.
     */
    private NetTestSupport() {
    }

    /** Runs main-looper work until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is real time; each round adds 50 ms of looper time and 20 ms of sleep.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts the server and lets the remote config fetched by App.onCreate land, so a test's own
     * config settings are not overwritten afterwards.
     */
    public static void startServerAndSettleConfig() {
        StubServer.start();
        // The fetch is seen as landed once Good's config field holds a different object; a change
        // made inside the same object would not end the loop.
        ConfigBean before = Good.getInstance().config;
        long end = System.currentTimeMillis() + 10000;
        // Times out after 10 s without failing and goes on with whatever config is there.
        while (Good.getInstance().config == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A short extra sleep lets work that follows the new config finish before the fields below
        // are set.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Lifts the ad block the fetched config may set and clears bartist, after the fetch, so
        // nothing overwrites them.
        App.getInstance().adsBlocked = false;
        Good.getInstance().config.bartist = "";
    }
}
