/*
 * Exposes System.nanoTime, an elapsed-time clock not tied to wall time.
 */
package com.iab.omid.library.vungle.utils;

public final class TimeUtil {
    public static long getNanoTime() {
        return System.nanoTime();
    }
}
