/*
 * Converts a volume and its maximum into a ratio from 0 to 1: 7 of 15 gives about 0.467, and 20 of
 * 15 is clamped to 1.
 */
package com.iab.omid.library.vungle.volume;

public class VolumeCalculator {
    public float getVolumeRatio(int volume, int maxVolume) {
        if (volume <= 0 || maxVolume <= 0) {
            return 0.0f;
        }
        float ratio = ((float) volume) / ((float) maxVolume);
        return ratio > 1.0f ? 1.0f : ratio;
    }
}
