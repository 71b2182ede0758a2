// Stand-in for the Open Measurement SDK (an ad-measurement service): the session list the walking
// tasks publish to, which is the registry's own list of registered sessions.
package com.iab.omid.library.vungle.b;

import com.iab.omid.library.vungle.adsession.AdSession;
import com.iab.omid.library.vungle.session.AdSessionRegistry;

import java.util.Collection;

public class a {
    private static final a instance = new a();

    public static a getInstance() {
        return instance;
    }

    public Collection<AdSession> getAllSessions() {
        return AdSessionRegistry.getInstance().getRegisteredSessions();
    }
}
