package com.applovin.impl.adview.activity.layout;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.n;
import com.applovin.impl.sdk.zones.g;
import com.applovin.impl.sdk.k;

/**
 * Base for the fullscreen ad layouts. Subclasses add children to rootLayout in drawing order, then
 * pass it to setContentView.
 */
abstract class AbstractAdLayout {
    final g adWrapper;
    /**
     * MATCH_PARENT for both sides (-1) and centered (gravity 17).
     */
    final FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(-1, -1, 17);
    final AppLovinFullscreenActivity activity;
    final ViewGroup rootLayout;
    final k sdk;

    AbstractAdLayout(g wrapper, AppLovinFullscreenActivity activity, k sdkImpl) {
        this.adWrapper = wrapper;
        this.sdk = sdkImpl;
        this.activity = activity;
        this.rootLayout = new FrameLayout(activity);
        // Opaque black shows behind any child that does not fill the screen.
        this.rootLayout.setBackgroundColor(-16777216);
        this.rootLayout.setLayoutParams(this.fillParams);
    }

    void addPositionedView(g.c marginPosition, int gravity, n view) {
        view.IL1Iii(marginPosition.IL1Iii
            , marginPosition.Ilil
            , marginPosition.I丨L
            , gravity);

        // Keeps the view's own width and height, and overrides only the margins and gravity. The
        // bottom margin is always 0.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
        params.setMargins(marginPosition.I1I, marginPosition.ILil, marginPosition.I1I, 0);
        params.gravity = gravity;

        this.rootLayout.addView(view, params);
    }
}
