// Stand-in for the Open Measurement SDK (an ad-measurement service): the kind of ad creative.
package com.iab.omid.library.vungle.adsession;

public enum CreativeType {
    /**
     * The SDK also has HTML_DISPLAY, NATIVE_DISPLAY, VIDEO and AUDIO.
     */
    DEFINED_BY_JAVASCRIPT
}
