package com.iab.omid.library.adcolony.volume;

/**
 * Listen for volume changes
 */
public interface VolumeListener {

    /**
     * Notify that the volume has changed
     *
     * @param volume [0-1]
     */
    void onVolumeChanged(float volume);
}
