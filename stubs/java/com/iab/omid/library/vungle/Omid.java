// Stand-in for the Open Measurement SDK (an ad-measurement service): the SDK counts as active once
// it holds the app's context.
package com.iab.omid.library.vungle;

import com.iab.omid.library.vungle.session.ContextHolder;

public final class Omid {

    public static boolean isActive() {
        return ContextHolder.getInstance().getContext() != null;
    }
}
