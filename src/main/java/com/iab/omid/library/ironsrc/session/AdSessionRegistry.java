/*
 * Process-wide registry of ad sessions, kept in two lists: every registered session and the
 * sessions currently running. Tracking through OmidManager starts when the running list goes from
 * empty to non-empty. It stops when that list goes from non-empty back to empty. Callers get
 * read-only views of both lists.
 */
package com.iab.omid.library.ironsrc.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class AdSessionRegistry {

    private static AdSessionRegistry instance = new AdSessionRegistry();

    private final ArrayList<com.iab.omid.library.ironsrc.adsession.a> allSessions;
    private final ArrayList<com.iab.omid.library.ironsrc.adsession.a> runningSessions;

    private AdSessionRegistry() {
        allSessions = new ArrayList<>();
        runningSessions = new ArrayList<>();
    }

    public static AdSessionRegistry getInstance() {
        return instance;
    }

    public Collection<com.iab.omid.library.ironsrc.adsession.a> getAllSessions() {
        return Collections.unmodifiableCollection(allSessions);
    }

    public void registerSession(com.iab.omid.library.ironsrc.adsession.a session) {
        allSessions.add(session);
    }

    public Collection<com.iab.omid.library.ironsrc.adsession.a> getRunningSessions() {
        return Collections.unmodifiableCollection(runningSessions);
    }

    public void startSession(com.iab.omid.library.ironsrc.adsession.a session) {
        // Checked before adding, so tracking starts only for the first running session and not for
        // each later one.
        boolean hasAnySession = hasRunningSessions();
        // Starting the same session twice adds it twice, and removeSession drops only one copy per
        // call.
        runningSessions.add(session);

        if (!hasAnySession) {
            OmidManager omidManager = OmidManager.getInstance();
            omidManager.startTracking();
        }
    }

    public boolean hasRunningSessions() {
        return runningSessions.size() > 0;
    }

    public void removeSession(com.iab.omid.library.ironsrc.adsession.a session) {
        boolean hadSessions = hasRunningSessions();
        allSessions.remove(session);
        runningSessions.remove(session);

        // Tracking stops only on the move to no running sessions; if none were running before,
        // stopTracking is not called.
        if (hadSessions && !hasRunningSessions()) {
            OmidManager omidManager = OmidManager.getInstance();
            omidManager.stopTracking();
        }
    }
}
