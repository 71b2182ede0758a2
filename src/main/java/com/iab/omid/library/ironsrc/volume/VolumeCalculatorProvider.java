/*
 * Factory that returns a new VolumeCalculator on each call.
 */
package com.iab.omid.library.ironsrc.volume;

@SuppressWarnings("WeakerAccess")
public class VolumeCalculatorProvider {
    public VolumeCalculator createCalculator() {
        return new VolumeCalculator();
    }
}
