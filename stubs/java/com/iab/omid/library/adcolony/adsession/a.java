// Stand-in for the Open Measurement SDK (an ad-measurement service): a session as the walking
// tasks see it: its id and its publisher.
package com.iab.omid.library.adcolony.adsession;

import com.iab.omid.library.adcolony.publisher.AdSessionStatePublisher;

public interface a {

    String getSessionId();

    AdSessionStatePublisher getStatePublisher();
}
