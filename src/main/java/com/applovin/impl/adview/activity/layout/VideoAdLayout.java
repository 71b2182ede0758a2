/*
 * Builds the view tree for a video ad. setupAdViews first stacks the ad view and contentView, in
 * an order chosen by isAdViewUnderVideo, then adds an optional screen-scaled video view with timed
 * fades. After that come an optional corner icon, close button, countdown overlay and bottom
 * progress bar, and finally the root becomes the activity's content. showView makes a view
 * visible, passes it with the same root to attachView and adds an optional corner icon, but it
 * does not call setContentView again.
 */
package com.applovin.impl.adview.activity.layout;

import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.a;
import com.applovin.impl.adview.n;
import com.applovin.impl.adview.u;
import com.applovin.impl.adview.v;
import com.applovin.impl.sdk.zones.g;
import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.utils.f;
import com.applovin.impl.sdk.utils.o;
import com.applovin.sdk.AppLovinSdkUtils;

public class VideoAdLayout extends AbstractAdLayout {

    public VideoAdLayout(g wrapper
            , AppLovinFullscreenActivity activity
            , k sdkImpl) {
        super(wrapper, activity, sdkImpl);
    }

    public void showView(n iconView, View view) {
        view.setVisibility(View.VISIBLE);

        com.applovin.impl.sdk.utils.b.attachView(rootLayout, view);

        if (iconView != null) {
            int gravity = (adWrapper.isButtonOnLeft()
                    ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;

            addPositionedView(adWrapper.getButtonLayout(), gravity, iconView);
        }
    }

    public void setupAdViews(ImageView closeButton
            , n videoIconView
            , final v videoView
            , a countdownManager
            , ProgressBar progressBar
            , View contentView
            , AppLovinAdView adViewRef) {
        // When true, the stack is ad view, then the touch-swallowing overlay, then contentView on
        // top. Otherwise contentView goes first and the ad view above it, hidden. Both contentView
        // and adViewRef are used unchecked in either branch.
        if (adWrapper.isAdViewUnderVideo()) {
            adViewRef.setLayoutParams(fillParams);
            rootLayout.addView(adViewRef);

            // Nearly opaque overlay that swallows all touches aimed at the ad view beneath it
            View captureView = new View(activity);
            captureView.setLayoutParams(fillParams);
            captureView.setBackgroundColor(Color.argb(254, 0, 0, 0));

            captureView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch event, so none pass down to the views
                    // beneath.
                    return true;
                }
            });
            rootLayout.addView(captureView);

            contentView.setLayoutParams(fillParams);
            rootLayout.addView(contentView);
        } else {
            contentView.setLayoutParams(fillParams);
            rootLayout.addView(contentView);

            adViewRef.setLayoutParams(fillParams);
            rootLayout.addView(adViewRef);

            // INVISIBLE keeps the ad view measured and laid out at full size while not drawn.
            adViewRef.setVisibility(View.INVISIBLE);
        }

        if (videoView != null) {
            u adSize = adWrapper.getVideoSize();

            // Percentages become fractions, and the cast truncates. For example, 80% of a 1080 px
            // wide screen gives 864 px, and 50% of 1920 px high gives 960 px.
            double sizePercentWidth = adSize.getWidthPercent() / 100.0;
            double sizePercentHeight = adSize.getHeightPercent() / 100.0;

            Point screenDimens = f.getScreenSize(activity);

            int width = (int) (screenDimens.x * sizePercentWidth);
            int height = (int) (screenDimens.y * sizePercentHeight);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                height,
                adSize.getGravity());

            // This margin is taken from the video size settings rather than the button layout and
            // is applied on all four sides.
            int margin = AppLovinSdkUtils.dpToPx(activity, adSize.getMargin());

            params.setMargins(margin, margin, margin, margin);
            rootLayout.addView(videoView, params);

            // The fade-in is scheduled only for a positive delay. The video is hidden now so that
            // it stays unseen until the delayed fade-in runs.
            if (adSize.getFadeInDelaySeconds() > 0f) {
                videoView.setVisibility(View.INVISIBLE);

                long startDelay = Utils.secondsToMillisLong(adSize.getFadeInDelaySeconds());
                final long introDuration = adSize.getFadeInDurationMillis();

                AppLovinSdkUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        o.fadeIn(videoView, introDuration, null);
                    }
                }, startDelay);
            }

            // The fade-out is scheduled at the same moment as the fade-in, so its delay counts
            // from setup, not from the end of the fade-in. A delay of zero or less skips it, and
            // the video stays shown.
            if (adSize.getFadeOutDelaySeconds() > 0f) {
                long startDelay = Utils.secondsToMillisLong(adSize.getFadeOutDelaySeconds());
                final long outroDuration = adSize.getFadeOutDurationMillis();

                AppLovinSdkUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        o.fadeOut(videoView, outroDuration, null);
                    }
                }, startDelay);
            }
        }

        // The video icon takes its side from isVideoButtonOnLeft, while showView's icon uses
        // isButtonOnLeft.
        if (videoIconView != null) {
            int gravity = (adWrapper.isVideoButtonOnLeft()
                ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;

            addPositionedView(adWrapper.getButtonLayout(), gravity, videoIconView);
        }

        if (closeButton != null) {
            // The close button is square, its size and margin read from SDK settings and converted
            // with dpToPx, and its gravity is read from settings as well.
            int size = AppLovinSdkUtils.dpToPx(activity
                , sdk.get(b.CLOSE_BUTTON_SIZE));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size,
                size,
                sdk.get(b.CLOSE_BUTTON_GRAVITY));

            int margin = AppLovinSdkUtils.dpToPx(activity
                , sdk.get(b.CLOSE_BUTTON_MARGIN));

            params.setMargins(margin, margin, margin, margin);
            rootLayout.addView(closeButton, params);
        }

        if (countdownManager != null) {
            rootLayout.addView(countdownManager, fillParams);
        }

        if (progressBar != null) {
            // A fixed height of 20 is passed straight to the params as pixels. The bar spans the
            // full width at the bottom, raised by the configured bottom margin.
            int progressHeight = 20;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                progressHeight,
                Gravity.BOTTOM);
            params.setMargins(0, 0, 0, sdk.get(b.PROGRESS_BAR_BOTTOM_MARGIN));

            rootLayout.addView(progressBar, params);
        }

        // This is called last, after every child has been added to the root.
        activity.setContentView(rootLayout);
    }
}
