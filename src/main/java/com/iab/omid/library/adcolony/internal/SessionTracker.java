package com.iab.omid.library.adcolony.internal;

import com.iab.omid.library.adcolony.adsession.InternalAdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Holds every session and the subset that is active; the active count going from 0 to 1 resumes
 * OmidManager, and from 1 to 0 suspends it.
 */
public class SessionTracker {
    /**
     * Singleton instance of SessionTracker
     */
    private static SessionTracker instance = new SessionTracker();
    private final ArrayList<InternalAdSession> allSessions;
    private final ArrayList<InternalAdSession> activeSessions;

    private SessionTracker() {
        allSessions = new ArrayList<>();
        activeSessions = new ArrayList<>();
    }

    /**
     * Get single instance of SessionTracker
     * @return instance of SessionTracker
     */
    public static SessionTracker getInstance() {
        return instance;
    }

    /**
     * Get all registered sessions, including inactive sessions
     * @return all sessions
     */
    public Collection<InternalAdSession> getAllSessions() {
        return Collections.unmodifiableCollection(allSessions);
    }

    /**
     * Add session to the list of all sessions
     * @param session session to add
     */
    public void addSession(InternalAdSession session) {
        allSessions.add(session);
    }

    /**
     * Get active sessions
     * @return active sessions
     */
    public Collection<InternalAdSession> getActiveSessions() {
        return Collections.unmodifiableCollection(activeSessions);
    }

    /**
     * Add an active session and resume {@link OmidManager} if first active session
     * @param session active session
     */
    public void addActiveSession(InternalAdSession session) {
        // True when some session was already active, so resume runs only when the list was empty
        // before this add.
        final boolean hadActiveSession = hasActiveSessions();

        // Duplicates are not checked; the same session added twice is listed twice.
        activeSessions.add(session);

        // If this is the first active session we want to resume the Omid traversal logic
        if (!hadActiveSession) {
            OmidManager.getInstance().resume();
        }
    }

    /**
     * Returns true if there are any active sessions
     * @return active sessions present
     */
    public boolean hasActiveSessions() {
        return activeSessions.size() > 0;
    }

    public void removeSession(InternalAdSession session) {
        final boolean hadActiveSession = hasActiveSessions();
        allSessions.remove(session);
        // ArrayList.remove drops only the first match, so a session added twice stays active once.
        activeSessions.remove(session);
        if (hadActiveSession && !hasActiveSessions()) {

            // If there are no longer any active sessions we want to suspend the Omid traversal logic
            OmidManager.getInstance().suspend();
        }
    }
}
