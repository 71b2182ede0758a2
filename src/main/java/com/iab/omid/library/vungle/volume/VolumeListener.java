/*
 * Callback that receives the volume ratio from VolumeObserver, which computes it with
 * VolumeCalculator.
 */
package com.iab.omid.library.vungle.volume;

public interface VolumeListener {
    void onVolumeChanged(float volume);
}
