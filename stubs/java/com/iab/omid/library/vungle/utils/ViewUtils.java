// Stand-in for the Open Measurement SDK (an ad-measurement service): view helpers. A view is
// trackable when it is attached to a window and shown (it and every ancestor visible).
package com.iab.omid.library.vungle.utils;

import android.view.View;

public class ViewUtils {

    public static boolean isTrackable(View view) {
        return view.isAttachedToWindow() && view.isShown();
    }

    public static float getZ(View view) {
        return view.getZ();
    }
}
