/*
 * Turns a stream volume and its maximum into a ratio clamped to the range 0 to 1; for example, 7
 * of 15 gives about 0.467.
 */
package com.iab.omid.library.ironsrc.volume;

public class VolumeCalculator {

    public float calculateRatio(int currentVolume, int maxVolume) {
        float ratio = 0;
        // Zero or negative inputs give 0, which also avoids dividing by a zero maximum.
        if (maxVolume > 0 && currentVolume > 0) {
            ratio = (float) currentVolume / maxVolume;
            if (ratio > 1) {
                ratio = 1;
            }
        }
        return ratio;
    }
}
