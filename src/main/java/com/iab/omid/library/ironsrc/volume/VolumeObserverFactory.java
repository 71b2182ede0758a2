/*
 * Builds a VolumeObserver from its parts, so OmidManager gets observers through a factory that its
 * constructor lets callers replace.
 */
package com.iab.omid.library.ironsrc.volume;

import android.content.Context;
import android.os.Handler;

@SuppressWarnings("WeakerAccess")
public class VolumeObserverFactory {
    public VolumeObserver createObserver(Handler handler, Context context,
                                         VolumeCalculator calculator, VolumeListener listener) {
        return new VolumeObserver(handler, context, calculator, listener);
    }
}
