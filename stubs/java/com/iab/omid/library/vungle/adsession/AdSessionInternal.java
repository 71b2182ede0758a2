// Stand-in for the Open Measurement SDK (an ad-measurement service): a session as the view
// traversal sees it, by the view that shows its ad.
package com.iab.omid.library.vungle.adsession;

import android.view.View;

public interface AdSessionInternal {

    View getAdView();
}
