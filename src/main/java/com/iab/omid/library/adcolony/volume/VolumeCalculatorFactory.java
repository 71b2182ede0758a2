package com.iab.omid.library.adcolony.volume;

/**
 * This class is used to get a {@link VolumeCalculator}
 */
public class VolumeCalculatorFactory {

    /**
     * Create a new {@link VolumeCalculator}
     *
     * @return VolumeCalculator
     */
    public VolumeCalculator createCalculator() {
        // Returns a fresh instance per call; the calculator holds no state.
        return new VolumeCalculator();
    }
}
