// Stand-in for the Open Measurement SDK (an ad-measurement service): what counts as an impression.
package com.iab.omid.library.vungle.adsession;

public enum ImpressionType {
    /**
     * The SDK also has UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE and
     * OTHER.
     */
    DEFINED_BY_JAVASCRIPT
}
