/*
 * Lazily created singleton that couples session tracking with device volume. startVolumeObserver
 * must run before startTracking or stopTracking, because both use the observer it creates.
 * startTracking refreshes session app state, starts the tree walker only when the app is active,
 * and registers the observer, which reports the current volume at once. Each volume change is
 * stored and pushed to every running session. stopTracking stops the walker, clears the paused
 * flag and unregisters the observer.
 */
package com.iab.omid.library.ironsrc.session;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.ironsrc.volume.VolumeCalculator;
import com.iab.omid.library.ironsrc.volume.VolumeCalculatorProvider;
import com.iab.omid.library.ironsrc.volume.VolumeListener;
import com.iab.omid.library.ironsrc.volume.VolumeObserver;
import com.iab.omid.library.ironsrc.volume.VolumeObserverFactory;
import com.iab.omid.library.ironsrc.walking.TreeWalker;

public class OmidManager implements VolumeListener, AppStateManager.StateListener {

    private static OmidManager instance;
    private final VolumeObserverFactory observerFactory;
    private final VolumeCalculatorProvider calculatorProvider;
    private AdSessionRegistry sessionRegistry;

    private VolumeObserver volumeObserver;

    private float volume = 0;

    public OmidManager(VolumeObserverFactory volumeObserverFactory,
                       VolumeCalculatorProvider calculatorProvider) {
        observerFactory = volumeObserverFactory;
        this.calculatorProvider = calculatorProvider;
    }

    public static OmidManager getInstance() {
        // The first call builds the instance with a default factory and provider; the public
        // constructor lets other instances take substitutes.
        if (instance == null) {
            VolumeCalculatorProvider calculatorProvider = new VolumeCalculatorProvider();
            VolumeObserverFactory observerFactory = new VolumeObserverFactory();
            instance = new OmidManager(observerFactory, calculatorProvider);
        }
        return instance;
    }

    private AdSessionRegistry getSessionRegistry() {
        if (sessionRegistry == null) {
            sessionRegistry = AdSessionRegistry.getInstance();
        }
        return sessionRegistry;
    }

    public void startVolumeObserver(Context context) {
        VolumeCalculator volumeCalculator = calculatorProvider.createCalculator();

        // The Handler is bound to the calling thread's looper, so the observer's onChange runs on
        // that thread.
        volumeObserver = observerFactory.createObserver(new Handler(),
                context, volumeCalculator, this);
    }

    @Override
    public void onVolumeChanged(float deviceVolume) {
        // Stored so that getVolume returns the latest ratio, for example to sessions that start
        // later.
        volume = deviceVolume;
        for (com.iab.omid.library.ironsrc.adsession.a adSession : getSessionRegistry().getRunningSessions()) {
            adSession.getPublisher().setVolume(deviceVolume);
        }
    }

    public void stopTracking() {
        TreeWalker.getInstance().stop();

        AppStateManager appStateManager = AppStateManager.getInstance();
        appStateManager.resume();

        volumeObserver.unregister();
    }

    public void startTracking() {
        AppStateManager appStateManager = AppStateManager.getInstance();
        appStateManager.addListener(this);
        appStateManager.refreshSessions();

        // If paused, the walker is not started here; sessions still receive the inactive state
        // from refreshSessions.
        if (appStateManager.isActive()) {
            TreeWalker.getInstance().start();
        }

        // Registering reads the volume and calls onVolumeChanged right away, so running sessions
        // get the current level as tracking starts.
        volumeObserver.register();
    }

    public float getVolume() {
        return volume;
    }
}
