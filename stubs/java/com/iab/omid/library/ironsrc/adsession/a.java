// Stand-in for the Open Measurement SDK (an ad-measurement service): the session the registry
// holds; its publisher is the one AdSession hands out.
package com.iab.omid.library.ironsrc.adsession;

import com.iab.omid.library.ironsrc.publisher.AdSessionStatePublisher;

public class a extends AdSession {

    public AdSessionStatePublisher Lil() {
        return getPublisher();
    }
}
