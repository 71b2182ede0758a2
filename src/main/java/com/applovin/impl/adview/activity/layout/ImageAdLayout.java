/*
 * Arranges an image ad inside the shared root. The ad view goes at the bottom of the stack,
 * followed by two optional corner views, a close button and a countdown overlay, each added only
 * when its argument is non-null. The root is then set as the activity's content. Because addView
 * order sets drawing order, each later view appears over the earlier ones.
 */
package com.applovin.impl.adview.activity.layout;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.a;
import com.applovin.impl.adview.n;
import com.applovin.impl.sdk.zones.g;
import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.k;
import com.applovin.sdk.AppLovinSdkUtils;

public class ImageAdLayout extends AbstractAdLayout {

    public ImageAdLayout(g wrapper, AppLovinFullscreenActivity activity, k sdkImpl) {
        super(wrapper, activity, sdkImpl);
    }

    public void setupAdViews(ImageView closeButton
            , n showOnRight
            , n showOnLeft
            , a countdownManager
            , AppLovinAdView adViewRef) {
        rootLayout.addView(adViewRef);

        // showOnRight takes its side from isVideoButtonOnLeft and showOnLeft from isButtonOnLeft.
        // Both use the same button layout, so when the two flags pick the same side they land on
        // the same spot.
        if (showOnRight != null) {
            int gravity = (adWrapper.isVideoButtonOnLeft()
                    ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;

            addPositionedView(adWrapper.getButtonLayout(), gravity, showOnRight);
        }
        if (showOnLeft != null) {
            int gravity = (adWrapper.isButtonOnLeft()
                    ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;

            addPositionedView(adWrapper.getButtonLayout(), gravity, showOnLeft);
        }
        if (closeButton != null) {
            int size = AppLovinSdkUtils.dpToPx(activity
                    , sdk.get(b.CLOSE_BUTTON_SIZE));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size,
                    size,
                    sdk.get(b.CLOSE_BUTTON_GRAVITY));

            int margin = AppLovinSdkUtils.dpToPx(activity
                    , sdk.get(b.CLOSE_BUTTON_MARGIN));

            // The same margin goes on all four sides, so in practice only the edges the configured
            // gravity pins the button to matter.
            params.setMargins(margin, margin, margin, margin);
            rootLayout.addView(closeButton, params);
        }
        if (countdownManager != null) {
            // Added after the close button, so the full-size countdown overlay draws above it.
            rootLayout.addView(countdownManager, fillParams);
        }

        activity.setContentView(rootLayout);
    }
}
