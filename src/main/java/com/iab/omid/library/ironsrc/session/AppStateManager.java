/*
 * Singleton holding a paused flag. On refresh it pushes the matching active state to every
 * registered session, whether running or not.
 */
package com.iab.omid.library.ironsrc.session;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppStateManager {

    @SuppressLint("StaticFieldLeak")
    private static AppStateManager instance = new AppStateManager();

    private boolean paused;

    /**
     * limit the creation of the AppStateManager to our singleton instance
     */
    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return instance;
    }

    private void updateSessionState() {
        // Active is the inverse of paused, and every session in the registry receives that same
        // value.
        boolean isActive = !paused;

        for (com.iab.omid.library.ironsrc.adsession.a session : AdSessionRegistry.getInstance().getAllSessions()) {
            session.getPublisher().setAppActive(isActive);
        }
    }

    public void addListener(StateListener appStateListener) {

    }

    public void initialize(Context context) {
        context.getApplicationContext();
    }

    public void resume() {
        // Clears the paused flag without updating sessions; refreshSessions must be called to push
        // the change.
        this.paused = false;
    }

    public void refreshSessions() {
        updateSessionState();
    }

    public boolean isActive() {
        return !this.paused;
    }

    public interface StateListener {
    }
}
