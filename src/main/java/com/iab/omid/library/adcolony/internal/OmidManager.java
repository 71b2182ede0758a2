/*
 * Coordinates tracking for ad sessions: start builds a volume observer that reports back to this
 * manager, resume and suspend switch tree walking and volume observation on and off, and each
 * volume change is stored and pushed to active sessions. SessionTracker calls resume when the
 * first session becomes active and suspend when the last one is removed, so start must have run
 * before either, or volumeObserver is still null.
 */
package com.iab.omid.library.adcolony.internal;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.adcolony.adsession.InternalAdSession;
import com.iab.omid.library.adcolony.internal.ApplicationStateTracker.StateListener;
import com.iab.omid.library.adcolony.volume.VolumeCalculator;
import com.iab.omid.library.adcolony.volume.VolumeCalculatorFactory;
import com.iab.omid.library.adcolony.volume.VolumeListener;
import com.iab.omid.library.adcolony.volume.VolumeObserver;
import com.iab.omid.library.adcolony.volume.VolumeObserverFactory;
import com.iab.omid.library.adcolony.walking.TreeWalker;

public class OmidManager implements VolumeListener, StateListener {

    private static OmidManager instance;
    private final VolumeObserverFactory observerFactory;

    private SessionTracker sessionTracker;

    private VolumeObserver volumeObserver;
    /**
     * Last volume ratio in the range 0 to 1; stays 0 until the observer first reports.
     */
    private float volume = 0;
    private final VolumeCalculatorFactory calculatorFactory;

    public OmidManager(VolumeObserverFactory observerFactory, VolumeCalculatorFactory calculatorFactory) {
        this.observerFactory = observerFactory;
        this.calculatorFactory = calculatorFactory;
    }

    /**
     * Created lazily on first call with default factories; the public constructor lets other
     * factories be injected.
     */
    public static OmidManager getInstance() {
        if (instance == null) {
            VolumeCalculatorFactory calculatorFactory = new VolumeCalculatorFactory();
            VolumeObserverFactory observerFactory = new VolumeObserverFactory();
            instance = new OmidManager(observerFactory, calculatorFactory);
        }
        return instance;
    }

    public void start(Context context) {
        VolumeCalculator calculator = calculatorFactory.createCalculator();
        volumeObserver = observerFactory.createObserver(new Handler(), context, calculator, this);
    }

    @Override
    public void onVolumeChanged(float volume) {
        this.volume = volume;
        // Only active sessions get the new volume; getVolume keeps it for later readers.
        for (InternalAdSession session : getSessionTracker().getActiveSessions())
            session.getStatePublisher().publishVolume(volume);
    }

    public void suspend() {
        TreeWalker.getInstance().stop();
        ApplicationStateTracker.getInstance().markForeground();
        volumeObserver.unregister();
    }

    public void resume() {
        ApplicationStateTracker.getInstance().addListener(this);
        // Publishes the foreground state to all sessions before the walker starts, and register
        // then reports the current volume at once through onVolumeChanged.
        ApplicationStateTracker.getInstance().onStateChanged();
        if (ApplicationStateTracker.getInstance().isForeground())
            TreeWalker.getInstance().start();
        volumeObserver.register();
    }

    private SessionTracker getSessionTracker() {

        if (sessionTracker == null) {
            sessionTracker = SessionTracker.getInstance();
        }

        return sessionTracker;
    }

    public float getVolume() {
        return volume;
    }
}
