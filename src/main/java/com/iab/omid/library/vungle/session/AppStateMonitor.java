/*
 * Singleton holding a paused flag that it exposes through isActive. When refreshState runs, it
 * pushes the flag's negation to the publisher of each registered session.
 * AdSessionManager.onResume calls refreshState and uses isActive to decide whether to start
 * TreeWalker.
 */
package com.iab.omid.library.vungle.session;

import android.annotation.SuppressLint;
import android.content.Context;

import com.iab.omid.library.vungle.adsession.AdSession;

public class AppStateMonitor  {
    @SuppressLint("StaticFieldLeak")
    private static AppStateMonitor instance = new AppStateMonitor();
    private boolean paused;

    public interface AppStateListener {
    }

    private AppStateMonitor() {
    }

    public static AppStateMonitor getInstance() {
        return instance;
    }


    private void notifyAdsState() {
        boolean active = !paused;

        // Registered sessions receive the flag, not only the active ones.
        for (AdSession session : AdSessionRegistry.getInstance().getRegisteredSessions()) {
            session.getPublisher().setAppActive(active);
        }
    }

    public void addListener(AppStateListener listener) { }

    public void init(Context context) {
        context.getApplicationContext();
    }

    public void pause() {
        paused = false;
    }

    public void refreshState() {
        notifyAdsState();
    }

    public boolean isActive() {
        return !paused;
    }
}
