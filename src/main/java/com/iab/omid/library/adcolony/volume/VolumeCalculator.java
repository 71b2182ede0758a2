package com.iab.omid.library.adcolony.volume;

/**
 * This class is used to calculate the audio volume
 */
public class VolumeCalculator {

    /**
     * Compute the ratio between 2 ints, capped at 1
     *
     * @param current volume
     * @param max volume
     *
     * @return ratio
     */
    public float computeRatio(int current, int max) {
        // Zero or negative values give 0, so the division never runs with a max of 0.
        if (max <= 0 || current <= 0) {
            return 0f;
        }
        // E.g. 7 of 15 gives about 0.467; 20 of 15 is capped to 1.
        float ratio = (float) current / max;
        return ratio > 1 ? 1f : ratio;
    }
}
