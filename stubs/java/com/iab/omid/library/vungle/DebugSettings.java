// Stand-in for the Open Measurement SDK (an ad-measurement service): debug switches.
package com.iab.omid.library.vungle;

public final class DebugSettings {
    public static boolean loggingEnabled = false;
}
