/*
 * Singleton holding every registered ad session and the subset that has been started. Starting the
 * first active session resumes AdSessionManager and removing the last one pauses it, so the shared
 * observers run only while some session is active.
 */
package com.iab.omid.library.vungle.session;

import com.iab.omid.library.vungle.adsession.AdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class AdSessionRegistry  {
    private static AdSessionRegistry instance = new AdSessionRegistry();
    private final ArrayList<AdSession> activeSessions = new ArrayList<>();
    private final ArrayList<AdSession> registeredSessions = new ArrayList<>();

    private AdSessionRegistry() {
    }

    public static AdSessionRegistry getInstance() {
        return instance;
    }

    public Collection<AdSession> getRegisteredSessions() {
        return Collections.unmodifiableCollection(registeredSessions);
    }

    public void registerSession(AdSession adSession) {
        registeredSessions.add(adSession);
    }


    public Collection<AdSession> getActiveSessions() {
        return Collections.unmodifiableCollection(activeSessions);
    }

    public void startSession(AdSession adSession) {
        // Read before adding, so only the zero-to-one transition triggers onResume; starting the
        // same session twice adds it twice without a second resume.
        boolean hasActive = hasActiveSessions();

        activeSessions.add(adSession);
        if (!hasActive) {
            AdSessionManager.getInstance().onResume();
        }
    }

    public boolean hasActiveSessions() {
        return activeSessions.size() > 0;
    }

    public void removeSession(AdSession adSession) {
        boolean hasActive = hasActiveSessions();

        // ArrayList.remove drops one occurrence, so a session that was started twice stays active
        // after one removal.
        registeredSessions.remove(adSession);
        activeSessions.remove(adSession);
        if (hasActive && !hasActiveSessions()) {
            AdSessionManager.getInstance().onPause();
        }
    }
}
