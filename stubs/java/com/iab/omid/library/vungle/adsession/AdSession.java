// Stand-in for the Open Measurement SDK (an ad-measurement service): one ad session, held by the
// registry and seen by the traversal (AdSessionInternal) and the walking tasks (a) alike.
package com.iab.omid.library.vungle.adsession;

import android.view.View;

import com.iab.omid.library.vungle.publisher.AdSessionStatePublisher;
import com.iab.omid.library.vungle.view.ViewReference;

import java.util.UUID;

public class AdSession implements AdSessionInternal, a {
    private final String sessionId = UUID.randomUUID().toString();
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();
    private final ViewReference adView;

    /**
     * Here the view is fixed at construction; the SDK uses createAdSession and registerAdView.
     */
    public AdSession(View adView) {
        this.adView = new ViewReference(adView);
    }

    @Override
    public AdSessionStatePublisher getPublisher() {
        return publisher;
    }

    @Override
    public View getAdView() {
        return adView.get();
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }
}
