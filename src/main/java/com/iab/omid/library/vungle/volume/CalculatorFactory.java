/*
 * Creates a fresh VolumeCalculator on each call; AdSessionManager.start uses it.
 */
package com.iab.omid.library.vungle.volume;

public class CalculatorFactory {
    public VolumeCalculator createCalculator() {
        return new VolumeCalculator();
    }
}
