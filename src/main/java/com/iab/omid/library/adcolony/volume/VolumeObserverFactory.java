package com.iab.omid.library.adcolony.volume;

import android.content.Context;
import android.os.Handler;

/**
 * This class is used to get a {@link VolumeObserver}
 */
public class VolumeObserverFactory {

    /**
     * @param handler  Handler to be used in the content observer
     * @param context  Context to be used to resolve the {@link android.media.AudioManager} service
     * @param calculator {@link VolumeCalculator} to be injected to compute the volume ratio
     * @param listener {@link VolumeListener} to notify calculated volume
     *
     * @see VolumeObserver#VolumeObserver(Handler, Context, VolumeCalculator, VolumeListener)
     */
    public VolumeObserver createObserver(Handler handler, Context context, VolumeCalculator calculator, VolumeListener listener) {
        // Each call builds a new observer that is not yet registered; register() must be called
        // before any change is reported.
        return new VolumeObserver(handler, context, calculator, listener);
    }
}
