/*
 * Callback that receives the device volume as a ratio between 0 and 1.
 */
package com.iab.omid.library.ironsrc.volume;

public interface VolumeListener {
    void onVolumeChanged(float deviceVolume);
}
