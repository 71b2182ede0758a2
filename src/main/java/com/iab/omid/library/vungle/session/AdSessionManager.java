/*
 * Singleton that ties shared ad-session services to the number of active sessions.
 * AdSessionRegistry calls onResume when the first session starts and onPause when the last one
 * goes; these calls start or stop TreeWalker, the app-state push and the volume observer. Volume
 * changes arrive through onVolumeChanged, are kept for getVolume and are forwarded to each active
 * session's publisher.
 */
package com.iab.omid.library.vungle.session;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.vungle.adsession.AdSession;
import com.iab.omid.library.vungle.volume.CalculatorFactory;
import com.iab.omid.library.vungle.volume.ObserverFactory;
import com.iab.omid.library.vungle.volume.VolumeCalculator;
import com.iab.omid.library.vungle.volume.VolumeListener;
import com.iab.omid.library.vungle.volume.VolumeObserver;
import com.iab.omid.library.vungle.walking.TreeWalker;

public class AdSessionManager implements VolumeListener, AppStateMonitor.AppStateListener {
    private static AdSessionManager instance;
    private final CalculatorFactory calculatorFactory;
    private final ObserverFactory observerFactory;
    private AdSessionRegistry registry;
    private float volume = 0.0f;
    private VolumeObserver volumeObserver;

    public AdSessionManager(ObserverFactory observerFactory, CalculatorFactory calculatorFactory) {
        this.observerFactory = observerFactory;
        this.calculatorFactory = calculatorFactory;
    }

    /**
     * Created lazily with default factories on the first call; the public constructor lets other
     * factories be supplied instead.
     */
    public static AdSessionManager getInstance() {
        if (instance == null) {
            CalculatorFactory calculatorFactory = new CalculatorFactory();
            ObserverFactory observerFactory = new ObserverFactory();
            instance = new AdSessionManager(observerFactory, calculatorFactory);
        }
        return instance;
    }

    private AdSessionRegistry getRegistry() {
        if (registry == null) {
            registry = AdSessionRegistry.getInstance();
        }
        return registry;
    }

    /**
     * Must run before onPause or onResume, because both use volumeObserver. The no-argument
     * Handler is bound to the calling thread's Looper, so observer callbacks arrive on that
     * thread.
     */
    public void start(Context context) {
        Handler handler = new Handler();
        VolumeCalculator calculator = calculatorFactory.createCalculator();
        volumeObserver = observerFactory.createObserver(handler, context, calculator, this);
    }

    @Override
    public void onVolumeChanged(float volume) {
        this.volume = volume;
        for (AdSession adSession : getRegistry().getActiveSessions()) {
            adSession.getPublisher().setVolume(volume);
        }
    }

    public void onPause() {
        TreeWalker.getInstance().stop();
        AppStateMonitor.getInstance().pause();
        volumeObserver.unregister();
    }

    public void onResume() {
        AppStateMonitor.getInstance().addListener(this);
        AppStateMonitor.getInstance().refreshState();
        if (AppStateMonitor.getInstance().isActive()) {
            TreeWalker.getInstance().start();
        }
        // register reads the current volume and notifies at once, so active sessions get a value
        // without waiting for a change.
        volumeObserver.register();
    }

    public float getVolume() {
        return volume;
    }

}
