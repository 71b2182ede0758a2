/*
 * Shows an ad view in a full-screen translucent dialog over a dimmed backdrop, with a close button
 * at the bottom centre. The ad view is centred and sized from its ad format's width and height,
 * converted from dp to pixels. Tapping the close button or the backdrop dismisses the dialog. On
 * dismissal the ad view is detached from the dialog's layout, which is only created in onCreate.
 */
package com.applovin.impl.mediation.debugger.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.applovin.sdk.R;

public class AdViewDialog
    extends Dialog
{
    private MaxAdView adView;
    private MaxAdFormat adFormat;
    private Activity       activity;
    private RelativeLayout container;

    public AdViewDialog(MaxAdView adView, MaxAdFormat adFormat, Activity activity)
    {
        // A translucent, title-less theme lets the activity show through around the dimmed
        // container.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.adView = adView;
        this.adFormat = adFormat;
        this.activity = activity;
        // Window features must be requested before the content view is set, so this is done in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void dismiss()
    {
        // Detaching the ad view leaves it without a parent, since an Android view can belong to
        // only one parent and could not otherwise be added to another layout.
        container.removeView(adView);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The format's size is in dp; for example, on a density of 2, a 50 dp height becomes 100
        // pixels.
        int width = AppLovinSdkUtils.dpToPx(activity, adFormat.getSize().getWidth());
        int height = AppLovinSdkUtils.dpToPx(activity, adFormat.getSize().getHeight());
        RelativeLayout.LayoutParams adStage = new RelativeLayout.LayoutParams(width, height);
        adStage.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(adStage);


        // The close button is a 60 dp square, pinned to the bottom and centred horizontally.
        int buttonDimension = AppLovinSdkUtils.dpToPx(activity, 60);
        RelativeLayout.LayoutParams closeButtonProperties = new RelativeLayout.LayoutParams(buttonDimension, buttonDimension);
        closeButtonProperties.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeButtonProperties.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        ImageButton closeButton = new ImageButton(activity);
        closeButton.setLayoutParams(closeButtonProperties);

        closeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.applovin_ic_x_mark));
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeButton.setColorFilter(Color.WHITE);
        // Removing the background leaves only the white-tinted X icon visible.
        closeButton.setBackground(null);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        container = new RelativeLayout(activity);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                  RelativeLayout.LayoutParams.MATCH_PARENT));
        // An alpha of 128 out of 255 gives roughly half-transparent black behind the ad.
        container.setBackgroundColor(Color.argb(128, 0, 0, 0));
        container.addView(closeButton);
        // The ad view is added after the button, so it is drawn above it where they overlap.
        container.addView(adView);

        container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        setContentView(container);
    }
}
