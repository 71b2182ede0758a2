package com.applovin.adview;

import android.app.Activity;

/**
 * Stand-in for the AppLovin SDK (an ad service): the activity fullscreen ads are shown in; the
 * fullscreen layouts give it its content.
 */
public class AppLovinFullscreenActivity
        extends Activity
{
}
