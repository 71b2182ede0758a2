// Stand-in for the Open Measurement SDK (an ad-measurement service): who reports an ad's events.
package com.iab.omid.library.vungle.adsession;

public enum Owner {
    NATIVE,
    /**
     * The SDK also has JAVASCRIPT.
     */
    NONE
}
