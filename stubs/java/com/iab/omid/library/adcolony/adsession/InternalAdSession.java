// Stand-in for the Open Measurement SDK (an ad-measurement service): one ad session, held by the
// SessionTracker and seen by the walking tasks (a) alike.
package com.iab.omid.library.adcolony.adsession;

import com.iab.omid.library.adcolony.publisher.AdSessionStatePublisher;

import java.util.UUID;

public class InternalAdSession implements a {
    private final String sessionId = UUID.randomUUID().toString();
    private final AdSessionStatePublisher statePublisher = new AdSessionStatePublisher();

    @Override
    public AdSessionStatePublisher getStatePublisher() {
        return statePublisher;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }
}
