/*
 * Tracks whether the app is in the foreground in one shared flag and, on onStateChanged, publishes
 * that state to every session held by SessionTracker, active or not.
 */
package com.iab.omid.library.adcolony.internal;

import android.annotation.SuppressLint;
import android.content.Context;

import com.iab.omid.library.adcolony.adsession.InternalAdSession;

public class ApplicationStateTracker {
    @SuppressLint("StaticFieldLeak")
    private static ApplicationStateTracker instance = new ApplicationStateTracker();
    /**
     * Starts false, so a new tracker reports the foreground.
     */
    private boolean backgrounded;

    private ApplicationStateTracker() {
    }

    public static ApplicationStateTracker getInstance() {
        return instance;
    }

    public void addListener(StateListener stateListener) {
    }

    private void notifySessions() {
        boolean foreground = !backgrounded;
        // Iterates all sessions, not just active ones, so inactive sessions also receive the
        // state.
        for (InternalAdSession session : SessionTracker.getInstance().getAllSessions()) {
            session.getStatePublisher().publishForegroundState(foreground);
        }
    }

    public void init(Context context) {
        context.getApplicationContext();
    }

    public void markForeground() {
        backgrounded = false;
    }

    public void onStateChanged() {
        notifySessions();
    }

    public boolean isForeground() {
        return !backgrounded;
    }

    public interface StateListener {
    }
}
