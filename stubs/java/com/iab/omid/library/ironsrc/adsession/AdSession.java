// Stand-in for the Open Measurement SDK (an ad-measurement service): an ad session as the walking
// tasks see it, with its id and the publisher that carries its state and data.
package com.iab.omid.library.ironsrc.adsession;

import com.iab.omid.library.ironsrc.publisher.AdSessionStatePublisher;

import java.util.UUID;

public abstract class AdSession {
    private final String sessionId = UUID.randomUUID().toString();
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public String getSessionId() {
        return sessionId;
    }

    public AdSessionStatePublisher getPublisher() {
        return publisher;
    }
}
