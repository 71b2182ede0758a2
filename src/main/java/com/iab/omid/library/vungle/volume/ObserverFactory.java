/*
 * Builds a VolumeObserver from the given handler, context, calculator and listener, so
 * AdSessionManager's constructor can take a substitute factory.
 */
package com.iab.omid.library.vungle.volume;

import android.content.Context;
import android.os.Handler;

public class ObserverFactory {
    public VolumeObserver createObserver(Handler handler, Context context, VolumeCalculator volumeCalculator, VolumeListener volumeListener) {
        return new VolumeObserver(handler, context, volumeCalculator, volumeListener);
    }
}
