// Stand-in for the Open Measurement SDK (an ad-measurement service): the session list the walking
// tasks publish to, which is the SessionTracker's own list of all sessions.
package com.iab.omid.library.adcolony.b;

import com.iab.omid.library.adcolony.adsession.InternalAdSession;
import com.iab.omid.library.adcolony.internal.SessionTracker;

import java.util.Collection;

public class a {
    private static final a instance = new a();

    public static a getInstance() {
        return instance;
    }

    public Collection<InternalAdSession> getAllSessions() {
        return SessionTracker.getInstance().getAllSessions();
    }
}
