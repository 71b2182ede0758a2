/*
 * Shows an ad view that fills the root, with an optional icon pinned top-left or top-right by
 * adWrapper.isButtonOnLeft(), then makes the root the activity's content.
 */
package com.applovin.impl.adview.activity.layout;

import android.view.Gravity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.n;
import com.applovin.impl.sdk.zones.g;
import com.applovin.impl.sdk.k;

public class AdViewLayout extends AbstractAdLayout {

    public AdViewLayout(g wrapper
        , AppLovinFullscreenActivity activity
        , k sdkImpl) {
        super(wrapper, activity, sdkImpl);
    }

    public void showAdView(n iconView
        , AppLovinAdView adViewRef) {
        // Added before the icon so that the icon draws above it; a null iconView just skips the
        // icon.
        rootLayout.addView(adViewRef);

        if (iconView != null) {
            int gravity = (adWrapper.isButtonOnLeft()
                ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;

            addPositionedView(adWrapper.getButtonLayout()
                , gravity
                , iconView);
        }

        activity.setContentView(rootLayout);
    }
}
