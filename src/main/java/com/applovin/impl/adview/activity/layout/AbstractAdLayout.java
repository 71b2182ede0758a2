/*
 * Builds a black FrameLayout that fills the parent, for a fullscreen ad activity, and gives
 * subclasses a helper that pins a view to a corner of it. Subclasses add views to rootLayout in
 * order, so later views draw on top, and then set rootLayout as the activity's content view.
 */
package com.applovin.impl.adview.activity.layout;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.n;
import com.applovin.impl.sdk.zones.g;
import com.applovin.impl.sdk.k;

abstract class AbstractAdLayout {
    final g adWrapper;
    /**
     * Fills the parent both ways, centered.
     */
    final FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    final AppLovinFullscreenActivity activity;
    final ViewGroup rootLayout;
    final k sdk;

    AbstractAdLayout(g wrapper, AppLovinFullscreenActivity activity, k sdkImpl) {
        this.adWrapper = wrapper;
        this.sdk = sdkImpl;
        this.activity = activity;
        this.rootLayout = new FrameLayout(activity);
        this.rootLayout.setBackgroundColor(Color.BLACK);
        this.rootLayout.setLayoutParams(this.fillParams);
    }

    /**
     * Sizes and pads the view from buttonLayout, then adds it with side and top margins and no
     * bottom margin. For example, sideMargin 8, topMargin 12 and LEFT|TOP put it 8 px in from the
     * left edge and 12 px down.
     */
    void addPositionedView(g.c buttonLayout, int gravity, n view) {
        view.setSizeAndPadding(buttonLayout.width
            , buttonLayout.height
            , buttonLayout.padding
            , gravity);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
        params.setMargins(buttonLayout.sideMargin, buttonLayout.topMargin, buttonLayout.sideMargin, 0);
        params.gravity = gravity;

        this.rootLayout.addView(view, params);
    }
}
